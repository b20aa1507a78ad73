/*
 * Activity-level view model that passes each call on to an injected collaborator. Promo loading
 * goes to GetPromoUseCase, promo navigation to Navigation, the profile upload to its use case, and
 * interaction tracking to PrileroBroker. It keeps no state of its own.
 */
package com.news

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.data.RemoteData
import com.news.mvvm.stories.services.SendDataToProfileServiceUseCase
import com.news.services.prilero.PrileroBroker

import javax.inject.Inject

class NewsActivityViewModel @Inject constructor(
    private val getPromoUseCase: GetPromoUseCase,
    private val navigation: Navigation,
    private val sendDataToProfileServiceUseCase: SendDataToProfileServiceUseCase,
    private val prileroBroker: PrileroBroker
) : ViewModel() {

    /**
     * Returns the use case's LiveData directly, invoking the use case again on every call.
     */
    fun getPromo(url: String): LiveData<RemoteData<Promo>> = getPromoUseCase.invoke(url)

    fun openPromoFromUrl(parentFragment: Fragment, promoUrl: String) {
        navigation.openUrl(parentFragment, promoUrl)
    }

    fun openStoryFromPromo(parentFragment: Fragment, promo: Promo) {
        // The third argument to openStory is always true here.
        navigation.openStory(parentFragment, promo, true)
    }

    fun sendDataToProfileService() {
        // Work the use case launches in viewModelScope is cancelled when this view model is
        // cleared.
        sendDataToProfileServiceUseCase.invoke(viewModelScope)
    }

    fun trackUserInteraction() {
        prileroBroker.trackUserInteraction()
    }
}
