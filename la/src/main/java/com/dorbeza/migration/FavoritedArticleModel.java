package com.dorbeza.migration;

/**
 * One article of the earlier app's saved-articles file.
 */
public final class FavoritedArticleModel {
  public String contentUrl;
}
