/*
 * Callback told that loading the article with this URL at this position failed.
 */
package com.evrerel.flagship.features.articles.recycler;

public interface ArticleLoadingErrorListener {
    void onArticleLoadingError(String articleUrl, int position);
}
