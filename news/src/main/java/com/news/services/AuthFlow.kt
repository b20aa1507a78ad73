package com.news.services

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.lorrebex.api.EntitlementsClient
import com.lorrebex.api.SsorClient
import com.lorrebex.api.data.entitlements.TokenResponse
import com.lorrebex.extensions.toReceipt
import com.lorsavan.data.RemoteData
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Storage
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ContextProvider
import com.news.services.locator.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The user's sign-in state and what the user's subscriptions give access to.
 *
 * Signing in (by email and password, a Facebook token, a social sign-on token or a new
 * registration) ends with the SSOR identity token, kept in [settings] with the user's master id.
 * The access the subscriptions give is fetched after sign-in and kept until logout; a Play Store
 * subscription on the device gives article access too.
 */
class AuthFlow {

    private val context: Context = ServiceLocator.bind(ContextProvider::class.java).context
    private val client = EntitlementsClient(ServiceLocator.bind(ConfigurationService::class.java).configuration)
    private val ssor = SsorClient(ServiceLocator.bind(ConfigurationService::class.java).configuration)
    private val billingBroker = ServiceLocator.bind(BillingBroker::class.java)

    val settings = Settings()

    fun isLoggedIn(context: Context): Boolean = !settings.restoreToken(context).isNullOrBlank()

    fun hasArticleAccess(): Boolean = isLoggedIn(context) && Storage.getBoolean(context, ARTICLE_ACCESS)

    fun hasENewspaperAccess(): Boolean = isLoggedIn(context) && Storage.getBoolean(context, ENEWSPAPER_ACCESS)

    fun hasArticleAccessAsync(callback: (Boolean) -> Unit) {
        if (hasArticleAccess()) callback(true) else hasPlayStoreSubscriptionAsync(callback)
    }

    fun hasENewspaperAccessAsync(callback: (Boolean) -> Unit) = callback(hasENewspaperAccess())

    fun hasPlayStoreSubscriptionAsync(callback: (Boolean) -> Unit) = billingBroker.hasSubscriptionAsync(callback)

    suspend fun login(context: Context, email: String, password: String): RemoteData<String> =
        signIn(context, client.login(email, password))

    suspend fun loginWithFacebook(context: Context, facebookToken: String): RemoteData<String> =
        signIn(context, client.login(facebookToken))

    /** Signs in with the SSOR access token that a social sign-on hands back. */
    suspend fun loginWithToken(context: Context, accessToken: String): RemoteData<String> =
        signIn(context, RemoteData(TokenResponse(accessToken = accessToken)))

    suspend fun register(context: Context, email: String, password: String, zipcode: String, isRdp: Boolean): RemoteData<String> =
        signIn(context, client.register(email, password, zipcode, isRdp))

    private suspend fun signIn(context: Context, login: RemoteData<TokenResponse>): RemoteData<String> {
        val accessToken = login.data?.accessToken
            ?: return RemoteData(login.responseCode, login.error ?: "Unable to sign in.")
        var masterId: String? = null
        val exchange = client.exchangeToken(accessToken, context) { masterId = it }
        val token = exchange.data ?: return exchange
        settings.storeToken(context, token)
        settings.storeSsorId(context, masterId)
        settings.storeSub(context, masterId)
        Logger.i("Signed in.")
        return exchange
    }

    /** The access the signed-in user's subscriptions give; null when no one is signed in. */
    suspend fun fetchSubscription(context: Context): RemoteData<EntitlementsClient.Companion.Restrictions>? {
        val token = settings.restoreToken(context) ?: return null
        return client.fetchRestrictions(settings.restoreSsorId(context), token)
    }

    fun handleRestrictions(context: Context, restrictions: EntitlementsClient.Companion.Restrictions) {
        Storage.set(context, ARTICLE_ACCESS, restrictions.hasArticleAccess)
        Storage.set(context, ENEWSPAPER_ACCESS, restrictions.hasENewspaperAccess)
    }

    suspend fun passwordReset(email: String): RemoteData<Boolean> = ssor.passwordReset(email)

    /**
     * Links the Play Store subscriptions of the device to the signed-in account, then takes the
     * access they give.
     */
    fun link(activity: Activity) {
        val context = activity.applicationContext
        val token = settings.restoreToken(context) ?: return Logger.w("Not signed in: nothing to link.")
        billingBroker.getPurchasesAsync { purchases ->
            CoroutineScope(Dispatchers.IO).launch {
                purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.forEach { purchase ->
                    val linked = client.link(token, purchase.toReceipt())
                    Logger.i("Purchase linked: %s", (linked.data != null).toString())
                }
                fetchSubscription(context)?.data?.let { handleRestrictions(context, it) }
            }
        }
    }

    fun logout(context: Context) {
        settings.clear(context)
        Storage.remove(context, ARTICLE_ACCESS)
        Storage.remove(context, ENEWSPAPER_ACCESS)
    }

    fun getSSORID(): String = settings.restoreSsorId(context).orEmpty()

    val token: String get() = settings.restoreToken(context).orEmpty()

    val sessionId: String get() = settings.restoreSessionId(context).orEmpty()

    private companion object {
        const val ARTICLE_ACCESS = "auth.article_access"
        const val ENEWSPAPER_ACCESS = "auth.enewspaper_access"
    }
}
