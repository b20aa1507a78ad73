/*
 * Drives the paywall under Robolectric against PlayStoreStandIn, which is stocked with one monthly
 * subscription before each test and emptied after it. openPaywall opens the paywall from the News
 * screen through Navigation.showPaywall and waits for the featured offer's texts before any test
 * acts. The purchase tests tell a sale from an unpaid purchase by counting "news.access.Update"
 * broadcasts. The close, log-in and alert tests each wait for the shown content to stop being, or
 * turn from, the Paywall.
 */
package com.news.legacy.paywall

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import com.news.mvvm.authentication.Authorization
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
import org.robolectric.shadows.ShadowDialog

/** The paywall: the configured featured offer, bought through the store (unpaid unless it sells), its log-in link, and its alert when the store has no offer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class PaywallTest {

    @Before
    fun stockTheStore() {
        // Because this runs before every test, each openPaywall finds news_digital_monthly at
        // $4.99 USD, with the title and description the later text checks look for.
        PlayStoreStandIn.products.add(ProductDetails("news_digital_monthly", BillingClient.ProductType.SUBS,
            "Unlimited digital access", "Every story, every day.", "$4.99", "USD"))
    }

    @After
    fun emptyTheStore() = PlayStoreStandIn.reset()

    private fun openPaywall(): NewsActivity {
        val activity = NewsLaunch.startOnNews()
        Navigation.showPaywall(content(activity)!!, false, Paywall.Source.Articles)
        // Waiting on both the fragment type and the button label means the assertions below run
        // only once the offer's texts are on screen.
        waitFor { content(activity) is Paywall && "Subscribe monthly" in texts(activity) }
        assertTrue(texts(activity).containsAll(listOf("Unlimited digital access", "Billed monthly. Cancel anytime.")))
        assertTrue(NewsLaunch.hidesTheScreenUnder(activity))
        return activity
    }

    /**
     * Counts every broadcast with this action that the application has sent so far; tests expect 1
     * after a sale and 0 after an unpaid purchase.
     */
    private fun accessUpdates() = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.count { it.action == "news.access.Update" }

    @Test
    fun aPurchaseOfTheFeaturedOfferConfirmsAndUpdatesAccess() {
        val activity = openPaywall()
        // Set before the tap so that the store flow it starts ends in a purchase;
        // anUnpaidPurchaseGrantsNoAccess leaves it unset and gets the unpaid path.
        PlayStoreStandIn.nextFlowPurchases = true
        val tryFree = activity.findViewById<TextView>(R.id.tryFree)!!
        // Checks that the button is laid out with a size and a background, not merely present in
        // the hierarchy.
        assertTrue(tryFree.width > 0 && tryFree.height > 0 && tryFree.background != null && tryFree.text.toString() == "Subscribe monthly")
        tryFree.performClick()

        waitFor { activity.findViewById<View>(R.id.confirmationPage)!!.visibility == View.VISIBLE }
        assertEquals(1, accessUpdates())
    }

    @Test
    fun theCloseIconOfADismissiblePaywallShowsAndClosesIt() {
        val activity = openPaywall()
        val close = activity.findViewById<ImageView>(R.id.close)!!
        assertTrue(close.drawable != null && NewsLaunch.onScreen(close))

        close.performClick()
        waitFor { content(activity) !is Paywall }
    }

    @Test
    fun aSignedOutReaderSeesTheLogInLinkAndItOpensTheSignIn() {
        val activity = openPaywall()
        val logIn = activity.findViewById<TextView>(R.id.logIn)!!
        assertEquals("Already a subscriber?", activity.findViewById<TextView>(R.id.alreadyASubscriber)!!.text.toString())
        assertEquals("Log in", logIn.text.toString())
        assertTrue(NewsLaunch.onScreen(activity.findViewById(R.id.alreadyASubscriber)!!) && NewsLaunch.onScreen(logIn))
        assertEquals(activity.getColor(R.color.colorAccent), logIn.currentTextColor)

        logIn.performClick()
        waitFor { content(activity) is Authorization }
    }

    @Test
    fun withNoProductInTheStoreThePaywallSaysTheOffersAreUnavailable() {
        // Undoes the @Before stocking, so the paywall opens with no offer and shows the pricing
        // alert instead of the featured text.
        PlayStoreStandIn.reset()
        val activity = NewsLaunch.startOnNews()
        Navigation.showPaywall(content(activity)!!, false, Paywall.Source.Articles)

        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.paywall_pricing_error_message), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // With no offer loaded, the button keeps a default label rather than the offer's one.
        assertEquals("Subscribe now", activity.findViewById<TextView>(R.id.tryFree)!!.text.toString())
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The alert's positive button leaves the paywall.
        waitFor { content(activity) !is Paywall }
    }

    @Test
    fun anUnpaidPurchaseGrantsNoAccess() {
        val activity = openPaywall()
        // nextFlowPurchases is not set here, so the purchase does not complete.
        activity.findViewById<View>(R.id.tryFree)!!.performClick()

        waitFor { "The subscription could not be completed." in texts(activity) }
        // Access is shown unchanged in three ways: no access broadcast, the paywall still showing,
        // and hasArticleAccess false.
        assertEquals(0, accessUpdates())
        assertTrue(content(activity) is Paywall)
        assertFalse(ServiceLocator.bind(AuthFlow::class.java).hasArticleAccess())
    }
}
