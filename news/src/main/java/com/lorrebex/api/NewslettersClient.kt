/*
 * Wraps the newsletter listing, subscription lookup and subscribe/unsubscribe calls to a remote
 * service, and turns each outcome into a RemoteData result. The endpoints and sign-up source are
 * read once from the configuration and may be null. Each call checks newslettersEndpoint, builds a
 * Retrofit service through the inherited build, and runs the call through
 * processRequestWithResult. That helper turns the base class's success and error callbacks into a
 * return value. The member id and token are sent as "c_mId=" and "c_idt=" strings, and
 * changeSubscriptionStatus chooses a POST or a DELETE from the caller's current status.
 */
package com.lorrebex.api

import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.membership.NewslettersResponse
import com.lorrebex.api.data.membership.RequestResponse
import com.lorrebex.api.data.membership.Subscription
import com.lorrebex.api.data.membership.SubscriptionPayload
import com.lorrebex.api.data.membership.SubscriptionsResponse
import com.lorrebex.api.newsletters.DeleteSubscription
import com.lorrebex.api.newsletters.GetNewsletterSubscriptions
import com.lorrebex.api.newsletters.GetNewsletters
import com.lorrebex.api.newsletters.PostSubscription
import com.lorsavan.data.RemoteData

import retrofit2.Response

class NewslettersClient(configuration: Configuration) : Client() {

    /**
     * These are null when the configuration has no newsletterServices; only newslettersEndpoint is
     * checked before a request, while subscriptionsEndpoint and signUpSource are passed on as they
     * are.
     */
    private val signUpSource: String?
    private val newslettersEndpoint: String?
    private val subscriptionsEndpoint: String?

    init {
        val newsletterServices = configuration.newsletterServices
        newslettersEndpoint = newsletterServices?.newslettersEndpoint
        subscriptionsEndpoint = newsletterServices?.subscriptionsEndpoint
        signUpSource = newsletterServices?.signUpSource
    }

    suspend fun fetchNewsletters(): RemoteData<NewslettersResponse> {

        // A missing endpoint is turned into an error result instead of a request.
        newslettersEndpoint?.also {
            val newsletters = build(it, GetNewsletters::class.java)
            return processRequestWithResult {
                newsletters.getNewsletters()
            }
        }

        return RemoteData(-1, "Invalid newsletter endpoint")
    }

    suspend fun fetchSubscriptions(ssorId: String?, token: String?): RemoteData<SubscriptionsResponse> {

        // The elvis return exits the whole function, so a null base endpoint gives an error result
        // before any service is built; subscriptionsEndpoint is passed to the request as a
        // separate argument.
        val newsletters = build(
            newslettersEndpoint ?: return RemoteData(-1, "Invalid newsletter endpoint"),
            GetNewsletterSubscriptions::class.java
        )
        return processRequestWithResult {
            // String.format writes a null argument as the text null, so a null ssorId gives
            // "c_mId=null".
            newsletters.getNewsletterSubscription(
                subscriptionsEndpoint,
                String.format("c_mId=%s", ssorId),
                String.format("c_idt=%s", token)
            )
        }
    }

    /**
     * Only NotSubscribed and Subscribed lead to a request; JustSubscribed, like a null status,
     * ends in the "Invalid operation" result.
     */
    enum class Status {
        Subscribed,
        NotSubscribed,
        JustSubscribed
    }

    /**
     * The status is the one before the change: NotSubscribed posts a new subscription and
     * Subscribed deletes the existing one.
     */
    suspend fun changeSubscriptionStatus(
        currentStatus: Status?,
        newsletterId: String?,
        ssorIdCookie: String? = null,
        tokenCookie: String? = null,
        email: String? = null
    ): RemoteData<RequestResponse> {


        return when (currentStatus) {
            Status.NotSubscribed -> {

                val subscription = Subscription()
                    .apply {
                        type = "newsletter"
                        id = newsletterId
                        attributes = SubscriptionsResponse.Attributes()
                    }

                val meta = SubscriptionPayload.Meta().apply {
                    this.signUpSource = this@NewslettersClient.signUpSource
                    this.email = email
                }

                val payload = SubscriptionPayload().apply {
                    this.data = subscription
                    this.meta = meta
                }

                val postSubscriptionApi = build(
                    newslettersEndpoint ?: return RemoteData(-1, "Invalid newsletter endpoint"),
                    PostSubscription::class.java
                )

                processRequestWithResult {
                    postSubscriptionApi.postSubscription(
                        subscriptionsEndpoint,
                        String.format("c_mId=%s", ssorIdCookie),
                        String.format("c_idt=%s", tokenCookie),
                        payload
                    )
                }
            }

            Status.Subscribed -> {
                val deleteSubscriptionApi =
                    build(
                        newslettersEndpoint ?: return RemoteData(-1, "Invalid newsletter endpoint"),
                        DeleteSubscription::class.java
                    )

                processRequestWithResult {
                    // The subscription is addressed by appending the id as a path segment, so
                    // "subs" and "42" give "subs/42", and a null id becomes "subs/null".
                    deleteSubscriptionApi.deleteSubscription(
                        "$subscriptionsEndpoint/$newsletterId",
                        String.format("c_mId=%s", ssorIdCookie),
                        String.format("c_idt=%s", tokenCookie)
                    )
                }
            }

            else -> {
                RemoteData(-1, "Invalid operation")
            }
        }
    }

    // Runs the request and wraps either outcome in a RemoteData.
    private suspend fun <T> processRequestWithResult(
        method: suspend () -> Response<T>
    ): RemoteData<T> {
        // The value is read only after processRequest returns, so it holds what the onSuccess or
        // onError callback assigned.
        lateinit var response: RemoteData<T>

        processRequest(
            request = method,
            onSuccess = {
                response = it
            },
            onError = { code, message ->
                response = run {
                    // On failure, the code and message from processRequest become an error
                    // RemoteData of the same type T.
                    RemoteData<T>(code, message)
                }
            }
        )

        return response
    }
}
