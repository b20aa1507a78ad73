/*
 * Runs AuthFlow's sign-in, subscription, logout, registration and password reset calls against the
 * test services. The tests run inside runBlocking, so each suspend call finishes before the
 * assertions that follow it. start runs Services.reset before every test and then takes AuthFlow
 * from the locator, so no test sees another's sign-in.
 */
package com.news.services

import com.news.services.locator.ServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var authFlow: AuthFlow

    @Before
    fun start() {
        Services.reset(context)
        authFlow = ServiceLocator.bind(AuthFlow::class.java)
    }

    @Test
    fun aSubscriberSignsInGetsArticleAccessAndLogsOut() = runBlocking {
        val login = authFlow.login(context, "subscriber@news.example", "reading-daily")
        // The login error is the assertion message, so a failed sign-in reports why.
        assertNotNull(login.error, login.data)
        assertTrue(authFlow.isLoggedIn(context))
        assertEquals(login.data, authFlow.token)
        assertTrue(authFlow.getSSORID().isNotEmpty())
        // Article access follows handleRestrictions, not login alone. fetchSubscription and then
        // handleRestrictions must run before it turns true.
        assertFalse("no access before the subscriptions are fetched", authFlow.hasArticleAccess())

        val restrictions = authFlow.fetchSubscription(context)?.data!!
        assertTrue(restrictions.hasArticleAccess)
        authFlow.handleRestrictions(context, restrictions)
        assertTrue(authFlow.hasArticleAccess())
        assertFalse("the subscription is digital only", authFlow.hasENewspaperAccess())

        authFlow.logout(context)
        assertFalse(authFlow.isLoggedIn(context))
        assertFalse(authFlow.hasArticleAccess())
        // After logout, fetchSubscription returns null rather than a result.
        assertNull(authFlow.fetchSubscription(context))
    }

    @Test
    fun aWrongPasswordAndALapsedPlanGiveNoAccess() = runBlocking {
        val wrong = authFlow.login(context, "subscriber@news.example", "not-the-password")
        assertNull(wrong.data)
        // A wrong password yields no data and a 403 response code.
        assertEquals(403, wrong.responseCode)
        assertFalse(authFlow.isLoggedIn(context))

        assertNotNull(authFlow.login(context, "lapsed@news.example", "expired-plan").data)
        val restrictions = authFlow.fetchSubscription(context)?.data!!
        authFlow.handleRestrictions(context, restrictions)
        assertFalse(authFlow.hasArticleAccess())
    }

    @Test
    fun registersANewAccountAndResetsPasswords() = runBlocking {
        assertNotNull(authFlow.register(context, "new.reader@news.example", "a-long-password", "90012", true).data)
        assertTrue(authFlow.isLoggedIn(context))
        // Registering the same address a second time gives 409.
        assertEquals(409, authFlow.register(context, "new.reader@news.example", "a-long-password", "90012", false).responseCode)

        assertEquals(true, authFlow.passwordReset("registered@news.example").data)
        // An address that was never registered gives null data rather than false.
        assertNull(authFlow.passwordReset("nobody@news.example").data)
    }
}
