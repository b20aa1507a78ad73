/*
 * Declares a Retrofit coroutine DELETE call whose relative path is chosen per call; it returns the
 * raw Response, so callers check the status and body themselves.
 */
package com.lorrebex.api.newsletters

import com.lorrebex.api.data.membership.RequestResponse
import retrofit2.Response
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * Membership delete subscription API response
 */
interface DeleteSubscription {
    /**
     * encoded = true keeps slashes in path unescaped, so a path like a/b/c stays multi-segment;
     * both cookie arguments go out as separate Cookie headers.
     */
    @HTTP(method = "DELETE", path = "{path}", hasBody = false)
    @Headers("Content-Type: application/json; charset=utf-8")
    suspend fun deleteSubscription(
        @Path(value = "path", encoded = true) path: String,
        @Header("Cookie") ssorIdCookie: String,
        @Header("Cookie") tokenCookie: String,
    ): Response<RequestResponse>
}
