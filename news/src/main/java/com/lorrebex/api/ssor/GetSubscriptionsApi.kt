/*
 * Declares a Retrofit coroutine GET whose full address is supplied per call through @Url.
 */
package com.lorrebex.api.ssor

import com.lorrebex.api.data.entitlements.SubscriptionsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * Get the user's subscriptions
 */
interface GetSubscriptionsApi {
    /**
     * masterId is sent as the Cookie header value.
     */
    @GET
    suspend fun getSubscriptions(
        @Url url:String,
        @Header("Cookie") masterId: String
    ): Response<SubscriptionsResponse>
}
