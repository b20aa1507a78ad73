/*
 * Defines the authentication operations the use cases depend on: suspend calls that return
 * RemoteData for network actions, callback methods for entitlement checks, and plain getters for
 * session identifiers.
 */
package com.news.mvvm.authentication.repository

import android.content.Context
import com.lorrebex.api.EntitlementsClient
import com.lorsavan.data.RemoteData

interface AuthenticationRepository {
    suspend fun login(email: String, password: String): RemoteData<String>

    suspend fun loginWithFacebook(context: Context, facebookToken: String): RemoteData<String>

    suspend fun register(email: String, password: String, zipcode: String): RemoteData<String>

    /**
     * The result is nullable, so callers must handle null as well as the RemoteData outcomes.
     */
    suspend fun getSubscription(): RemoteData<EntitlementsClient.Companion.Restrictions>?

    fun handleRestrictions(restrictions: EntitlementsClient.Companion.Restrictions)

    fun hasPlayStoreSubscription(callback: (Boolean) -> Unit)

    suspend fun passwordReset(email: String): RemoteData<Boolean>

    fun isLoggedIn(context: Context): Boolean

    fun hasSubscriptionAsync(callback: (Boolean) -> Unit)

    fun getSSORID(): String

    fun getToken(): String

    fun getSessionId(): String

}
