package com.news.legacy.preferences

import androidx.preference.ListPreference
import androidx.preference.Preference
import com.lorsavan.utils.FontScaler
import com.news.NewsActivity
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.mvvm.web.AccountCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Settings open from the News tab's menu: the configured pages, the reader's choices and their rows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class SettingsTest {

    private fun openSettings(activity: NewsActivity): Preferences {
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        waitFor { content(activity) is Settings && content(activity)!!.childFragmentManager.findFragmentById(R.id.content) != null }
        return content(activity)!!.childFragmentManager.findFragmentById(R.id.content) as Preferences
    }

    private fun Preferences.row(key: Int): Preference = findPreference(getString(key))!!

    @Test
    fun settingsShowTheConfiguredPagesAndKeepTheFontSize() {
        val activity = NewsLaunch.startOnNews()
        val preferences = openSettings(activity)

        assertEquals("Log in or register", preferences.row(R.string.login_preference_key).title)
        assertEquals("Version 5.1.02 (275)", preferences.row(R.string.version_preference_key).summary)
        assertEquals("Partners", preferences.row(R.string.partner_pages_preference_key).title)
        assertTrue(texts(activity).containsAll(listOf("Settings", "Manage account", "Breaking news", "Local")))

        val fontSize = preferences.row(R.string.font_size_preference_key) as ListPreference
        assertEquals("Medium", fontSize.summary)
        fontSize.callChangeListener("Large")
        assertEquals("Large", fontSize.summary)

        preferences.row(R.string.terms_of_service_preference_key).performClick()
        waitFor { content(activity) is AccountCenter }
        assertEquals("http://localhost:8089/news/pages/terms", content(activity)!!.arguments!!.getString("url"))
    }
}
