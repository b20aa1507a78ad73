package com.lorrebex.api

import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.ssor.PasswordResetApi
import com.lorsavan.data.RemoteData

class SsorClient(private val configuration: Configuration) : Client() {
    suspend fun passwordReset(email: String): RemoteData<Boolean> {
        val resetPasswordEndpoint = configuration.registrationServices?.resetPasswordEndpoint
        // The !! throws NullPointerException before any request is built if registrationServices
        // or its resetPasswordEndpoint is null.
        val api = build(resetPasswordEndpoint!!, PasswordResetApi::class.java)
        // Read on return, so one of the callbacks must have assigned it before processRequest
        // returns; otherwise UninitializedPropertyAccessException is thrown.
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

    companion object {
        const val EMAIL_PARAM = "email"
        const val AUDIENCE_PARAM = "audience"
        const val CLIENT_ID_PARAM = "client_id"
    }
}
