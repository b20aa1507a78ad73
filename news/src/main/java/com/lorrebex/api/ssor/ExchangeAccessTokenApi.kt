/*
 * Declares a Retrofit coroutine POST to a fixed relative path under the base URL, passing an
 * Origin and a Cookie header and returning an SsorResponse.
 */
package com.lorrebex.api.ssor

import com.lorrebex.api.data.entitlements.SsorResponse
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Access token exchange for ssor Cookie
 */
interface ExchangeAccessTokenApi{
    /**
     * No body parameter exists, so only the headers carry request data.
     */
    @POST("authconsumer/tokenExchange")
    @Headers("Content-Type: application/json; charset=utf-8") // Define the content type
    suspend fun getExchangeToken(
        @Header("Origin") origin:String,
        @Header("Cookie") cookie: String
    ): Response<SsorResponse>
}
