/*
 * Ad source for an article: getAdPositions maps int keys to ad info for one article, and getAdView
 * builds an ad view for a parent.
 */
package com.evrerel.flagship.features.articles;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.evrerel.flagship.features.articles.models.ArticleModel;

public interface AdInjector {
    SparseArray<AdViewInfo> getAdPositions(ArticleModel articleModel);

    AdView getAdView(ViewGroup parent);
}
