/*
 * Declares a Retrofit coroutine GET that fetches the caller's newsletter subscriptions from a path
 * supplied per call.
 */
package com.lorrebex.api.newsletters

import com.lorrebex.api.data.membership.SubscriptionsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Membership get Subscriptions API response
 */
interface GetNewsletterSubscriptions {
    /**
     * The path is inserted unescaped; the two cookie strings are sent as two Cookie headers.
     */
    @GET("{path}")
    suspend fun getNewsletterSubscription(
        @Path(value = "path", encoded = true) path: String?,
        @Header("Cookie") ssorIdCookie: String,
        @Header("Cookie") tokenCookie: String,
    ): Response<SubscriptionsResponse>
}
