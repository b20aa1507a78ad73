package com.news.sollario

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.news.services.prilero.PrileroBroker
import com.news.services.prilero.ViewId
import javax.inject.Inject

/**
 * This class is used to track page views using Prilero for the ENewspaper screens:
 * the whole ENewspaper tab and the articles opened from it.
 */

class ENewspaperViewModel @Inject constructor(private val prileroBroker: PrileroBroker) :
    ViewModel(), DefaultLifecycleObserver {

    companion object {
        private const val PRILERO_ENEWS_TITLE = "eNewspaper Tab"
    }

    private var eNewsViewId: ViewId? = null

    private var eNewsArticleViewId: ViewId? = null

    // ========== Lifecycle functions - begin ==========
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Do nothing here
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Do nothing here
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Do nothing here
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Do nothing here
    }

    // ========== Lifecycle functions - end ==========

    // ========================== Prilero -- begin ==========================
    fun trackENewspaperArticle(title: String?, psBroker: PsBroker? = PsBroker.instance()): ViewId? {

        // Update the current article opened for Prilero
        psBroker?.currentOpenArticle = title

        // The id is kept so that stopTrackingENewspaperArticle can leave this same view later.
        eNewsArticleViewId = prileroBroker.trackENewspaperElement(title = title)
        return eNewsArticleViewId
    }

    fun stopTrackingENewspaperArticle(psBroker: PsBroker? = PsBroker.instance()) {
        // This is a no-op when no article is open, so repeated calls never leave a view twice.
        if (psBroker == null || psBroker.currentOpenArticle == null) {
            return
        }

        // Leave the view before clearing the ids, or the open article view would never be closed.
        prileroBroker.leaveView(eNewsArticleViewId)

        // Nullify the current article opened
        psBroker.currentOpenArticle = null
        eNewsArticleViewId = null
    }

    /**
     * Each resume starts a new tab view, and onPause closes it, so the tracked time covers only
     * the visible periods.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Track this screen while it is visible
        eNewsViewId = prileroBroker.trackENewspaperElement(title = PRILERO_ENEWS_TITLE)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Stop tracking this screen since it's paused
        prileroBroker.leaveView(eNewsViewId)
    }
    // ========================== Prilero -- end ==========================
}
