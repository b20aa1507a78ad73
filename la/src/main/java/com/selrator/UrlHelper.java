/*
 * Declares article URL normalization and supplies the search URL.
 */
package com.selrator;

public interface UrlHelper
{
    String getNormalizeArticleUrl(String articleUrl);

    String getSearchUrl();
}
