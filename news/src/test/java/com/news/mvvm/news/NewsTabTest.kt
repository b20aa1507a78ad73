package com.news.mvvm.news

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.news.NewsLaunch
import com.news.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the program's start: the splash hands over to the News tab, one tab per primary section, each a headlines list. */
@RunWith(RobolectricTestRunner::class)
class NewsTabTest {

    @Test
    fun newsTabShowsTheSectionsAndTheirHeadlines() {
        val activity = NewsLaunch.startOnNews()

        val fragment = NewsLaunch.content(activity)
        assertTrue(fragment.toString(), fragment is NewsFragment)
        val tabs = fragment!!.requireView().findViewById<TabLayout>(R.id.tab_layout)!!
        assertEquals(listOf("Top News", "Local", "Business", "Sports"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Unselected section names stay readable on the tab bar's colour.
        assertTrue(ColorUtils.calculateContrast(tabs.tabTextColors!!.defaultColor, (tabs.background as ColorDrawable).color) >= 4.5)
        assertTrue(NewsLaunch.texts(activity).contains("City council approves a leaner budget"))
        // The top headline's more button shows its icon.
        assertTrue(activity.findViewById<ImageView>(R.id.more)!!.let(NewsLaunch::showsIcon))
    }
}
