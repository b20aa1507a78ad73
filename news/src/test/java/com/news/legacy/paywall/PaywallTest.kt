package com.news.legacy.paywall

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreStandIn
import com.android.billingclient.api.ProductDetails
import com.news.Navigation
import com.news.NewsActivity
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.services.AuthFlow
import com.news.services.locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The paywall: the configured featured offer, bought through the store (unpaid unless it sells). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class PaywallTest {

    @Before
    fun stockTheStore() {
        PlayStoreStandIn.products.add(ProductDetails("news_digital_monthly", BillingClient.ProductType.SUBS,
            "Unlimited digital access", "Every story, every day.", "$4.99", "USD"))
    }

    @After
    fun emptyTheStore() = PlayStoreStandIn.reset()

    private fun openPaywall(): NewsActivity {
        val activity = NewsLaunch.startOnNews()
        Navigation.showPaywall(content(activity)!!, false, Paywall.Source.Articles)
        waitFor { content(activity) is Paywall && "Subscribe monthly" in texts(activity) }
        assertTrue(texts(activity).containsAll(listOf("Unlimited digital access", "Billed monthly. Cancel anytime.")))
        return activity
    }

    private fun accessUpdates() = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.count { it.action == "news.access.Update" }

    @Test
    fun aPurchaseOfTheFeaturedOfferConfirmsAndUpdatesAccess() {
        val activity = openPaywall()
        PlayStoreStandIn.nextFlowPurchases = true
        activity.findViewById<View>(R.id.tryFree)!!.performClick()

        waitFor { activity.findViewById<View>(R.id.confirmationPage)!!.visibility == View.VISIBLE }
        assertEquals(1, accessUpdates())
    }

    @Test
    fun anUnpaidPurchaseGrantsNoAccess() {
        val activity = openPaywall()
        activity.findViewById<View>(R.id.tryFree)!!.performClick()

        waitFor { "The subscription could not be completed." in texts(activity) }
        assertEquals(0, accessUpdates())
        assertTrue(content(activity) is Paywall)
        assertFalse(ServiceLocator.bind(AuthFlow::class.java).hasArticleAccess())
    }
}
