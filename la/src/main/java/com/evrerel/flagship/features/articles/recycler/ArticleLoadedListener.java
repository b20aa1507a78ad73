/*
 * Callback told that the article at a given adapter position has loaded.
 */
package com.evrerel.flagship.features.articles.recycler;

import com.evrerel.flagship.features.articles.models.ArticleModel;

public interface ArticleLoadedListener {
    void onArticleLoaded(ArticleModel article, int position);
}
