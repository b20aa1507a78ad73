/*
 * Tests the access meter through a fresh AccessManager bound after Services.reset, so no earlier
 * test's reading count carries over. Stories are synthetic promos told apart by link URL.
 * isAllowed answers through a callback that the test only sees after idling the main looper. A
 * signed-out reader gets a metered allowance, while a signed-in subscriber's plan grants every
 * story but still meters e-newspaper pages.
 */
package com.news.services.access

import android.os.Looper
import com.lorrebex.api.data.bs.articles.Promo
import com.news.services.Services
import com.news.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccessManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var accessManager: AccessManager

    @Before
    fun start() {
        Services.reset(context)
        accessManager = ServiceLocator.bind(AccessManager::class.java)
    }

    /**
     * Each n gives a distinct link URL, so the meter counts it as a separate story; the same n
     * gives the same story, which is why rereading story 3 stays free.
     */
    private fun story(n: Int, paywallTier: String? = null) = Promo().apply {
        linkUrl = "http://localhost/story-$n"
        promoView = "RichTextStory"
        this.paywallTier = paywallTier
    }

    private fun access(promo: Promo): Access {
        var answer: Access? = null
        accessManager.isAllowed(context, promo) { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        // Fails the test if the callback has not fired once the looper is idle.
        return answer!!
    }

    @Test
    fun meteredStoriesRunOutAfterTheFreeOnesOfThePeriod() {
        // The served configuration allows 5 free stories per 30 days.
        (1..5).forEach { assertTrue(access(story(it)).isGranted) }
        assertTrue("a story already read stays free", access(story(3)).isGranted)
        val denied = access(story(6))
        assertEquals(false, denied.isGranted)
        assertEquals(Access.Reason.PERIOD_LIMIT_REACHED, denied.reason)

        // The subscriber-only tier is refused with its own reason, even for story 1, which was
        // already read.
        val subscriberOnly = access(story(1, paywallTier = "subscriber-only"))
        assertEquals(Access.Reason.SUBSCRIPTION_ONLY, subscriberOnly.reason)
    }

    @Test
    fun subscribersReadEverything() {
        Services.signIn(context, "subscriber@news.example", "reading-daily")
        (1..7).forEach { assertTrue(access(story(it)).isGranted) }
        assertTrue(access(story(8, paywallTier = "subscriber-only")).isGranted)

        var page: Access? = null
        (1..3).forEach { n -> accessManager.isAllowed(context, "page-$n") { page = it } }
        assertEquals("a digital plan doesn't cover the e-newspaper beyond its 2 free pages",
            Access.Reason.PERIOD_LIMIT_REACHED, page?.reason)
    }
}
