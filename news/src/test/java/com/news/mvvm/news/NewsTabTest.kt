package com.news.mvvm.news

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.news.NewsActivity
import com.news.R
import com.news.stubs.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** From the program's start: the splash hands over to the News tab, one tab per primary section, each a headlines list. */
@RunWith(RobolectricTestRunner::class)
class NewsTabTest {

    private fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility != View.VISIBLE) return into
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }

    @Test
    fun newsTabShowsTheSectionsAndTheirHeadlines() {
        StubServer.start()
        StubServer.reset()
        val activity = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline &&
            !texts(activity.window.decorView).contains("City council approves a leaner budget")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(50)
        }

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content_frame)
        assertTrue(fragment.toString(), fragment is NewsFragment)
        val tabs = fragment!!.requireView().findViewById<TabLayout>(R.id.tab_layout)!!
        assertEquals(listOf("Top News", "Local", "Business", "Sports"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Unselected section names stay readable on the tab bar's colour.
        assertTrue(ColorUtils.calculateContrast(tabs.tabTextColors!!.defaultColor, (tabs.background as ColorDrawable).color) >= 4.5)
        assertTrue(texts(activity.window.decorView).contains("City council approves a leaner budget"))
    }
}
