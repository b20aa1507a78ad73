/*
 * Posts a JSON payload to a configured profile-service endpoint, sending session values as cookies
 * and the user agent as a header. The client first checks the endpoint and session id, then builds
 * a Retrofit service for that endpoint. It assembles and validates the cookie header and performs
 * the suspend POST. The response is turned into a RemoteData<Unit> through processRequest
 * callbacks, while other exceptions become error results.
 */
package com.lorrebex.api

import com.lorrebex.api.data.profileservice.ProfileServicePayload
import com.lorsavan.data.RemoteData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url
import java.util.concurrent.CancellationException

class ProfileServiceClient(private val endPoint: String?) : Client() {

    suspend fun sendDataToProfileService(
        userAgent: String?,
        csId: String?,
        cidt: String?,
        cmId: String?,
        payload: ProfileServicePayload?
    ): RemoteData<Unit> {
        val errorMessage = "Unable to send data to profile service at this time"

        // A blank endpoint or session id returns an error result with code -1 before any service
        // is built or request is sent.
        val isEndpointOrSessionIdInvalid = endPoint.isNullOrBlank() || csId.isNullOrBlank()
        if (isEndpointOrSessionIdInvalid) {
            return RemoteData(
                -1,
                "Cannot send data to profile service. Endpoint = $endPoint, sessionId = $csId"
            )
        }

        return try {
            val profileService =
                build(service = ProfileServiceApi::class.java, url = endPoint)

            // A null from createCookie is dropped by listOfNotNull, so the size check below fails
            // and its IllegalArgumentException becomes an error result in the catch.
            val cookies = listOfNotNull(
                createCookie("c_sId", csId),
                createCookie("c_idt", cidt),
                createCookie("c_mId", cmId),
            )
            require(cookies.size == 3) {
                "One of the cookies has an illegal value"
            }
            require(isValidHeaderValue(userAgent)) {
                "user-agent value is invalid: $userAgent"
            }

            val response = profileService.performRequest(
                url = endPoint,
                userAgent = userAgent,
                cookies.joinToString("; "),
                payload = payload,
            )

            // Set by whichever callback processRequest invokes; reading it unset would throw, and
            // the generic catch would also turn that into an error result.
            lateinit var profileServiceResult: RemoteData<Unit>
            processRequest(
                { response },
                onSuccess = {
                    profileServiceResult = it
                },
                onError = { _, msg ->
                    profileServiceResult = RemoteData(-1, msg ?: errorMessage)
                }
            )

            profileServiceResult
        } catch (ex: CancellationException) { throw ex
        } catch (ex: Exception) {
            // Cancellation is rethrown above so it is not reported as a failed request; other
            // failures use their non-blank message or the fallback text.
            handleExceptionAndReturnResult(
                ex = ex,
                message = ex.message?.takeIf { it.isNotBlank() } ?: errorMessage
            )
        }
    }

    private interface ProfileServiceApi {
        @Headers("Content-Type: application/json; charset=utf-8")
        @POST
        suspend fun performRequest(
            @Url url: String?,
            @Header("user-agent") userAgent: String?,
            @Header("Cookie") cookies: String?,
            @Body payload: ProfileServicePayload?,
        ): Response<Unit>
    }
}
