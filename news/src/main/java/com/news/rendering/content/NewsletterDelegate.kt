/*
 * Tracks one newsletter module's subscription status and changes it by calling the newsletters
 * client. It can subscribe with the stored account ID and token, subscribe with an email, or
 * refresh the status from the server's subscription list. Each suspend method updates the mutable
 * status in place and returns the same delegate, so callers can chain calls or hand it to
 * OnComplete.
 */
package com.news.rendering.content

import android.content.Context
import com.lorrebex.api.NewslettersClient
import com.lorrebex.api.NewslettersClient.Status
import com.lorrebex.api.data.bs.article.blocks.NewsletterModule
import com.lorsavan.utils.Logger.Companion.e
import com.lorsavan.utils.Logger.Companion.i
import com.news.services.AuthFlow

class NewsletterDelegate(private val newslettersClient: NewslettersClient,
                         private val authFlow: AuthFlow,
                         val newsletterModule: NewsletterModule,
                         val isBottom: Boolean,
                         var status: NewslettersClient.Status = Status.NotSubscribed) {
    /**
     * Callback that receives the delegate once an operation finishes.
     */
    interface OnComplete {
        fun onComplete(delegate: NewsletterDelegate)
    }


    /**
     * Subscribe with master ID.
     */
    suspend fun subscribeWithMasterId(context: Context): NewsletterDelegate {
        // Both the stored ID and the token are required. If either is missing, an error is logged
        // and the method returns before any request, leaving status unchanged.
        val masterId = authFlow.settings.restoreSsorId(context)
        if (masterId == null) {
            e("Invalid SSOR ID.")
            return this
        }
        val token = authFlow.settings.restoreToken(context)
        if (token == null) {
            e("Invalid token.")
            return this
        }

        i("Subscribing with master id: newsletter ID = %s", newsletterModule.newsletterId)
        // currentStatus is always sent as NotSubscribed, whatever the status field holds. A null
        // newsletterId returns before the request.
        val response = newslettersClient.changeSubscriptionStatus(
            currentStatus = Status.NotSubscribed,
            newsletterId = newsletterModule.newsletterId ?: return this,
            ssorIdCookie = masterId,
            tokenCookie = token
        )
        // Only non-null response data moves status to JustSubscribed. A failed call keeps the
        // previous status.
        if (response.data != null) {
            status = Status.JustSubscribed
        }
        return this
    }

    /**
     * Subscribe with email address.
     */
    suspend fun subscribeWithEmail(email: String): NewsletterDelegate {
        i("Subscribing with email = %s, id = %s", email, newsletterModule.newsletterId)
        // Needs no stored credentials, only the email and a non-null newsletterId.
        val response = newslettersClient.changeSubscriptionStatus(
            currentStatus = Status.NotSubscribed,
            newsletterId = newsletterModule.newsletterId ?: return this,
            email = email
        )
        if (response.data != null) {
            status = Status.JustSubscribed
        }
        return this
    }

    /**
     * Query server to get the subscription data.
     */
    suspend fun requestData(context: Context): NewsletterDelegate {
        // Retrieve credentials we need later on.
        val masterId = authFlow.settings.restoreSsorId(context)
        // Unlike the subscribe methods, missing credentials here reset status to NotSubscribed.
        if (masterId == null) {
            status = Status.NotSubscribed
            return this
        }
        val token = authFlow.settings.restoreToken(context)
        if (token == null) {
            status = Status.NotSubscribed
            return this
        }

        // Update subscription status from server.
        val response = newslettersClient.fetchSubscriptions(
            ssorId = masterId,
            token = token
        )
        // Matching ignores case, and the first match sets Subscribed and returns. With no match,
        // status is left as it was, so an earlier JustSubscribed survives. A null module
        // newsletterId never matches.
        response.data?.data?.forEach {
            if (it.attributes?.newsletterId?.equals(newsletterModule.newsletterId, true) == true) {
                status = Status.Subscribed
                i("Found subscription with id = %s", newsletterModule.newsletterId)
                return this
            }
        }
        return this
    }

    /**
     * Delegates the login check to authFlow.
     */
    fun isLoggedIn(context: Context) = authFlow.isLoggedIn(context)
}
