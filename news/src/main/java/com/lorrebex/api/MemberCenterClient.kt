/*
 * Sends member-center requests: reading and updating the rdp privacy setting, listing newsletter
 * subscriptions, and subscribing to a newsletter. The constructor copies endpoints from a
 * Configuration. Each public method gets a service for one private interface from build against
 * the base endpoint, passes a configured path and cookies made from the caller's credentials, and
 * enqueues the call so the result reaches the supplied Callback.
 */
package com.lorrebex.api

import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.membership.RdpSettings
import com.lorrebex.api.data.membership.RequestResponse
import com.lorrebex.api.data.membership.Subscription
import com.lorrebex.api.data.membership.SubscriptionPayload
import com.lorrebex.api.data.membership.SubscriptionsResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

class MemberCenterClient(configuration: Configuration) : Client() {

    private val url: String?
    private val privacySettingsPath: String?

    private val subscriptionsUrl: String?
    private val signUpSource: String?

    init {
        // privacyServices must be present, because !! throws during construction when the
        // configuration lacks it.
        val privacyServices: Configuration.PrivacyServices = configuration.privacyServices!!
        this.url = privacyServices.baseEndpoint
        this.privacySettingsPath = privacyServices.privacySettingsPath

        // Newsletter services are optional, and without them subscriptionsUrl and signUpSource
        // stay null.
        val newsletterServices: Configuration.NewsletterServices? = configuration.newsletterServices
        this.subscriptionsUrl = newsletterServices?.subscriptionsEndpoint
        this.signUpSource = newsletterServices?.signUpSource
    }

    private interface GetRdpSetting {
        /**
         * encoded = true inserts the configured path as given, so its slashes stay separators. The
         * two Cookie parameters go out as two separate Cookie headers.
         */
        @GET("{path}")
        fun getRdpSetting(@Path(value = "path", encoded = true) path: String?,
                   @Header("Cookie") ssorIdCookie: String,
                   @Header("Cookie") tokenCookie: String): Call<RdpSettings>
    }

    private interface PutRdpSetting {
        @Headers("Content-Type: application/json; charset=utf-8")
        @PUT("{path}")
        fun putRdpSetting(@Path(value = "path", encoded = true) path: String?,
                   @Header("Cookie") ssorIdCookie: String,
                   @Header("Cookie") tokenCookie: String,
                   @Body data: RdpSettings): Call<RdpSettings>
    }

    /**
     * The cookie parameters are nullable here, and Retrofit omits a header whose value is null,
     * which lets subscribeEmail post without a session.
     */
    private interface PostSubscription {
        @Headers("Content-Type: application/json; charset=utf-8")
        @POST("{path}")
        fun postSubscription(@Path(value = "path", encoded = true) path: String?,
                             @Header("Cookie") ssorIdCookie: String?,
                             @Header("Cookie") tokenCookie: String?,
                             @Body data: SubscriptionPayload): Call<RequestResponse>
    }

    private interface GetNewsletterSubscriptions {

        @GET("{path}")
        fun getNewsletterSubscription(@Path(value = "path", encoded = true) path: String?,
                                      @Header("Cookie") ssorIdCookie: String,
                                      @Header("Cookie") tokenCookie: String): Call<SubscriptionsResponse>
    }

    fun fetchRdpSetting(ssorId: String, token: String, callback: Callback<RdpSettings>) {
        // url!! throws when the configuration had no baseEndpoint. The cookie values are built
        // from the arguments, so ssorId 42 gives c_mId=42.
        build(url!!, GetRdpSetting::class.java) //
            .getRdpSetting(privacySettingsPath, "c_mId=$ssorId", "c_idt=$token") //
            .enqueue(callback)
    }

    fun fetchSubscriptions(ssorId: String, token: String, callback: Callback<SubscriptionsResponse>) {
        // Uses the same base endpoint as the privacy calls, with the newsletter subscriptions
        // path.
        build(url!!, GetNewsletterSubscriptions::class.java) //
            .getNewsletterSubscription(subscriptionsUrl, "c_mId=$ssorId", "c_idt=$token") //
            .enqueue(callback)
    }

    fun putRdpSetting(ssorId: String, token: String, value: Boolean, callback: Callback<RdpSettings>) {

        // Nests the flag as data.attributes.rdp, with type user-privacy-settings and id @me, and
        // sends it to the same path the GET reads.
        val attributes = RdpSettings.Attributes()
        attributes.rdp = value

        val data = RdpSettings.Data()
        data.attributes = attributes
        data.type = "user-privacy-settings"
        data.id = "@me"

        val settings = RdpSettings()
        settings.data = data

        build(url!!, PutRdpSetting::class.java) //
            .putRdpSetting(privacySettingsPath, "c_mId=$ssorId", "c_idt=$token", settings) //
            .enqueue(callback)
    }

    /**
     * The payload carries the newsletter id in data, plus the sign-up source and the optional
     * email in meta. Its attributes is a freshly constructed SubscriptionsResponse.Attributes.
     */
    private fun subscribe(newsletterId: String?, ssorIdCookie: String?, tokenCookie: String?, email: String?, callback: Callback<RequestResponse>) {
        val subscription = Subscription()
        subscription.type = "newsletter"
        subscription.id = newsletterId
        subscription.attributes = SubscriptionsResponse.Attributes()

        val meta = SubscriptionPayload.Meta()
        meta.signUpSource = signUpSource
        meta.email = email

        val payload = SubscriptionPayload()
        payload.data = subscription
        payload.meta = meta

        build(url!!, PostSubscription::class.java) //
            .postSubscription(subscriptionsUrl, ssorIdCookie, tokenCookie, payload) //
            .enqueue(callback)
    }

    /**
     * Subscribes by email alone, sending no cookies.
     */
    fun subscribeEmail(newsletterId: String, email: String, callback: Callback<RequestResponse>) {
        subscribe(newsletterId, null, null, email, callback)
    }

    /**
     * Identifies the member through cookies and leaves meta.email null.
     */
    fun subscribeMasterId(newsletterId: String, ssorId: String, token: String, callback: Callback<RequestResponse>) {
        subscribe(newsletterId, "c_mId=$ssorId", "c_idt=$token", null, callback)
    }
}
