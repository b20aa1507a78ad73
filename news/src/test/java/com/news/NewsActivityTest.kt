/*
 * Runs NewsActivity's shell through NewsLaunch and polls with waitFor for each visible effect.
 * Choosing a bottom tab swaps the fragment in the content frame, and reselecting News scrolls its
 * first Headlines list back to the top. Back returns to the News tab before it finishes the
 * activity. Immersive mode moves the holder view down by its height and back. Enabling
 * notifications starts their preferences screen.
 */
package com.news

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.news.NewsLaunch.content
import com.news.NewsLaunch.waitFor
import com.news.legacy.preferences.NotificationPreferencesActivity
import com.news.mvvm.me.MeFragment
import com.news.mvvm.media.Media
import com.news.mvvm.news.NewsFragment
import com.news.mvvm.sections.fragments.headlines.Headlines
import com.news.mvvm.sections.fragments.headlines.StandaloneHeadlines
import com.news.services.UaBroker
import com.news.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The shell: bottom tabs, tab reselect, back, the mini audio player and immersive mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class NewsActivityTest {

    /**
     * The non-null assertion makes a missing bottom bar fail right here rather than later inside a
     * test.
     */
    private fun tabs(activity: NewsActivity): BottomNavigationView = activity.findViewById(R.id.bottomNavigation)!!

    @Test
    fun eachTabOpensItsScreen() {
        val activity = NewsLaunch.startOnNews()

        tabs(activity).selectedItemId = R.id.action_media
        waitFor { content(activity) is Media }
        tabs(activity).selectedItemId = R.id.action_me
        waitFor { content(activity) is MeFragment }
        // The served feature flags turn the spotlight tab on; it shows its configured section's headlines.
        assertTrue(tabs(activity).menu.findItem(R.id.action_spotlight).isVisible)
        tabs(activity).selectedItemId = R.id.action_spotlight
        // The spotlight screen only counts once its headline text is rendered, not just when the
        // fragment is attached.
        waitFor { content(activity) is StandaloneHeadlines && "Heat wave warning issued for the weekend" in NewsLaunch.texts(activity) }
        tabs(activity).selectedItemId = R.id.action_news
        waitFor { content(activity) is NewsFragment }
    }

    @Test
    fun reselectingNewsTakesTheHeadlinesBackToTheTop() {
        val activity = NewsLaunch.startOnNews()
        // The first page under News is cast to Headlines. Its RecyclerView is the list scrolled
        // below.
        val headlines = (content(activity) as NewsFragment).getFragment(0) as Headlines
        val list = headlines.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Scrolling to the last item makes the first visible position non-zero. That way the later
        // return to zero proves the reselect did the scrolling.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0 }

        // Choosing the News tab while it is already selected counts as a reselect. It should
        // scroll the list and keep NewsFragment as the content.
        tabs(activity).selectedItemId = R.id.action_news
        waitFor { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0 }
        assertTrue(content(activity) is NewsFragment)
    }

    @Test
    fun backReturnsToTheNewsTabBeforeLeaving() {
        val activity = NewsLaunch.startOnNews()
        tabs(activity).selectedItemId = R.id.action_media
        waitFor { content(activity) is Media }

        // The first back from another tab should select News and leave the activity open.
        activity.onBackPressed()
        waitFor { content(activity) is NewsFragment }
        assertEquals(R.id.action_news, tabs(activity).selectedItemId)
        assertTrue(!activity.isFinishing)

        // A second back, now on News, should finish the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun immersiveModeSlidesTheBottomBarAway() {
        val activity = NewsLaunch.startOnNews()
        val holder = activity.findViewById<View>(R.id.holder)!!

        activity.onImmersiveModeEnter()
        // Entering immersive mode should move the holder down by at least its own height, out of
        // view.
        waitFor { holder.translationY >= holder.height }
        activity.onImmersiveModeExit()
        waitFor { holder.translationY == 0f }
        // A non-zero height rules out a false pass, since a zero-height holder would satisfy both
        // waits without moving.
        assertNotEquals(0, holder.height)
    }

    @Test
    fun turningNotificationsOnOpensTheirPreferences() {
        val activity = NewsLaunch.startOnNews()

        // Enabling with true should start NotificationPreferencesActivity right away, which the
        // next started activity shows.
        ServiceLocator.bind(UaBroker::class.java).enable(activity, true)
        assertEquals(NotificationPreferencesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
