/*
 * Declares a Retrofit coroutine POST that sends a SubscriptionPayload as a JSON body to a path
 * chosen per call, returning the raw Response for the caller to inspect.
 */
package com.lorrebex.api.newsletters

import com.lorrebex.api.data.membership.RequestResponse
import com.lorrebex.api.data.membership.SubscriptionPayload
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Membership post subscription API response
 */
interface PostSubscription {
    /**
     * The path is inserted without escaping; both cookie strings become separate Cookie headers,
     * and the body is serialized by the configured converter.
     */
    @POST("{path}")
    @Headers("Content-Type: application/json; charset=utf-8")
    suspend fun postSubscription(
        @Path(value = "path", encoded = true) path: String?,
        @Header("Cookie") ssorIdCookie: String,
        @Header("Cookie") tokenCookie: String,
        @Body data: SubscriptionPayload,
    ): Response<RequestResponse>
}
