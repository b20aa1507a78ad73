/*
 * Starts NewsActivity under three start-up conditions and checks what the splash screen ends on.
 * With the served data ready, it opens the News tab. With no network, it shows an error panel
 * whose button retries. With a raised minimumVersion in the served configuration, it shows an
 * update panel whose button opens the store listing. After each test the sample data is served
 * again, so an edited configuration does not carry over.
 */
package com.news

import android.net.ConnectivityManager
import android.widget.Button
import android.widget.TextView
import android.view.View
import com.news.NewsLaunch.content
import com.news.NewsLaunch.waitFor
import com.news.mvvm.news.NewsFragment
import com.news.services.Services
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** App start: NewsApplication.initialize and its three outcomes on the splash screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class NewsApplicationTest {
    private val app = RuntimeEnvironment.getApplication()
    @After
    fun serveTheSampleData() = Services.serveSampleData()

    /**
     * The non-null assertion makes a missing panel view fail at the lookup itself.
     */
    private fun panel(activity: NewsActivity, id: Int): View = activity.findViewById<View>(id)!!

    @Test
    fun aReadyAppOpensTheNewsTabWithTheServedStories() {
        val activity = NewsLaunch.startOnNews()

        assertTrue(content(activity) is NewsFragment)
        assertTrue(NewsApplication.instance().isReady)
    }

    @Test
    fun withoutInternetTheErrorPanelTriesAgain() {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        // The current NetworkInfo is saved so it can be restored later, which is what lets the
        // retry succeed.
        val network = manager.activeNetworkInfo
        // A null active network makes startup see no internet.
        connectivity.setActiveNetworkInfo(null)
        val activity = NewsLaunch.start()
        waitFor { panel(activity, R.id.error_panel).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.unable_to_launch_no_internet), (panel(activity, R.id.error) as TextView).text)
        val action = panel(activity, R.id.action) as Button
        assertEquals(app.getString(R.string.try_again), action.text)

        connectivity.setActiveNetworkInfo(network)
        // With the network restored, the Try again button reruns startup, which should reach the
        // News tab.
        action.performClick()
        waitFor { content(activity) is NewsFragment }
    }

    @Test
    fun anOutdatedVersionIsSentToTheStore() {
        // Raising minimumVersion from 5.0.0 to 5.2.0 makes the running app count as outdated. That
        // should bring up the kill-switch message.
        Services.serveEdited("news/configuration.json") { it.replace("\"minimumVersion\": \"5.0.0\"", "\"minimumVersion\": \"5.2.0\"") }

        val activity = NewsLaunch.start()
        waitFor { panel(activity, R.id.error_panel).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.unable_to_launch_kill_switch), (panel(activity, R.id.error) as TextView).text)
        val action = panel(activity, R.id.action) as Button
        assertEquals(app.getString(R.string.update), action.text)

        action.performClick()
        // The Update button should open the market link for the com.news package.
        assertEquals("market://details?id=com.news", shadowOf(activity).nextStartedActivity.dataString)
    }
}
