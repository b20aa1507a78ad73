/*
 * Gives the web screen three actions by passing each call straight to an injected collaborator or
 * to Navigation: a promo lookup by URL, opening the paywall with source Web, and an asynchronous
 * subscription check. It keeps no state of its own.
 */
package com.news.mvvm.web

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.data.RemoteData
import com.news.GetPromoUseCase
import com.news.Navigation
import com.news.legacy.paywall.Paywall
import com.news.mvvm.authentication.usecase.HasSubscriptionAsyncUseCase

import javax.inject.Inject

class PersistentWebViewModel @Inject constructor(private val getPromoUseCase: GetPromoUseCase, private val hasSubscriptionAsyncUseCase: HasSubscriptionAsyncUseCase) : ViewModel() {

    fun getPromo(url: String): LiveData<RemoteData<Promo>> = getPromoUseCase.invoke(url)

    fun showPaywall(parentFragment: Fragment) {
        Navigation.showPaywall(parentFragment, false, Paywall.Source.Web)
    }

    /**
     * The answer arrives only through the callback, so callers must act inside it.
     */
    fun hasSubscription(callback: (Boolean) -> Unit) = hasSubscriptionAsyncUseCase(callback)
}
