/*
 * Suspending remote calls for the full newsletter catalogue, a user's subscriptions, and
 * subscribing or unsubscribing by id. The user-specific calls take a nullable ssorId and token
 * pair and return RemoteData.
 */
package com.news.mvvm.library

import com.lorrebex.api.data.membership.NewslettersResponse
import com.lorrebex.api.data.membership.RequestResponse
import com.lorrebex.api.data.membership.SubscriptionsResponse
import com.lorsavan.data.RemoteData

interface NewslettersRepository {
    suspend fun getAvailableNewsletters(): RemoteData<NewslettersResponse>
    suspend fun getSubscribedNewsletters(ssorId: String?, token: String?): RemoteData<SubscriptionsResponse>
    suspend fun subscribeToNewsletter(newsletterId: String, ssorId: String?, token: String?): RemoteData<RequestResponse>
    suspend fun unsubscribeNewsletter(newsletterId: String?, ssorId: String?, token: String?): RemoteData<RequestResponse>
}
