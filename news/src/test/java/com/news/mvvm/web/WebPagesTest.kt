/*
 * Checks the app's in-app web pages. memberCenter reaches the account center through the settings
 * menu and its preference. page waits for the current fragment's web view to load a URL. tap calls
 * the web view client's shouldOverrideUrlLoading directly, so a test sees how the app routes a
 * link without loading it; true means the app took the link itself. Two tests change shared state
 * before switching tabs. One puts a fresh FeatureProviderRepository into the locator's private map
 * by reflection. The other clears the spotlight tab's destination section in the configuration.
 */
package com.news.mvvm.web

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.preference.Preference
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.news.legacy.ENewspaperWeb
import com.news.mvvm.spotlight.SpotlightWeb
import com.news.repositories.FeatureProviderRepository
import com.news.services.Services
import com.news.services.locator.ConfigurationService
import com.news.NewsActivity
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.legacy.paywall.Paywall
import com.news.legacy.preferences.Preferences
import com.news.legacy.preferences.Settings
import com.news.mvvm.stories.fragments.RichTextStoryFragment
import com.news.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** In-app web pages: the reader's cookies, subscription links and the site's own story links. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class WebPagesTest {

    /**
     * Base address the test server serves pages under; the expected loaded URLs are built from it.
     */
    private val base = "http://localhost:8089/news"

    /** Opens the member center from the News menu's settings and waits for its page to load. */
    private fun memberCenter(activity: NewsActivity): WebView {
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        // The settings screen is a container whose child fragment is Preferences, so the wait
        // looks one fragment level down.
        waitFor { content(activity)?.childFragmentManager?.findFragmentById(R.id.content) is Preferences }
        val preferences = content(activity)!!.childFragmentManager.findFragmentById(R.id.content) as Preferences
        // The member center preference is found by its key string and clicked, as a user would
        // click it.
        preferences.findPreference<Preference>(activity.getString(R.string.member_center_preference_key))!!.performClick()
        waitFor { content(activity) is AccountCenter }
        val web = content(activity)!!.requireView().findViewById<WebView>(R.id.web_view)!!
        // Waiting for a non-null last loaded URL ensures the web view was asked to load something
        // before the URL is compared.
        waitFor { shadowOf(web).lastLoadedUrl != null }
        assertEquals("$base/pages/account", shadowOf(web).lastLoadedUrl)
        assertTrue(NewsLaunch.hidesTheScreenUnder(activity))
        return web
    }

    private fun page(activity: NewsActivity): WebView {
        val web = content(activity)!!.requireView().findViewById<WebView>(R.id.web_view)!!
        waitFor { shadowOf(web).lastLoadedUrl != null }
        return web
    }

    private fun tap(web: WebView, url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)

    @Test
    fun aSubscribersPagesCarryTheSessionAndOpenTheSitesStoriesInTheApp() {
        val activity = NewsLaunch.startOnNews()
        // Signing in before the member center opens lets the page carry the subscriber's cookie
        // and user agent checked below.
        Services.signIn(activity, "subscriber@news.example", "reading-daily")
        val web = memberCenter(activity)

        val cookies = CookieManager.getInstance().getCookie("https://localhost")
        // The local host's cookies must include the member id cookie of the signed-in subscriber.
        assertTrue(cookies, cookies.contains("c_mId=mid-subscriber-0001"))
        assertTrue(web.settings.userAgentString, web.settings.userAgentString.contains("Verified-In-App-Purchase"))

        // For a subscriber, the app takes the subscribe link and answers with the
        // already-subscribed toast instead of a page.
        assertTrue(tap(web, "$base/pages/subscribe?offer=digital-monthly"))
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.already_subscribed) }

        // A story link from the site opens as a native rich text story page.
        assertTrue(tap(web, "$base/cms/story/port-shipping-rebound"))
        waitFor { content(activity) is RichTextStoryFragment }
    }

    @Test
    fun aSubscriptionLinkShowsTheUnsubscribedReaderThePaywall() {
        val activity = NewsLaunch.startOnNews()
        val web = memberCenter(activity)
        // Without a sign-in, the user agent marks the reader as a non-subscriber.
        assertTrue(web.settings.userAgentString.contains("Native-App-Non-Subscriber"))

        assertTrue(tap(web, "$base/pages/subscribe"))
        waitFor { content(activity) is Paywall }
    }

    @Test
    fun thePrintTabShowsTheWebEditionWhileTheNativeOneIsOff() {
        val activity = NewsLaunch.startOnNews()
        // A repository that has not fetched the served flags keeps the configured default: off.
        @Suppress("UNCHECKED_CAST")
        val services = ServiceLocator::class.java.getDeclaredField("SERVICES").apply { isAccessible = true }.get(null) as MutableMap<Class<*>, Any>
        services[FeatureProviderRepository::class.java] = FeatureProviderRepository()

        // Setting the selected item on the bottom navigation switches tabs as a tap would.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.action_print
        waitFor { content(activity) is ENewspaperWeb }
        assertEquals("http://localhost:8089/enews/web/", shadowOf(page(activity)).lastLoadedUrl)
    }

    @Test
    fun theSpotlightTabWithoutASectionShowsItsPage() {
        val activity = NewsLaunch.startOnNews()
        // The configuration object from the locator is changed in place, so the spotlight tab
        // finds no destination section.
        ServiceLocator.bind(ConfigurationService::class.java).configuration.spotlightTab!!.destinationSection = null

        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.action_spotlight
        waitFor { content(activity) is SpotlightWeb }
        assertEquals("$base/cms/sections/spotlight", shadowOf(page(activity)).lastLoadedUrl)
    }

    @Test
    fun aStoryWithCommentsOpensItsCommentsPageFromTheHeader() {
        val activity = NewsLaunch.startOnNews()
        NewsLaunch.open(Intent(Intent.ACTION_VIEW, Uri.parse("news-app://slug/story%2Friver-park-guide")))
        // Both conditions must hold before the click: the story page is in place, and its header's
        // comment button is shown.
        waitFor { content(activity) is RichTextStoryFragment && content(activity)!!.view?.findViewById<View>(R.id.commentButton)?.isShown == true }

        content(activity)!!.requireView().findViewById<View>(R.id.commentButton)!!.performClick()
        waitFor { content(activity) is CommentsWebFragment }
        assertEquals("$base/pages/faq", shadowOf(page(activity)).lastLoadedUrl)
    }
}
