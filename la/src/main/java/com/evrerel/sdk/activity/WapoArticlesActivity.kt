/*
 * Adapts the base articles screen so it shows no ads and keeps the article tracker to a
 * SimpleArticleTracker. The ad injector and the tracker are each created on first request and then
 * reused. Three tracking hooks do nothing, and three webview and link callbacks are sealed as
 * plain pass-throughs to the base class.
 */
package com.evrerel.sdk.activity

import android.util.SparseArray
import android.view.ViewGroup

import com.selrator.articles.ArticlesActivity
import com.evrerel.flagship.features.articles.AdInjector
import com.evrerel.flagship.features.articles.AdView
import com.evrerel.flagship.features.articles.AdViewInfo
import com.evrerel.flagship.features.articles.models.ArticleModel
import com.evrerel.flagship.features.articles.tracking.ArticleTracker
import com.evrerel.flagship.features.articles.tracking.SimpleArticleTracker
import com.evrerel.flagship.json.TrackingInfo

open class WapoArticlesActivity : ArticlesActivity() {

    private var mArticleTracker: SimpleArticleTracker? = null

    private var mAdInjector: AdInjector? = null

    /**
     * Creates the stub on the first call and keeps it in mAdInjector, so every later call on this
     * activity returns the same instance; getArticleTracker caches its tracker the same way.
     */
    override fun getAdInjector(): AdInjector {
        var result = mAdInjector
        if (result == null) {
            result = StubAdInjector()
            mAdInjector = result
        }
        return result
    }

    override fun getArticleTracker(): ArticleTracker {
        var result = mArticleTracker
        if (result == null) {
            result = SimpleArticleTracker()
            mArticleTracker = result
        }
        return result
    }

    /**
     * These three hooks record nothing; subclasses may override them, unlike the final callbacks
     * below.
     */
    override fun trackOpenNotification(section: String?, url: String?, title: String?, description: String?, mediaUrl: String?, videoUrl: String?) {
    }

    override fun trackGalleryClick(trackingInfo: TrackingInfo?) {
    }

    override fun trackFavorite(model: ArticleModel?) {
    }

    /**
     * Marked final so subclasses cannot change how webview starts, load errors and link clicks
     * reach the base class.
     */
    final override fun onWebviewStart(url: String?) {
        super.onWebviewStart(url)
    }

    final override fun onArticleLoadingError(contentId: String?, errorCode: Int) {
        super.onArticleLoadingError(contentId, errorCode)
    }

    final override fun onLinkClick(url: String?) {
        super.onLinkClick(url)
    }

    /**
     * Reports an empty position map and a null view, so no ad position is ever offered for an
     * article.
     */
    private class StubAdInjector : AdInjector {

        override fun getAdPositions(articleModel: ArticleModel): SparseArray<AdViewInfo> {
            return SparseArray()
        }

        override fun getAdView(parent: ViewGroup): AdView? {
            return null
        }
    }
}
