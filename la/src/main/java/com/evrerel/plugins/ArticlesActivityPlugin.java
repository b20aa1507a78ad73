package com.evrerel.plugins;

import com.evrerel.flagship.features.articles.models.ArticleModel;

/**
 * Base class for articles activity plugins.
 */
public class ArticlesActivityPlugin extends ActivityPlugin {
  /**
   * Notify that the status of an opened article has changed.
   */
  public void onArticleStatusChanged(boolean saved, boolean read) { }
  
  /**
   * Notify that a page is on screen.
   *
   * @param pageNum the page number
   * @param article the article for which the page is shown
   * @param source the source for the article
   */
  public void onPageOnScreen(int pageNum, ArticleModel article, String source) { }
    
}
