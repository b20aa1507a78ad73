package com.news.services.social

import android.content.Context
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.lorsavan.utils.Logger

/**
 * The Facebook side of a Facebook sign-in: hands the token of a Facebook login on to the SSOR login,
 * and ends the Facebook session at logout.
 */
class FacebookSessionManager(private val context: Context) {

    fun performLogin(accessToken: AccessToken, callback: (String) -> Unit) {
        Logger.i("Facebook login of user %s", accessToken.userId)
        callback(accessToken.token)
    }

    companion object {
        @JvmField
        val FACEBOOK_PERMISSIONS = arrayOf("email", "public_profile")

        @JvmStatic
        fun logout() {
            // The SDK holds no session before it is initialized.
            if (FacebookSdk.isInitialized()) LoginManager.getInstance().logOut()
        }
    }
}
