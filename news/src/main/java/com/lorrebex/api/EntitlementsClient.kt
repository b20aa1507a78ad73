package com.lorrebex.api

import android.content.Context
import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.entitlements.LinkErrorResponse
import com.lorrebex.api.data.entitlements.Receipt
import com.lorrebex.api.data.entitlements.SubscriptionsResponse
import com.lorrebex.api.data.entitlements.TokenResponse
import com.lorrebex.api.data.xssor.LinkResponse
import com.lorrebex.api.ssor.ExchangeAccessTokenApi
import com.lorrebex.api.ssor.GetSubscriptionsApi
import com.lorrebex.api.ssor.LinkApi
import com.lorrebex.api.ssor.LoginApi
import com.lorrebex.api.ssor.RegisterApi
import com.lorrebex.extensions.hasSubscriptionLevel
import com.lorsavan.data.RemoteData
import okhttp3.Cookie
import retrofit2.Response

/**
 * Sign-in and entitlements over the SSOR services of the configuration: login (password or a
 * social token), registration, the exchange of an access token for the identity token (c_idt),
 * the user's subscriptions as access restrictions, and linking a store receipt to the account.
 * Access is only ever granted from the subscriptions that the entitlements service returns.
 */
class EntitlementsClient(private val configuration: Configuration) : Client() {

    companion object {
        private const val GRANT_PASSWORD = "password"
        private const val GRANT_ASSERTION = "urn:ietf:params:oauth:grant-type:jwt-bearer"
        private const val ACCESS_TOKEN_COOKIE = "access_token"

        /**
         * What the user's current subscriptions give access to, per the configuration's access
         * restrictions.
         */
        class Restrictions(
            val hasArticleAccess: Boolean,
            val hasENewspaperAccess: Boolean,
            val subscriptions: List<SubscriptionsResponse.XSubscription>
        )
    }

    private val registration get() = configuration.registrationServices
    private val subscriptionServices get() = configuration.subscriptionServices

    suspend fun login(username: String, password: String): RemoteData<TokenResponse> {
        val endpoint = registration?.tokenEndpoint ?: return RemoteData(-1, "No token endpoint")
        return result {
            build(endpoint, LoginApi::class.java).getLoginResponse(
                endpoint, registration?.origin.orEmpty(), FORM_URLENCODED_MEDIA_TYPE,
                registration?.clientId.orEmpty(), registration?.audience.orEmpty(), GRANT_PASSWORD, username, password
            )
        }
    }

    /**
     * Signs in with a token from a social sign-in provider.
     */
    suspend fun login(socialToken: String): RemoteData<TokenResponse> {
        val endpoint = registration?.tokenEndpoint ?: return RemoteData(-1, "No token endpoint")
        return result {
            build(endpoint, LoginApi::class.java).getAuth0Token(
                endpoint, registration?.origin.orEmpty(), FORM_URLENCODED_MEDIA_TYPE,
                registration?.clientId.orEmpty(), registration?.audience.orEmpty(), GRANT_ASSERTION, socialToken
            )
        }
    }

    suspend fun register(email: String, password: String, zipcode: String, rdp: Boolean): RemoteData<TokenResponse> {
        val endpoint = registration?.registrationEndpoint ?: return RemoteData(-1, "No registration endpoint")
        return result {
            build(endpoint, RegisterApi::class.java).getRegisterResponse(
                endpoint, registration?.origin.orEmpty(), FORM_URLENCODED_MEDIA_TYPE,
                registration?.clientId.orEmpty(), registration?.audience.orEmpty(), registration?.signUpSource.orEmpty(),
                true, rdp, "", "", "", "", zipcode, email, password
            )
        }
    }

    /**
     * Exchanges the access token of a login for the identity token (the c_idt cookie of the
     * answer); [onMasterId] gets the account's master id (its c_mId cookie). A context keeps the
     * terms-of-service cookie of the answer.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun exchangeToken(accessToken: String, context: Context? = null, onMasterId: (String?) -> Unit = {}): RemoteData<String> {
        val endpoint = registration?.endpoint ?: return RemoteData(-1, "No SSOR endpoint")
        val cookie = createCookie(ACCESS_TOKEN_COOKIE, accessToken) ?: return RemoteData(-1, "Invalid token.")
        var result: RemoteData<String> = RemoteData(-1, SOMETHING_WENT_WRONG_MESSAGE)
        processRequest(
            request = {
                build(endpoint, ExchangeAccessTokenApi::class.java)
                    .getExchangeToken(registration?.origin.orEmpty(), cookie)
                    .also { onMasterId(Cookie.parseAll(it.raw().request.url, it.headers()).firstOrNull { c -> c.name == "c_mId" }?.value) } as Response<String>
            },
            manageCookies = true,
            onSuccess = { result = it },
            onError = { code, message -> result = RemoteData(code, message) },
            context = context
        )
        return result
    }

    /**
     * The user's subscriptions, told by the identity token (or the master id alone), as what they
     * give access to.
     */
    suspend fun fetchRestrictions(masterId: String?, token: String?): RemoteData<Restrictions> {
        val endpoint = subscriptionServices?.entitlementsEndpoint ?: return RemoteData(-1, "No entitlements endpoint")
        val cookies = listOfNotNull(masterId?.let { createCookie("c_mId", it) }, token?.let { createCookie("c_idt", it) })
        if (cookies.isEmpty()) return RemoteData(-1, "Not signed in.")
        val subscriptions = result {
            build(endpoint, GetSubscriptionsApi::class.java).getSubscriptions(endpoint, cookies.joinToString("; "))
        }
        val list = subscriptions.data?.data ?: return RemoteData<Restrictions>(subscriptions.responseCode, subscriptions.error)
        return RemoteData(
            Restrictions(
                hasArticleAccess = list.hasSubscriptionLevel(subscriptionServices?.articleAccessRestrictions),
                hasENewspaperAccess = list.hasSubscriptionLevel(subscriptionServices?.eNewspaperAccessRestrictions),
                subscriptions = list
            )
        ).apply { responseCode = subscriptions.responseCode }
    }

    /**
     * Links a store receipt to the account of the identity token.
     */
    suspend fun link(token: String, receipt: Receipt): RemoteData<LinkResponse> {
        val endpoint = subscriptionServices?.receiptLinkingEndpoint ?: return RemoteData(-1, "No receipt linking endpoint")
        val cookie = createCookie("c_idt", token) ?: return RemoteData(-1, "Invalid token.")
        // Link errors are only logged by processRequest, so this stays an error unless it succeeds.
        var result: RemoteData<LinkResponse> = RemoteData(-1, "Unable to link the purchase.")
        processRequest(
            request = { build(endpoint, LinkApi::class.java).performRequest(endpoint, cookie, receipt) },
            errorType = LinkErrorResponse::class.java,
            onSuccess = { result = it },
            onError = { code, message -> result = RemoteData(code, message) }
        )
        return result
    }

    private suspend fun <T> result(request: suspend () -> Response<T>): RemoteData<T> {
        var result: RemoteData<T> = RemoteData(-1, SOMETHING_WENT_WRONG_MESSAGE)
        processRequest(
            request = request,
            onSuccess = { result = it },
            onError = { code, message -> result = RemoteData(code, message) }
        )
        return result
    }
}
