/*
 * Forwards each repository call to NewslettersClient. The three user-specific calls first check
 * ssorId and token, and if either is null they return a RemoteData built from -1 and a message
 * instead of calling the client. Subscribing and unsubscribing share one client method, which is
 * given the current status rather than the requested one.
 */
package com.news.mvvm.library

import com.lorrebex.api.NewslettersClient
import com.lorrebex.api.data.membership.NewslettersResponse
import com.lorrebex.api.data.membership.RequestResponse
import com.lorrebex.api.data.membership.SubscriptionsResponse
import com.lorsavan.data.RemoteData

class NewslettersRepositoryImpl(
    private val newsletterClient: NewslettersClient
) : NewslettersRepository {
    override suspend fun getAvailableNewsletters(): RemoteData<NewslettersResponse> = newsletterClient.fetchNewsletters()
    override suspend fun getSubscribedNewsletters(ssorId: String?, token: String?): RemoteData<SubscriptionsResponse> {
        return when {
            ssorId == null || token == null -> RemoteData(-1, "ssorId or token is null")
            else -> newsletterClient.fetchSubscriptions(ssorId = ssorId, token = token)
        }
    }

    override suspend fun subscribeToNewsletter(
        newsletterId: String,
        ssorId: String?,
        token: String?
    ): RemoteData<RequestResponse> {
        // The client is told the newsletter is NotSubscribed now; the unsubscribe path below
        // passes Subscribed instead.
        return when {
            ssorId == null || token == null -> RemoteData(-1, "ssorId or token is null")
            else -> newsletterClient.changeSubscriptionStatus(
                currentStatus = NewslettersClient.Status.NotSubscribed,
                newsletterId = newsletterId,
                ssorIdCookie = ssorId,
                tokenCookie = token)
        }
    }

    override suspend fun unsubscribeNewsletter(
        newsletterId: String?,
        ssorId: String?,
        token: String?
    ): RemoteData<RequestResponse> {
        // This uses the same null check as subscribing, but here newsletterId itself may be null
        // and is passed on unchecked.
        return when {
            ssorId == null || token == null -> RemoteData(-1, "ssorId or token is null")
            else -> newsletterClient.changeSubscriptionStatus(
                currentStatus = NewslettersClient.Status.Subscribed,
                newsletterId = newsletterId,
                ssorIdCookie = ssorId,
                tokenCookie = token)
        }
    }
}
