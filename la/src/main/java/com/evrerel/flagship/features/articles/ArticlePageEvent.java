/*
 * Callback telling a listener which article, with its position and key, is now on screen.
 */
package com.evrerel.flagship.features.articles;

import com.evrerel.flagship.features.articles.models.ArticleModel;

public interface ArticlePageEvent {
    void onPageOnScreen(int position, ArticleModel article, String articleKey);
}
