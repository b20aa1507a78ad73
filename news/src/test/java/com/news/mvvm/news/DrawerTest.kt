/*
 * Opens the News tab's drawer and checks its entries and Local's indicator, then clicks Education
 * to reach its standalone headlines. A second test opens search and settings from the menu, going
 * back to the News tab in between.
 */
package com.news.mvvm.news

import android.view.Gravity
import android.widget.ImageView
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.legacy.preferences.Settings
import com.news.mvvm.searchresults.SearchResults
import com.news.mvvm.sections.fragments.headlines.StandaloneHeadlines
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The News tab's drawer and menu, from the program's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class DrawerTest {

    @Test
    fun aSubsectionInTheDrawerOpensItsOwnHeadlines() {
        val activity = NewsLaunch.startOnNews()
        val news = content(activity) as NewsFragment
        news.binding.indicatorHolder.let { assertTrue(it.width > 0 && it.height > 0 && "Sections" in texts(it)) }
        // Robolectric runs no view animations, so the drawer opens without its slide.
        news.binding.drawerLayout.openDrawer(Gravity.START, false)
        waitFor { "Education" in texts(activity) }
        // The sections, the secondary pages after them, and Local's subsection under it.
        assertTrue(texts(activity).containsAll(listOf("Top News", "Local", "Education", "Business", "Sports", "Help", "Contact us")))

        val list = news.binding.sections.expandableList
        // Searches only the drawer list's attached children; first throws when no row holds the
        // name.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }
        assertTrue(NewsLaunch.showsIcon(row("Local").findViewById<ImageView>(R.id.indicator)!!))
        val row = row("Education")
        // performItemClick runs the list's own item click handling with the row's flat position,
        // as a tap would; the id passed is 0.
        list.performItemClick(row, list.getPositionForView(row), 0)
        // The safe cast gives null while another fragment is shown, so the condition stays false
        // until the headlines screen holds the Libraries story.
        waitFor { (content(activity) as? StandaloneHeadlines)?.let { "Libraries to stay open later on weekdays" in texts(activity) } == true }
        assertTrue("Schools and Libraries" in texts(activity))
        assertTrue(NewsLaunch.hidesTheScreenUnder(activity))
    }

    @Test
    fun theMenuOpensSearchAndSettings() {
        val activity = NewsLaunch.startOnNews()
        shadowOf(activity).clickMenuItem(R.id.action_search)
        waitFor { content(activity) is SearchResults }
        // Back pops search off, so the menu's next item is chosen from the News tab again.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { content(activity) is NewsFragment }
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        waitFor { content(activity) is Settings }
        assertTrue(NewsLaunch.hidesTheScreenUnder(activity))
    }
}
