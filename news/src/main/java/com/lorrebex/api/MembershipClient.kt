package com.lorrebex.api

import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.membership.RdpSettings
import com.lorsavan.data.RemoteData
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * A networking client implementation of the membership service.
 *
 * @property url The membership service endpoint.
 * @property privacySettingsPath The endpoint for manipulating privacy settings for the membership service.
 */
class MembershipClient(configuration: Configuration) : Client() {

    /**
     * Read once at construction, so later configuration changes are not picked up.
     */
    private val url: String? = configuration.privacyServices?.baseEndpoint
    private val privacySettingsPath: String? = configuration.privacyServices?.privacySettingsPath

    /**
     * Get the rdp setting for the specified user.
     *
     * @param ssorId The given user's ssorId.
     * @param token The identity token for the given user.
     */
    suspend fun fetchRdpSetting(ssorId: String,
                                token: String): RemoteData<RdpSettings> {
        // Throws NullPointerException when the configuration has no privacy services base
        // endpoint.
        val setting = build(url!!, GetRdpSetting::class.java)
        lateinit var rdpSettingsResult: RemoteData<RdpSettings>
        processRequest({
            setting.getRdpSetting(privacySettingsPath,
                String.format("c_mId=%s", ssorId),
                String.format("c_idt=%s", token))
        },
            onSuccess = { result: RemoteData<RdpSettings> -> rdpSettingsResult = result },
            onError = { statusCode: Int, error: String -> rdpSettingsResult = RemoteData(statusCode, error) }
        )
        // If processRequest returns without running either callback, this read throws
        // UninitializedPropertyAccessException.
        return rdpSettingsResult
    }

    /**
     * Put the rdp setting for the specified user.
     *
     * @param ssorId The given user's ssorId.
     * @param token The identity token for the given user.
     * @param value The value for the RDP flag.
     * @param callback The callback handler for the result of the query.
     */
    fun putRdpSetting(ssorId: String,
                      token: String,
                      value: Boolean,
                      callback: Callback<RdpSettings>) {
        // The request body nests the flag as data.attributes.rdp beside fixed type and id values.
        val attributes = RdpSettings.Attributes()
        attributes.rdp = value
        val data = RdpSettings.Data()
        data.attributes = attributes
        data.type = "user-privacy-settings"
        data.id = "@me"
        val settings = RdpSettings()
        settings.data = data
        val setting = build(url!!, PutRdpSetting::class.java)
        // Returns before the request completes; the outcome reaches only the callback.
        setting.putRdpSetting(privacySettingsPath,
            String.format("c_mId=%s", ssorId),
            String.format("c_idt=%s", token),
            settings)
            .enqueue(callback)
    }

    private interface PutRdpSetting {

        /**
         * Both cookie parameters are sent as separate Cookie headers, one for the ssorId and one
         * for the token.
         */
        @Headers("Content-Type: application/json; charset=utf-8")
        @PUT("{path}")
        fun putRdpSetting(@Path(value = "path", encoded = true) path: String?,
                          @Header("Cookie") ssorIdCookie: String,
                          @Header("Cookie") tokenCookie: String,
                          @Body data: RdpSettings): retrofit2.Call<RdpSettings>
    }

    /**
     * A data contract for fetching privacy settings from the membership service.
     */
    interface GetRdpSetting {

        /**
         * The path is inserted unencoded, so slashes in privacySettingsPath stay path separators;
         * Retrofit rejects a null path value.
         */
        @GET("{path}")
        suspend fun getRdpSetting(@Path(value = "path", encoded = true) path: String?,
                          @Header("Cookie") ssorIdCookie: String,
                          @Header("Cookie") tokenCookie: String): Response<RdpSettings>
    }
}
