/*
 * Adapts AuthFlow to the AuthenticationRepository contract by forwarding each call one to one,
 * supplying the Context held at construction wherever the flow needs one. Suspend methods hand
 * back AuthFlow's RemoteData results unchanged. Callback methods pass the caller's lambda straight
 * through, so when and on which thread it runs is up to AuthFlow.
 */
package com.news.mvvm.authentication.repository

import android.content.Context
import com.lorrebex.api.EntitlementsClient
import com.lorsavan.data.RemoteData
import com.news.services.AdBroker
import com.news.services.AuthFlow

class AuthRepoImpl(
    private val context: Context,
    private val authFlow: AuthFlow
) : AuthenticationRepository {

    override suspend fun login(email: String, password: String): RemoteData<String> =
        authFlow.login(context, email, password)

    /**
     * The context parameter shadows the constructor field, so the caller's context is used here
     * instead of the stored one; isLoggedIn works the same way.
     */
    override suspend fun loginWithFacebook(context: Context, facebookToken: String): RemoteData<String> =
        authFlow.loginWithFacebook(context, facebookToken)

    override suspend fun register(email: String, password: String, zipcode: String): RemoteData<String> {
        // The flag is read from the AdBroker singleton on every call, before registering, so each
        // request carries the setting current at that moment.
        val isRdp = AdBroker.instance().isRdpEnabled(context)
        return authFlow.register(context, email, password, zipcode, isRdp)
    }

    override suspend fun getSubscription(): RemoteData<EntitlementsClient.Companion.Restrictions>? =
        authFlow.fetchSubscription(context)

    override fun handleRestrictions(restrictions: EntitlementsClient.Companion.Restrictions) =
        authFlow.handleRestrictions(context, restrictions)

    override fun hasPlayStoreSubscription(callback: (Boolean) -> Unit) =
        authFlow.hasPlayStoreSubscriptionAsync(callback)

    override suspend fun passwordReset(email: String): RemoteData<Boolean> =
        authFlow.passwordReset(email)

    override fun isLoggedIn(context: Context): Boolean = authFlow.isLoggedIn(context)

    override fun hasSubscriptionAsync(callback: (Boolean) -> Unit) =
        authFlow.hasArticleAccessAsync(callback)

    override fun getSSORID(): String = authFlow.getSSORID()

    override fun getToken(): String = authFlow.token

    override fun getSessionId(): String = authFlow.sessionId
}
