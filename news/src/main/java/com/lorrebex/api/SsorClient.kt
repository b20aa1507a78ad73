/*
 * Calls the sign-in service's account endpoints, with URLs read from
 * configuration.registrationServices on each call and an API built from them by the inherited
 * build. passwordReset is a suspend function: it runs the request through processRequest and
 * returns a RemoteData made by whichever success or error callback ran. findUser is callback
 * based: it enqueues a Retrofit call and routes the outcome through SsorCallback, which hands on
 * the body or parses the error body into an SsorErrorResponse.
 */
package com.lorrebex.api

import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.ssor.FindConsumerResponse
import com.lorrebex.api.data.ssor.SsorErrorResponse
import com.lorrebex.api.ssor.PasswordResetApi
import com.lorsavan.data.RemoteData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

class SsorClient(private val configuration: Configuration) : Client() {
    suspend fun passwordReset(email: String): RemoteData<Boolean> {
        val resetPasswordEndpoint = configuration.registrationServices?.resetPasswordEndpoint
        // The !! throws NullPointerException when registrationServices or its reset endpoint is
        // null, and this endpoint serves as both the base for build and the last argument to
        // passwordReset.
        val api = build(resetPasswordEndpoint!!, PasswordResetApi::class.java)
        // This is read only after processRequest returns, so one of the two callbacks must have
        // run by then; otherwise the return throws UninitializedPropertyAccessException.
        lateinit var passwordResetResult: RemoteData<Boolean>
        processRequest(
            request = {
                api.passwordReset(
                    configuration.registrationServices?.origin,
                    email,
                    configuration.registrationServices?.audience,
                    configuration.registrationServices?.clientId,
                    resetPasswordEndpoint
                )
            },
            onSuccess = { _ ->
                passwordResetResult = RemoteData(true)
            },
            onError = { code, message ->
                passwordResetResult = RemoteData(code, message)
            }
        )

        return passwordResetResult
    }

    private interface FindUser {
        @GET
        fun findUser(@Url url: String, @Query(EMAIL_PARAM) email: String): Call<FindConsumerResponse>
    }

    /**
     * Looks up the account that uses the email at the profile endpoint; the answer reaches the
     * callback on the main thread.
     */
    fun findUser(email: String, callback: SsorCallback<FindConsumerResponse>) {
        // When there is no profile endpoint, no request is made and the failure goes straight to
        // the callback, so errorDescription becomes "No profile endpoint".
        val profileEndpoint = configuration.registrationServices?.profileEndpoint
            ?: return callback.onFailure(null, IllegalStateException("No profile endpoint"))
        build(profileEndpoint, FindUser::class.java).findUser(profileEndpoint, email).enqueue(callback)
    }

    /**
     * Hands a successful body to onResponse, and anything else (an error body, no body, no answer)
     * to onFailure with the service's error when it sent one.
     */
    abstract class SsorCallback<T> : Callback<T> {
        /**
         * These protected overloads differ from the Retrofit ones by their parameters, so
         * subclasses only see the unwrapped body or error.
         */
        protected abstract fun onResponse(response: T)

        protected abstract fun onFailure(errorResponse: SsorErrorResponse)

        /**
         * Success needs both a 2xx code and a non-null body, so a 2xx with an empty body is
         * reported as a failure.
         */
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                onResponse(body)
            } else {
                // The error body is null when there is none, and then the generic message is used
                // instead.
                val error = response.errorBody()?.string()?.let { SERIALIZER.deserialize(it, SsorErrorResponse::class.java) }
                onFailure(error ?: SsorErrorResponse().apply { errorDescription = SOMETHING_WENT_WRONG_MESSAGE })
            }
        }

        /**
         * This covers requests that got no answer at all, and it also receives the
         * missing-endpoint case from findUser with a null call.
         */
        override fun onFailure(call: Call<T>?, t: Throwable) {
            onFailure(SsorErrorResponse().apply { errorDescription = t.message ?: SOMETHING_WENT_WRONG_MESSAGE })
        }
    }

    companion object {
        const val EMAIL_PARAM = "email"
        const val AUDIENCE_PARAM = "audience"
        const val CLIENT_ID_PARAM = "client_id"
    }
}
