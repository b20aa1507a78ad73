package com.news.mvvm.authentication

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lorsavan.utils.Logger
import com.news.services.social.SocialLoginHandler

/**
 * Receives the app's "com.news.app" broadcast, which NewsActivity sends when a social sign-in
 * (Google) returns to the app through its callback link, and hands the callback URL and provider
 * to the sign-in flow's handler.
 */
class AuthBroadcastReceiver(private val handler: SocialLoginHandler) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val url = intent.getStringExtra("url")
        val provider = intent.getStringExtra("provider")
        if (url == null) {
            Logger.w("Social sign-in callback without url")
            return
        }
        handler.handleCallback(url, provider)
    }
}
