package com.evrerel.flagship.features.articles.tracking;

/**
 * Implemented by hosts that track article views.
 */
public interface ArticleTrackerProvider {
    ArticleTracker getArticleTracker();
}
