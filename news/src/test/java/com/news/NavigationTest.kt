package com.news

import com.lorrebex.api.data.bs.articles.Promo
import com.news.NewsLaunch.content
import com.news.NewsLaunch.waitFor
import com.news.legacy.paywall.Paywall
import com.news.mvvm.news.NewsFragment
import com.news.mvvm.stories.fragments.RichTextStoryFragment
import com.news.mvvm.web.PersistentWeb
import com.news.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Navigation: stories behind the meter, and links by where they lead. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class NavigationTest {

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
            waitFor { (content(activity) as? RichTextStoryFragment)?.arguments?.toString()?.contains(slug) == true }
        }
        navigation.openStory(news, story("transit-line-opens"), true)
        waitFor { content(activity) is Paywall }
    }

    @Test
    fun linksOpenInTheAppOrOutsideByTheirDomain() {
        val activity = NewsLaunch.startOnNews()
        val news = content(activity) as NewsFragment
        val navigation = ServiceLocator.bind(Navigation::class.java)

        navigation.openUrl(news, "http://localhost:8089/news/pages/faq")
        waitFor { content(activity) is PersistentWeb }

        navigation.openUrl(news, "https://www.example.org/elsewhere")
        val outside = shadowOf(activity).nextStartedActivity
        assertEquals("https://www.example.org/elsewhere", outside.dataString)
        assertTrue(content(activity) is PersistentWeb)
    }
}
