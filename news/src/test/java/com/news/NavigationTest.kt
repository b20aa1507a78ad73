/*
 * Drives the Navigation service, bound from ServiceLocator, against a NewsActivity started by
 * NewsLaunch. The first test opens free stories until the meter runs out and the paywall takes the
 * content frame. The second routes URLs into the app or out to another app by domain. The third
 * runs launchBilling against PlayStoreStandIn, whose products and purchase flag the test sets and
 * which is reset after every test.
 */
package com.news

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreStandIn
import com.android.billingclient.api.ProductDetails
import com.lorrebex.api.data.bs.articles.Promo
import com.news.NewsLaunch.content
import com.news.NewsLaunch.waitFor
import com.news.legacy.paywall.Paywall
import com.news.mvvm.news.NewsFragment
import com.news.mvvm.stories.fragments.RichTextStoryFragment
import com.news.mvvm.web.PersistentWeb
import com.news.services.locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Navigation: stories behind the meter, and links by where they lead. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class NavigationTest {

    @After
    fun emptyTheStore() = PlayStoreStandIn.reset()

    /**
     * Builds a Promo with a link under the site's story path and the RichTextStoryPage view. The
     * tests expect openStory to show such a promo as a RichTextStoryFragment. The title is just
     * the slug.
     */
    private fun story(slug: String) = Promo().apply {
        linkUrl = "http://localhost:8089/news/cms/story/$slug"
        promoView = "RichTextStoryPage"
        title = slug
    }

    @Test
    fun storiesOpenUntilTheFreeOnesAreReadThenThePaywallShows() {
        val activity = NewsLaunch.startOnNews()
        val news = content(activity) as NewsFragment
        val navigation = ServiceLocator.bind(Navigation::class.java)

        // The served configuration allows 5 free stories per period.
        listOf("city-council-approves-budget", "port-shipping-rebound", "startup-raises-funding",
            "housing-prices-ease", "coach-contract-extension").forEach { slug ->
            navigation.openStory(news, story(slug), true)
            // Each story must be showing before the next one is opened. That way every one of the
            // five is counted against the meter, in order.
            waitFor { (content(activity) as? RichTextStoryFragment)?.arguments?.toString()?.contains(slug) == true }
        }
        // The sixth story is past the five free ones, so the paywall should take the content frame
        // instead of the story.
        navigation.openStory(news, story("transit-line-opens"), true)
        waitFor { content(activity) is Paywall }
    }

    @Test
    fun linksOpenInTheAppOrOutsideByTheirDomain() {
        val activity = NewsLaunch.startOnNews()
        val news = content(activity) as NewsFragment
        val navigation = ServiceLocator.bind(Navigation::class.java)

        // A page on the app's own host and path should open in the in-app PersistentWeb screen.
        navigation.openUrl(news, "http://localhost:8089/news/pages/faq")
        waitFor { content(activity) is PersistentWeb }

        navigation.openUrl(news, "https://www.example.org/elsewhere")
        // A foreign domain should go to another app through a started VIEW activity. The in-app
        // web screen stays as the content.
        val outside = shadowOf(activity).nextStartedActivity
        assertEquals("https://www.example.org/elsewhere", outside.dataString)
        assertTrue(content(activity) is PersistentWeb)
    }

    @Test
    fun billingLeavesTheReaderUnpaidUntilTheStoreSellsTheOffer() {
        val activity = NewsLaunch.startOnNews()
        val navigation = ServiceLocator.bind(Navigation::class.java)
        var subscribed: Boolean? = null

        // With no products in the store, the callback should report false, so the reader stays
        // unsubscribed.
        navigation.launchBilling(activity) { subscribed = it }
        waitFor { subscribed != null }
        assertFalse(subscribed!!)

        // Adding the monthly subscription and letting the next purchase flow succeed should turn
        // the same call into a true result.
        PlayStoreStandIn.products.add(ProductDetails("news_digital_monthly", BillingClient.ProductType.SUBS,
            "Unlimited digital access", "Every story, every day.", "$4.99", "USD"))
        PlayStoreStandIn.nextFlowPurchases = true
        // Clearing subscribed ensures the second wait only ends on the new callback's value.
        subscribed = null
        navigation.launchBilling(activity) { subscribed = it }
        waitFor { subscribed != null }
        assertTrue(subscribed!!)
        // A successful purchase should also send "news.access.Update" as the last broadcast.
        assertEquals("news.access.Update", shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last().action)
    }
}
