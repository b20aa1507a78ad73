/*
 * Callback contract for reporting when an article is shown and when it starts scrolling.
 */
package com.evrerel.flagship.features.articles.tracking;

import com.evrerel.flagship.features.articles.models.ArticleModel;

public interface ArticleTracker {
    void onArticleShown(ArticleModel article);
    void onArticleStartedScrolling(ArticleModel article);
}
