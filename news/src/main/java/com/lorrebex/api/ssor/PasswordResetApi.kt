/*
 * Declares a form-encoded Retrofit coroutine POST for a password reset, where Response<Unit> means
 * the reply body is not parsed.
 */
package com.lorrebex.api.ssor

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Password reset API
 */
interface PasswordResetApi {
    @FormUrlEncoded // Set the content type for the request
    @POST
    suspend fun passwordReset(
        @Header("Origin") origin: String?,
        @Field("email") email: String,
        @Field("audience") audience: String?,
        @Field("client_id") clientId: String?,
        @Url url:String
    ): Response<Unit>
}
