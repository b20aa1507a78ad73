package com.evrerel.flagship.features.articles;

import com.evrerel.flagship.features.articles.models.ArticleModel;

/**
 * Shares an article, optionally with a quote selected from its text.
 */
public interface ArticleShareCallback {
    void shareArticle(ArticleModel article, CharSequence quote);
}
