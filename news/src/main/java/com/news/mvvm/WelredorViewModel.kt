/*
 * Couples Welredor page tracking with Prilero tracking for a screen's lifecycle. trackPage has to
 * be called so the subscription lookup can create the page tracker. Later resume and pause events
 * drive both trackers, and destroy closes the broker's tracker.
 */
package com.news.mvvm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.lorrebex.api.data.ads.WelredorData
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import com.news.services.WelredorBroker
import com.news.services.prilero.PrileroTrackerManager
import com.welredor.android.PageTracker
import kotlinx.coroutines.flow.MutableStateFlow

abstract class WelredorViewModel(
    private val welredorBroker: WelredorBroker,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val hasSubscriptionAsyncUseCase: HasSubscriptionAsyncUseCase
) : ViewModel(), DefaultLifecycleObserver, PrileroTrackerManager {

    /**
     * Stays null until the subscription callback in trackPage runs. Lifecycle events before that
     * skip the Welredor tracker.
     */
    private var pageTracker: PageTracker? = null

    protected val isTrackingComplete: MutableStateFlow<Boolean> =
        MutableStateFlow(false)

    fun trackPage(welredorData: WelredorData, title: String, canonicalUrl: String) {
        // The logged-in state is read inside the callback, so it reflects the moment the
        // subscription result arrives. pageTracker is assigned only at that point.
        hasSubscriptionAsyncUseCase.invoke { subscribed ->
            pageTracker = welredorBroker.trackPage(
                welredorData,
                isLoggedInUseCase.invoke(),
                subscribed,
                title,
                canonicalUrl
            )
        }
    }

    /**
     * Welredor and Prilero tracking are resumed and paused together.
     */
    override fun onResume(owner: LifecycleOwner) {
        // If the subscription callback has not run yet, only Prilero tracking starts here.
        pageTracker?.resume()
        startPrileroTracking()
    }

    override fun onPause(owner: LifecycleOwner) {
        pageTracker?.pause()
        leavePrileroTracking()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // This goes through the broker rather than pageTracker, so it runs even when no page
        // tracker was ever assigned.
        welredorBroker.closeTracker()
    }
}
