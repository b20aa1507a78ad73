/*
 * Declares two form-encoded Retrofit coroutine POSTs, both returning a TokenResponse, that share
 * the client_id, audience and grant_type fields but differ in how the user is identified.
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
 * Login
 */
interface LoginApi {
    @FormUrlEncoded
    @POST
    suspend fun getLoginResponse(
        @Url url:String,
        @Header("Origin") origin:String,
        @Header("Content-Type") contentType:String,
        @Field("client_id")clientId : String,
        @Field("audience") audience: String,
        @Field("grant_type")grantType : String,
        @Field("username") username: String,
        @Field("password")password : String,
    ): Response<TokenResponse>

    /**
     * Same shape as getLoginResponse, except that the assertion field carries an existing token in
     * place of username and password.
     */
    @FormUrlEncoded
    @POST
    suspend fun getAuth0Token(
        @Url url:String,
        @Header("Origin") origin:String,
        @Header("Content-Type") contentType:String,
        @Field("client_id")clientId : String,
        @Field("audience") audience: String,
        @Field("grant_type")grantType : String,
        @Field("assertion") token: String
    ): Response<TokenResponse>

}
