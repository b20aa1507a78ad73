/*
 * Fetches recommendations with a cookie-bearing GET to a configured endpoint and wraps the outcome
 * in RemoteData. A blank endpoint returns code -1 at once. Otherwise a Retrofit service is built
 * on a CachedHttpClient given one hour, processRequest routes the response to callbacks that set
 * the result, an empty recommendation list counts as an error, and an IOException becomes a
 * generic -1 result.
 */
package com.lorrebex.api

import android.content.Context
import com.lorrebex.api.data.recommender.RecommendationsResponse
import com.lorsavan.data.RemoteData
import com.lorsavan.utils.Logger
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url
import java.io.IOException
import java.util.concurrent.TimeUnit

class RecommenderClient(private val context: Context, private val endPoint: String?) : Client() {
    suspend fun fetchRecommendations(ssorIdCookie: String?, tokenCookie: String?): RemoteData<RecommendationsResponse> {
        if (endPoint.isNullOrBlank()) {
            return RemoteData(
                -1,
                "Cannot fetch recommendations because endpoint is invalid."
            )
        }

        try {
            val recommender =
                build(
                    service = GetRecommendations::class.java,
                    url = endPoint,
                    client = CachedHttpClient(
                        context, 1, TimeUnit.HOURS
                    ).client
                )
            // Read at the return, so a callback must assign it first; otherwise the read throws
            // UninitializedPropertyAccessException, which the IOException catch does not handle.
            lateinit var getRecommendationsResult: RemoteData<RecommendationsResponse>
            // The endpoint is both the base URL and the @Url, so the request targets it directly.
            // String.format writes a null argument as the text "null", so the combined cookie value is
            // always non-null; the second header argument is null, so that header is omitted.
            val response = recommender.getRecommendations(
                endPoint,
                String.format("c_mId=%s; c_idt=%s", ssorIdCookie, tokenCookie),
                null
            )

            processRequest(
                { response },
                onSuccess = { recommendationsRemoteData ->
                    if (!recommendationsRemoteData.data?.data.isNullOrEmpty()) {
                        getRecommendationsResult = RemoteData(recommendationsRemoteData.data)
                    } else {
                        getRecommendationsResult = RemoteData(-1, "Invalid recommendations result.")
                    }
                },
                onError = { code, errorMessage ->
                    getRecommendationsResult = RemoteData(code, errorMessage)
                }
            )

            return getRecommendationsResult;
        } catch (e: IOException) {
            Logger.e("Unable to get recommendations")
            return RemoteData(-1, "Unable to get recommendations at this time")
        }
    }

    private interface GetRecommendations {
        @GET
        suspend fun getRecommendations(
            @Url url: String?, @Header("Cookie") ssorIdCookie: String?,
            @Header("Cookie") tokenCookie: String?
        ): Response<RecommendationsResponse>
    }
}
