package com.news.mvvm.news

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.mvvm.sections.fragments.headlines.Headlines
import com.news.services.Services
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Pulling the headlines down reloads them from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class PullToRefreshTest {

    @After
    fun serveTheSampleData() = Services.serveSampleData()

    @Test
    fun pullingTheHeadlinesDownShowsTheServersNewTitles() {
        val activity = NewsLaunch.startOnNews()
        val news = content(activity) as NewsFragment
        val top = news.childFragmentManager.fragments.filterIsInstance<Headlines>().first { it.isResumed }

        // The newsroom retitles the top story.
        Services.serveEdited("news/stories.json") { it.replace("\"promoTitle\": \"City council approves a leaner budget\"", "\"promoTitle\": \"Council passes the budget at dawn\"") }

        val swipe = top.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!
        // The pull's spinner animation ends in the layout's refresh listener; Robolectric runs no view
        // animations, so the test calls that listener as the animation's end does.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { "Council passes the budget at dawn" in texts(activity) }
        assertFalse("City council approves a leaner budget" in texts(activity))
    }
}
