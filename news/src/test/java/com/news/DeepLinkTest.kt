package com.news

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Links that open the app: the social sign-on callback. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class DeepLinkTest {

    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    @Test
    fun theSignOnCallbackIsHandedOnToTheSignInScreens() {
        NewsLaunch.startOnNews()
        val callback = "news-app://callback?token=abc"

        NewsLaunch.open(link(callback))
        val broadcast = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals("com.news.app", broadcast.action)
        assertEquals(callback, broadcast.getStringExtra("url"))
        assertEquals("google", broadcast.getStringExtra("provider"))
    }
}
