/*
 * Fetches newsletters with a GET on the Retrofit base URL itself, returning the raw Response.
 */
package com.lorrebex.api.newsletters

import com.lorrebex.api.data.membership.NewslettersResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * Membership get newsletters API response
 */
interface GetNewsletters {
    /**
     * The path "." resolves to the base URL's own directory.
     */
    @GET(".")
    suspend fun getNewsletters(): Response<NewslettersResponse>
}
