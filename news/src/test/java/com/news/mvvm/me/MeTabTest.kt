/*
 * Drives the Me tab through three helpers: openMe selects the tab and returns its outer list,
 * section waits for and returns the attached row holding a title, and options taps a row's more
 * button and picks an item in the dialog that opens. The first test seeds eight recent promos
 * before opening the tab, then saves, deletes and opens see all. The second logs in through
 * AuthFlow and reads the recommendations. Rows below the fold are scrolled into view first,
 * because section searches only attached children.
 */
package com.news.mvvm.me

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorrebex.api.data.bs.articles.Promo
import com.news.NewsActivity
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.db.PromoRepository
import com.news.db.toPromoEntity
import com.news.mvvm.library.PromoList
import com.news.services.AuthFlow
import com.news.services.locator.ServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The Me tab: newsletters, perks, recommendations (signed in), the recent and saved lists, see all and the promo options. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class MeTabTest {

    private fun openMe(activity: NewsActivity): RecyclerView {
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.action_me
        waitFor { content(activity) is MeFragment }
        return (content(activity) as MeFragment).requireView().findViewById(R.id.recycler_view)!!
    }

    private fun section(list: RecyclerView, title: String): View {
        waitFor { (0 until list.childCount).any { title in texts(list.getChildAt(it)) } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }
    }

    /**
     * The dialog is read through Robolectric's record of the latest one shown; the wait ends once
     * it is showing, so the id lookup runs on that dialog.
     */
    private fun options(row: View, choice: Int) {
        row.findViewById<View>(R.id.more)!!.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(choice)!!.performClick()
    }

    @Test
    fun theReadersStoriesShowWithSeeAllAndTheirOptionsSaveAndDelete() {
        val activity = NewsLaunch.startOnNews()
        val promos = ServiceLocator.bind(PromoRepository::class.java)
        // The inserts run to completion inside runBlocking before the tab opens, so the Recent
        // section is built from all eight.
        runBlocking {
            (1..8).forEach { n ->
                promos.insert(Promo().apply { id = "st-$n"; title = "Read story $n"; promoView = "RichTextStoryPage"
                    // Story 8 goes in last and the tab lists it first, so Recent is ordered newest
                    // first.
                    linkUrl = "http://localhost:8089/news/cms/story/s$n" }.toPromoEntity(PromoRepository.PREFERENCE_KEY_NEW_RECENTS))
            }
        }
        val me = openMe(activity)
        assertEquals(listOf("Log in or Register to manage your newsletters.", "Morning Briefing"), texts(section(me, "Morning Briefing")).take(2))
        section(me, "Featured")

        // Six newest stories show, with see all for the rest.
        val recent = section(me, "Recent")
        assertEquals(listOf("Recent", "See all", "Read story 8", "Read story 7"), texts(recent).take(4))
        // Six of the eight stored stories are in the inner list; the other two are reached through
        // See all.
        assertEquals(6, recent.findViewById<RecyclerView>(R.id.meRecentAndSavedRecycler)!!.adapter!!.itemCount)

        // Saving the newest one adds the saved section.
        options(recent.findViewById<RecyclerView>(R.id.meRecentAndSavedRecycler)!!.getChildAt(0), R.id.save)
        waitFor { runBlocking { promos.getBookmarkedPromos() }.any { it.title == "Read story 8" } }
        me.scrollToPosition(3)
        section(me, "Saved")

        // Deleting it from the recent ones leaves the others.
        options(section(me, "Recent").findViewById<RecyclerView>(R.id.meRecentAndSavedRecycler)!!.getChildAt(0), R.id.delete)
        waitFor { "Read story 8" !in texts(section(me, "Recent")) }
        // The repository lists recents with the newest at the end: with stories 1 to 8 inserted
        // and 8 deleted, last is story 7.
        assertEquals("Read story 7", runBlocking { promos.getRecentPromos() }.last().title)

        section(me, "Recent").findViewById<View>(R.id.seeAll)!!.performClick()
        waitFor { content(activity) is PromoList.RecentFragment }
        assertTrue(NewsLaunch.hidesTheScreenUnder(activity))
        assertEquals("Read story 7", texts(content(activity)!!.requireView()).first { it.startsWith("Read story") })
    }

    @Test
    fun aSignedInReaderIsRecommendedTheNewestStories() {
        val activity = NewsLaunch.startOnNews()
        runBlocking { ServiceLocator.bind(AuthFlow::class.java).login(activity, "registered@news.example", "no-subscription") }
        val me = openMe(activity)
        me.scrollToPosition(2)
        // The recommendations row is found by one of its story titles, then its inner list is
        // read.
        val recommended = section(me, "Port shipping volumes rebound").findViewById<RecyclerView>(R.id.recommendedForYouRecycler)!!
        // The recommender ranks unread stories newest first; the Me tab shows a page of them (its page size, 5).
        assertEquals(listOf("City council approves a leaner budget", "Port shipping volumes rebound"), (0 until 2).map { recommended.getChildAt(it).findViewById<TextView>(R.id.title)!!.text.toString() })
        // The adapter holds five items, though only the first two attached ones are read above.
        assertEquals(5, recommended.adapter!!.itemCount)
    }
}
