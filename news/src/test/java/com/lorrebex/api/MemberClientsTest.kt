/*
 * Tests the entitlements, SSOR, newsletters and membership clients against the stub server, where
 * sign-in is login followed by a token exchange. The tests register readers, link receipts and
 * change subscriptions and privacy settings. Each later read is checked to confirm that the change
 * took effect. Failures show up as an HTTP code, an error message, null data or -1.
 */
package com.lorrebex.api

import com.android.billingclient.api.Purchase
import com.lorrebex.api.data.entitlements.Receipt
import com.lorrebex.extensions.toReceipt
import com.lorrebex.api.data.membership.RdpSettings
import com.lorrebex.api.data.ssor.FindConsumerResponse
import com.lorrebex.api.data.ssor.SsorErrorResponse
import com.news.NewsLaunch
import com.news.stubs.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MemberClientsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val configuration = StubBackEnd.configuration(context)
    private val entitlements = EntitlementsClient(configuration)

    /**
     * Each test starts from a reset stub server, because these tests register, link and subscribe,
     * which changes what later reads return.
     */
    @Before
    fun reset() = StubServer.reset()

    /**
     * Logs in, then exchanges the access token for the token the other calls take. The !! make a
     * failed login fail the test at this point.
     */
    private fun signIn(email: String, password: String): String = runBlocking {
        val login = entitlements.login(email, password)
        entitlements.exchangeToken(login.data!!.accessToken!!, context).data!!
    }

    @Test
    fun entitlementsGrantAccessOnlyFromALinkedSubscription() = runBlocking {
        val tokens = entitlements.register("new.reader@news.example", "reading-every-day", "90012", false)
        // Unlike signIn, this exchange is called without the context argument.
        val token = entitlements.exchangeToken(tokens.data!!.accessToken!!).data!!
        val before = entitlements.fetchRestrictions(null, token).data!!
        assertFalse(before.hasArticleAccess)

        // A purchased monthly digital product, converted with toReceipt so it can be linked to the
        // account.
        val purchase = Purchase("com.news", listOf("news_digital_monthly"), "purchase-token-1", Purchase.PurchaseState.PURCHASED)
        val receipt = purchase.toReceipt()
        assertEquals(true, entitlements.link(token, receipt).data?.data?.attributes?.success)
        val after = entitlements.fetchRestrictions(null, token).data!!
        assertTrue(after.hasArticleAccess)
        // Linking this product grants article access but not e-newspaper access.
        assertFalse(after.hasENewspaperAccess)
    }

    @Test
    fun entitlementsReportWrongPasswordsExpiredPlansAndRefusedReceipts() = runBlocking {
        val wrong = entitlements.login("lapsed@news.example", "not-the-password")
        // A wrong password gives 403 with a readable error message.
        assertEquals(403, wrong.responseCode)
        assertEquals("Wrong email or password.", wrong.error)

        val token = signIn("lapsed@news.example", "expired-plan")
        assertFalse(entitlements.fetchRestrictions(null, token).data!!.hasArticleAccess)
        // A receipt for an unknown product with a placeholder token is refused, which shows up as
        // null data from link.
        val unknown = Receipt().apply {
            data = Receipt.Data().apply { attributes = Receipt.Attributes().apply { productId = "other"; purchaseToken = "t" } }
        }
        assertNull(entitlements.link(token, unknown).data)
        // Without a token, the restrictions call gives -1.
        assertEquals(-1, entitlements.fetchRestrictions(null, null).responseCode)
    }

    @Test
    fun ssorClientResetsPasswordsAndFindsAccounts() = runBlocking {
        val ssor = SsorClient(configuration)
        assertEquals(true, ssor.passwordReset("registered@news.example").data)
        assertEquals(404, ssor.passwordReset("nobody@news.example").responseCode)

        // findUser answers through a callback, so both outcomes are recorded and
        // NewsLaunch.waitFor holds the test until one of them is set.
        var found: String? = null
        var failure: String? = null
        ssor.findUser("registered@news.example", object : SsorClient.SsorCallback<FindConsumerResponse>() {
            override fun onResponse(response: FindConsumerResponse) {
                found = response.masterId
            }

            override fun onFailure(errorResponse: SsorErrorResponse) {
                failure = errorResponse.errorDescription
            }
        })
        NewsLaunch.waitFor(10) { found != null || failure != null }
        assertEquals("mid-registered-0002", found)
        assertNull(failure)
    }
    @Test
    fun newslettersAndPrivacySettingsFollowTheSignedInReader() = runBlocking {
        val token = signIn("registered@news.example", "no-subscription")
        val masterId = "mid-registered-0002"
        val newsletters = NewslettersClient(configuration)
        assertEquals(listOf("nl-morning", "nl-business", "nl-sports"), newsletters.fetchNewsletters().data!!.data!!.map { it.id })
        assertEquals(0, newsletters.fetchSubscriptions(masterId, token).data!!.data!!.size)

        // Passing NotSubscribed adds the subscription (201) and passing Subscribed removes it
        // (200), so the status given is the one being left.
        val subscribed = newsletters.changeSubscriptionStatus(NewslettersClient.Status.NotSubscribed, "nl-sports", masterId, token)
        assertEquals(201, subscribed.responseCode)
        assertEquals(listOf("nl-sports"), newsletters.fetchSubscriptions(masterId, token).data!!.data!!.map { it.id })
        assertEquals(200, newsletters.changeSubscriptionStatus(NewslettersClient.Status.Subscribed, "nl-sports", masterId, token).responseCode)
        assertEquals(0, newsletters.fetchSubscriptions(masterId, token).data!!.data!!.size)
        // Without a master id and token, the change gives -1.
        assertEquals(-1, newsletters.changeSubscriptionStatus(NewslettersClient.Status.JustSubscribed, "nl-sports").responseCode)
        // A configuration without newsletter services gives error results, not a crash.
        val withoutNewsletters = NewslettersClient(configuration.copy(newsletterServices = null))
        assertEquals(-1, withoutNewsletters.fetchSubscriptions(masterId, token).responseCode)
        assertEquals(-1, withoutNewsletters.changeSubscriptionStatus(NewslettersClient.Status.NotSubscribed, "nl-sports", masterId, token).responseCode)

        val membership = MembershipClient(configuration)
        // RDP starts as true for this reader. The put turns it off through a callback, and a fresh
        // fetch confirms the new value was stored.
        assertEquals(true, membership.fetchRdpSetting(masterId, token).data?.data?.attributes?.rdp)
        val put = StubBackEnd.await<RdpSettings> { membership.putRdpSetting(masterId, token, false, it) }
        assertEquals(false, put.body()?.data?.attributes?.rdp)
        assertEquals(false, membership.fetchRdpSetting(masterId, token).data?.data?.attributes?.rdp)
    }
}
