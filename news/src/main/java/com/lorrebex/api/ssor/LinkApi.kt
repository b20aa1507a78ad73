/*
 * Declares a Retrofit coroutine POST that sends a Receipt as a JSON body to an address supplied
 * per call, returning a LinkResponse.
 */
package com.lorrebex.api.ssor

import com.lorrebex.api.data.xssor.LinkResponse
import com.lorrebex.api.data.entitlements.Receipt
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Link the purchase
 */
interface LinkApi {
    @POST
    @Headers("Content-Type: application/json; charset=utf-8")
    suspend fun performRequest(
        @Url url:String,
        @Header("Cookie") token: String,
        @Body receipt: Receipt,
        ): Response<LinkResponse>
}
