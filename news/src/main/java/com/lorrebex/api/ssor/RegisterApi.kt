/*
 * Declares a form-encoded Retrofit coroutine POST that registers an account and returns a
 * TokenResponse.
 */
package com.lorrebex.api.ssor

import com.lorrebex.api.data.entitlements.TokenResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Register
 */
interface RegisterApi {
    /**
     * Each argument becomes one form field; the Boolean fields are sent as the text true or false,
     * and the Content-Type header value is passed in by the caller.
     */
    @FormUrlEncoded
    @POST
    suspend fun getRegisterResponse(
        @Url url:String,
        @Header("Origin") origin:String,
        @Header("Content-Type") contentType:String,
        @Field("client_id")clientId : String,
        @Field("audience") audience: String,
        @Field("signup_source") signUpSource: String,
        @Field("accepted_terms") acceptedTerms: Boolean,
        @Field("rdp") rdp: Boolean,
        @Field("first_name") firstName: String,
        @Field("last_name") lastName: String,
        @Field("full_name") fullName: String,
        @Field("display_name") displayName: String,
        @Field("zip_code") zipcode: String,
        @Field("username") username: String,
        @Field("password")password : String
    ): Response<TokenResponse>

}
