/*
 * Loads the user's newsletters and changes subscriptions, publishing each outcome to one LiveData
 * as either a list or an error message. Every shown list goes through postSuccess, which also
 * stores it as lastSuccess. A subscription change calls the subscribe or unsubscribe use case. On
 * a 2xx code it flips the flag on the matching model inside lastSuccess and re-posts that list. A
 * change made before any successful load therefore ends as an error.
 */
package com.news.mvvm.library

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.news.R
import com.news.mvvm.BaseViewModel
import com.news.mvvm.authentication.usecase.IsLoggedInUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch

class NewsLetterViewModel @Inject constructor(
    application: Application,
    private val getUserNewslettersUseCase: GetUserNewslettersUseCase,
    val subscribeToNewsletterUseCase: SubscribeToNewsletterUseCase,
    val unsubscribeToNewsletterUseCase: UnsubscribeToNewsletterUseCase,
    private val isLoggedInUseCase: IsLoggedInUseCase
) : BaseViewModel(application) {
    /**
     * When non-empty, getNewsLetters shows this list instead of calling the fetch use case; null
     * and empty both fall through to the fetch.
     */
    var cachedNewsletters: List<NewsletterModel>? = null
    private val _newsletters = MutableLiveData<NewsletterStatus>()
    private var lastSuccess: NewsletterStatus.Success? = null
    val newslettersLiveData: LiveData<NewsletterStatus>
        get() = _newsletters


    fun isLoggedIn(): Boolean {
        return isLoggedInUseCase()
    }

    fun getNewsLetters() {
        viewModelScope.launch {
            when {
                cachedNewsletters?.isNotEmpty() == true -> {
                    cachedNewsletters?.let {
                        postSuccess(it)
                    }
                    return@launch
                }
                else -> getUserNewslettersUseCase()?.let { newsletters ->
                        postSuccess(newsletters.filterNotNull())
                    } ?: kotlin.run {
                        // Only a null result from the use case reaches this, since an empty list
                        // still posts success; no flag is passed, so the load error text is used.
                        postErrorStatus()
                    }
            }
        }
    }

    fun changeNewsletterSubscriptionStatus(subscribed: Boolean, newsletterId: String) {
        viewModelScope.launch {
            val response = if (subscribed) subscribeToNewsletterUseCase(newsletterId) else unsubscribeToNewsletterUseCase(newsletterId)
            when {
                // Example: subscribing to id "b" with code 204 while lastSuccess holds [a, b] sets
                // b.isSubscribed to true and re-posts the same list; code 500, or no earlier
                // success, posts the subscribe error text.
                response.responseCode in 200..299 && lastSuccess != null -> {
                    lastSuccess?.let { status ->
                        val currentList = status.newsletters
                        val selected = currentList.firstOrNull { it?.id == newsletterId }
                        selected?.isSubscribed = subscribed
                        postSuccess(currentList)
                    }
                }
                else -> postErrorStatus(subscribed)
            }
        }
    }

    /**
     * Shows the list and keeps it as the one that later subscription changes update.
     */
    private fun postSuccess(newsletters: List<NewsletterModel>) {
        _newsletters.postValue(NewsletterStatus.Success(newsletters).also { lastSuccess = it })
    }

    private fun postErrorStatus(subscribed: Boolean? = null) {
        _newsletters.postValue(
            NewsletterStatus.Error(context.getString(
                subscribed?.let {
                    if (subscribed) {
                        R.string.error_subscribe_newsletter
                    } else {
                        R.string.error_unsubscribe_newsletter
                    }
                } ?: run {
                        R.string.error_getting_subscribed_newsletters
                    }
            ))
        )
    }
}
