/*
 * Implements ArticleTracker with both methods left empty, so a caller can hold a tracker that
 * records nothing for shown or scrolled articles.
 */
package com.evrerel.flagship.features.articles.tracking;

import com.evrerel.flagship.features.articles.models.ArticleModel;

public final class SimpleArticleTracker implements ArticleTracker {
    @Override
    public final void onArticleShown(ArticleModel article) {
        // nop
    }

    @Override
    public final void onArticleStartedScrolling(ArticleModel article) {
        // nop
    }
}
