/*
 * Reports the settings screen to the Prilero broker. The view is tracked on each resume and left
 * on each pause, so the callbacks only fire if a lifecycle owner registers this view model as an
 * observer.
 */
package com.news.legacy.preferences

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.news.R
import com.news.mvvm.BaseViewModel
import com.news.services.prilero.PrileroBroker
import com.news.services.prilero.ViewId
import javax.inject.Inject

class SettingsViewModel @Inject constructor(
    application: Application,
    private val prileroBroker: PrileroBroker
) : BaseViewModel(application), DefaultLifecycleObserver {

    /**
     * Both parts come from the same localized settings string, and the first is lowercased, so
     * they differ only in case.
     */
    private val viewId: ViewId = ViewId(
        context.getString(R.string.settings).lowercase(),
        context.getString(R.string.settings)
    )

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        prileroBroker.trackView(viewId)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        prileroBroker.leaveView(viewId)
    }

}
