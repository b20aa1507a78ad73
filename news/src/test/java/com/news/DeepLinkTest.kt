/*
 * Sends VIEW intents to NewsActivity through NewsLaunch and polls with waitFor until the app
 * reacts. A custom-scheme slug link, or an http link under the site's story path, should end with
 * a RichTextStoryFragment for that slug. This holds whether the app was already running or the
 * link started it. A sign-on callback link should be rebroadcast instead, with its URL and
 * provider.
 */
package com.news

import android.content.Intent
import android.net.Uri
import com.news.NewsLaunch.content
import com.news.NewsLaunch.waitFor
import com.news.mvvm.stories.fragments.RichTextStoryFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Links that open the app: a story by its slug, a page of the site's own domain, the social sign-on callback. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class DeepLinkTest {

    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    /**
     * The slug only has to appear somewhere in the arguments' string form. Another fragment type,
     * or no arguments, gives false.
     */
    private fun showsStory(activity: NewsActivity, slug: String) =
        (content(activity) as? RichTextStoryFragment)?.arguments?.toString()?.contains(slug) == true

    @Test
    fun aSlugLinkOpensItsStory() {
        val activity = NewsLaunch.startOnNews()

        // The slug path is URL-encoded, so "story%2Ftransit-line-opens" arrives as one path part.
        // The wait checks only that "transit-line-opens" shows up.
        NewsLaunch.open(link("news-app://slug/story%2Ftransit-line-opens"))
        waitFor { showsStory(activity, "transit-line-opens") }
    }

    @Test
    fun aSlugLinkThatStartsTheAppOpensItsStoryOnceTheAppIsReady() {
        // Here the link is the launching intent rather than a newIntent call. So the story has to
        // be opened as part of startup, and the test waits for it instead of asserting at once.
        val activity = NewsLaunch.start(link("news-app://slug/story%2Ftransit-line-opens"))

        waitFor { showsStory(activity, "transit-line-opens") }
    }

    @Test
    fun aLinkToTheSitesOwnStoryOpensItInTheApp() {
        val activity = NewsLaunch.startOnNews()
        val story = link("http://localhost:8089/news/cms/story/transit-line-opens")
        // The manifest's link filter names the site the app knows as its own.
        assertEquals(NewsActivity::class.java.name, activity.packageManager.resolveActivity(story, 0)!!.activityInfo.name)

        // The intent is delivered only after the resolve check above, so the wait measures how the
        // activity handles it, not how it is routed.
        NewsLaunch.open(story)
        waitFor { showsStory(activity, "transit-line-opens") }
    }

    @Test
    fun theSignOnCallbackIsHandedOnToTheSignInScreens() {
        NewsLaunch.startOnNews()
        val callback = "news-app://callback?token=abc"

        NewsLaunch.open(link(callback))
        // The callback is not shown as a screen; it is broadcast app-wide. The last broadcast
        // should carry action "com.news.app", the full link under "url" and "google" as provider.
        val broadcast = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals("com.news.app", broadcast.action)
        assertEquals(callback, broadcast.getStringExtra("url"))
        assertEquals("google", broadcast.getStringExtra("provider"))
    }
}
