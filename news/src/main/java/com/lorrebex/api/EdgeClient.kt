/*
 * Wraps two Retrofit GET calls to an edge service as suspend functions that return RemoteData
 * instead of throwing. Each call builds a typed client from a URL, sends cookie values in one
 * Cookie header, and passes the response to processRequest, whose callbacks set the result.
 * fetchFeatures also reads c_sId from the response's Set-Cookie headers so the caller can carry
 * the session id forward. Coroutine cancellation is rethrown, and other exceptions go to
 * handleExceptionAndReturnResult.
 */
package com.lorrebex.api

import com.lorrebex.api.data.edge.FeaturesResponse
import com.lorrebex.extensions.findCookie
import com.lorsavan.data.RemoteData
import okhttp3.Cookie
import okhttp3.Headers
import okhttp3.HttpUrl
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.concurrent.CancellationException

/**
 * If endPoint is null, fetchFeatures makes no request and returns RemoteData(-1, ...) with an
 * endpoint message.
 */
class EdgeClient(private val endPoint: String?): Client() {

    object Constants {
        const val PARAMETER_FEATURE_ID = "fId"
    }

    private interface GetFeatures {
        @GET
        suspend fun getFeatures(@Url path: String?, @Query(Constants.PARAMETER_FEATURE_ID) ids: List<String>, @Header("Cookie") token: String?) : Response<FeaturesResponse>
    }

    private interface GetSessionId {
        @GET
        suspend fun getSessionId(@Url path: String?,
                                 @Query("sId") sId: Boolean,
                                 @Header("Cookie") token: String?): Response<FeaturesResponse>
    }

    suspend fun fetchFeatures(ids: List<String>,
                              token: String?,
                              sessionId: String?): RemoteData<FeatureStatus> {
        return try {
            endPoint?.let { url ->
                val client = build(url, GetFeatures::class.java)
                // Filled in by the success or error callback of processRequest
                lateinit var getFeaturesResult: RemoteData<FeatureStatus>
                val cookies = listOf(createCookie("c_idt", token),
                    createCookie("c_sId", sessionId))
                // If this check is skipped, a null entry would be joined as the text "null". The
                // throw is caught below and returns its message as the error.
                if (cookies.any { it == null }) {
                    throw IllegalArgumentException("One of the cookies has an illegal value")
                }
                // With two cookies, this gives one header value of the form "c_idt=...;
                // c_sId=...".
                val cookieHeader = cookies.joinToString("; ")
                // The request runs here, before processRequest. Network failures thrown here
                // therefore reach the catch blocks, not onError.
                val response = client.getFeatures(url, ids, cookieHeader)
                processRequest(request = { response },
                    onSuccess = { result ->
                        val data = result.data?.data
                        getFeaturesResult = when (data != null) {
                            // The session id comes from the raw response's request URL and
                            // headers. It is null when the server sets no c_sId cookie.
                            true -> RemoteData(FeatureStatus(
                                features = data,
                                sessionId = extractId(response.raw().request.url,
                                    response.raw().headers))
                            )
                            else -> RemoteData(-1, "Feature data is null")
                        }
                    },
                    onError = { code, msg -> getFeaturesResult = RemoteData(code, msg) })
                getFeaturesResult
            } ?: RemoteData(-1, "Cannot fetch features because the endpoint is null")
        } catch (e: IllegalArgumentException) {
            handleExceptionAndReturnResult(e, e.message?.takeIf { it.isNotBlank() } ?: "Cannot fetch features because the endpoint is null")
        } catch (e: CancellationException) { throw e
        } catch (e: Exception) {
            // CancellationException is rethrown just above, so cancelling the coroutine is not
            // turned into an error result.
            handleExceptionAndReturnResult(e, e.message?.takeIf { it.isNotBlank() } ?: "Cannot fetch features because the endpoint is null")
        }
    }

    /**
     * Unlike fetchFeatures, this uses the endpoint passed in, not endPoint, and sends only the
     * c_idt cookie. With the default sid, the query carries sId=true.
     */
    suspend fun fetchSessionId(personalizationEndpoint: String?, sid: Boolean = true, token: String?): RemoteData<FeaturesResponse> {
        return try {
            personalizationEndpoint?.let {
                val client = build(personalizationEndpoint, GetSessionId::class.java)
                // Filled in by the success or error callback of processRequest
                lateinit var getSessionIdResult: RemoteData<FeaturesResponse>
                // A null cookie becomes an exception, which the matching catch turns into an error
                // result with this message.
                val tokenCookie = createCookie("c_idt", token) ?: throw IllegalArgumentException("Token has an illegal value")
                val response = client.getSessionId(personalizationEndpoint, sid, tokenCookie)
                processRequest(request = { response },
                    onSuccess = { remoteData -> getSessionIdResult = remoteData },
                    onError = { code, msg -> getSessionIdResult = RemoteData(code, msg) })
                getSessionIdResult
            } ?: RemoteData(-1, "Cannot fetch sessionId because the endpoint is null")
        } catch (e: IllegalArgumentException) {
            handleExceptionAndReturnResult(e, e.message?.takeIf { it.isNotBlank() } ?: "Cannot fetch sessionId")
        } catch (e: CancellationException) { throw e
        } catch (e: Exception) {
            handleExceptionAndReturnResult(e, e.message?.takeIf { it.isNotBlank() } ?: "Cannot fetch sessionId")
        }
    }

    data class FeatureStatus(val features: List<FeaturesResponse.Feature>, val sessionId: String?)

    /**
     * Cookie.parseAll reads the Set-Cookie headers for this URL. The result is the value of the
     * c_sId cookie that findCookie picks, or null if findCookie returns none.
     */
    private fun extractId(url: HttpUrl, headers: Headers): String? {
        return Cookie.parseAll(url, headers).findCookie("c_sId")?.let { cookie ->
            cookie.value
        }
    }
}
