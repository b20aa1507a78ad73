/*
 * Selects the Media tab and checks its featured gallery, the video list further down, and the
 * refresh banner with its arrow above the list. It then switches the tab to its second page, the
 * games page, and checks the web address that page loads.
 */
package com.news.mvvm.media

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.mvvm.games.GamesFragment
import com.news.widgets.Gallery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Media tab: served videos in the featured gallery and the list, then the games page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class MediaTest {

    @Test
    fun mediaShowsTheServedVideosThenTheGames() {
        val activity = NewsLaunch.startOnNews()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.action_media
        waitFor { content(activity) is Media }
        val media = content(activity) as Media

        // The featured videos head the tab in a gallery, and the video section's modules list them below.
        waitFor { "Harbor at sunset, in ninety seconds" in texts(activity) }
        val list = media.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // The condition scrolls by half the list's height before checking, so each evaluation
        // moves further down until the pier video's title has been laid out.
        waitFor { list.scrollBy(0, list.height / 2); "Dawn on the fishing pier" in texts(activity) }
        // The gallery is expected as the holder's first child.
        val gallery = media.requireView().findViewById<RelativeLayout>(R.id.holder)!!.getChildAt(0)
        assertTrue(gallery is Gallery)
        assertEquals("Harbor at sunset, in ninety seconds", gallery.findViewById<TextView>(R.id.title)!!.text.toString())
        media.requireView().findViewById<View>(R.id.update_available)!!.let { assertTrue(it.width > 0 && it.height > 0 && "Tap to refresh" in texts(it)) }
        media.requireView().findViewById<ImageView>(R.id.arrow)!!.let { assertTrue(NewsLaunch.showsIcon(it)) }
        // Tap to refresh sits above the list, covering none of its rows.
        assertTrue(media.requireView().findViewById<View>(R.id.update_available)!!.bottom <= list.top)

        media.select(1)
        // Both the fragment and its view are awaited, since requireView below throws while the
        // view is not yet created.
        waitFor { media.getFragment(1) is GamesFragment && media.getFragment(1)!!.view != null }
        val web = media.getFragment(1)!!.requireView().findViewById<WebView>(R.id.web_view)!!
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals(GamesFragment.WEB_LIGHT, shadowOf(web).lastLoadedUrl)
    }
}
