/*
 * Opens Settings from the News tab's menu item and reaches the Preferences fragment nested in its
 * child fragment manager. It then checks the configured rows, the do-not-sell dialog, log-out and
 * the push-notification segments. Configuration changes made through ConfigurationService come
 * before openSettings, so the screen is built from them. The last two tests build
 * NotificationPreferencesActivity from the intent that UaBroker.enable starts from the News
 * activity.
 */
package com.news.legacy.preferences

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import android.widget.Button
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import androidx.preference.Preference
import com.lorrebex.api.data.configuration.Segment
import com.lorsavan.utils.FontScaler
import com.news.NewsActivity
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.legacy.paywall.Paywall
import com.news.mvvm.web.AccountCenter
import com.news.services.AdBroker
import com.news.services.AuthFlow
import com.news.services.Services
import com.news.services.UaBroker
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Settings open from the News tab's menu: the configured pages, the reader's choices and their rows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class SettingsTest {

    private fun openSettings(activity: NewsActivity): Preferences {
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        // Both conditions are needed because Settings appears before its nested Preferences
        // fragment is attached; returning earlier would cast null and fail.
        waitFor { content(activity) is Settings && content(activity)!!.childFragmentManager.findFragmentById(R.id.content) != null }
        return content(activity)!!.childFragmentManager.findFragmentById(R.id.content) as Preferences
    }

    /**
     * Looks a row up by its key's string resource; the !! makes a missing row fail the test at the
     * lookup itself.
     */
    private fun Preferences.row(key: Int): Preference = findPreference(getString(key))!!

    @Test
    fun settingsShowTheConfiguredPagesAndKeepTheFontSize() {
        val activity = NewsLaunch.startOnNews()
        val preferences = openSettings(activity)

        assertEquals("Log in or register", preferences.row(R.string.login_preference_key).title)
        // The summary shows the app's version name and, in parentheses, its version code.
        assertEquals("Version 5.1.02 (275)", preferences.row(R.string.version_preference_key).summary)
        assertEquals("Partners", preferences.row(R.string.partner_pages_preference_key).title)
        assertTrue(texts(activity).containsAll(listOf("Settings", "Manage account", "Breaking news", "Local")))

        val fontSize = preferences.row(R.string.font_size_preference_key) as ListPreference
        assertEquals("Medium", fontSize.summary)
        // callChangeListener runs the listener the screen attached without a click, and the next
        // assertion shows that listener itself moves the summary from Medium to Large.
        fontSize.callChangeListener("Large")
        assertEquals("Large", fontSize.summary)

        preferences.row(R.string.terms_of_service_preference_key).performClick()
        waitFor { content(activity) is AccountCenter }
        // Terms of service opens an AccountCenter page whose "url" argument is the served terms
        // page.
        assertEquals("http://localhost:8089/news/pages/terms", content(activity)!!.arguments!!.getString("url"))
    }

    @Test
    fun doNotSellAppliesOnlyAChangedChoice() {
        val activity = NewsLaunch.startOnNews()
        val preferences = openSettings(activity)

        val row = preferences.row(R.string.rdp_enabled_preference_key)
        assertEquals("Privacy settings", row.title)
        row.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val apply = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val toggle = dialog.findViewById<SwitchCompat>(R.id.toggle)!!
        val optOut = dialog.findViewById<TextView>(R.id.optOutText)!!
        // Apply starts disabled and the opt-out text hidden, since the choice has not changed yet.
        assertFalse(apply.isEnabled)
        assertEquals(View.GONE, optOut.visibility)

        // Apply follows whether the toggle differs from its starting state. Switching it on
        // enables Apply and shows the signed-out opt-out text, and switching it back off disables
        // Apply again.
        toggle.isChecked = true
        assertTrue(apply.isEnabled)
        assertEquals(activity.getString(R.string.logged_out_opt_out), optOut.text.toString())
        toggle.isChecked = false
        assertFalse(apply.isEnabled)
        toggle.isChecked = true
        apply.performClick()
        // The applied choice is read back through AdBroker, waited on because applying may finish
        // after the click returns.
        waitFor { AdBroker.instance().isRdpEnabled(activity) }
    }

    @Test
    fun settingsAndTheDoNotSellDialogOpenWithoutConfiguredPrivacyServices() {
        val activity = NewsLaunch.startOnNews()
        // Set after startup but before Settings opens, so both the screen and the dialog are built
        // with privacyServices null; the test only needs the dialog to show.
        ServiceLocator.bind(ConfigurationService::class.java).configuration.privacyServices = null
        val preferences = openSettings(activity)
        preferences.row(R.string.rdp_enabled_preference_key).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aSubscriberLogsOutAndIsThenOfferedTheSubscription() {
        val activity = NewsLaunch.startOnNews()
        // Signing in before Settings opens makes the rows start in their subscriber state: Log
        // out, and Subscription with the plan as summary.
        Services.signIn(activity, "subscriber@news.example", "reading-daily")
        val preferences = openSettings(activity)
        val login = preferences.row(R.string.login_preference_key)
        val subscribe = preferences.row(R.string.subscribe_preference_key)
        assertEquals("Log out", login.title)
        assertEquals("Subscription", subscribe.title)
        assertEquals("Unlimited", subscribe.summary)
        subscribe.performClick()
        // For a subscriber, the subscription row replaces nothing; Settings stays the shown
        // content.
        assertTrue(content(activity) is Settings)

        login.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits on the same row object, which the open screen retitles after log-out without being
        // reopened.
        waitFor { login.title == "Log in or register" }
        assertFalse(ServiceLocator.bind(AuthFlow::class.java).isLoggedIn(activity))
        assertEquals("Subscribe", subscribe.title)
        subscribe.performClick()
        // Once signed out, the same subscription row opens the paywall instead.
        waitFor { content(activity) is Paywall }
    }

    @Test
    fun notificationsTurnedOnInSettingsStayInSettingsAndFollowTheTickedSegments() {
        val activity = NewsLaunch.startOnNews()
        // A configured segment may come without an identifier.
        ServiceLocator.bind(ConfigurationService::class.java).configuration.pushNotifications!!.apply {
            // The added segment has only a displayName, and the screen must still build with it
            // among the configured ones.
            segments = segments!! + Segment().apply { displayName = "Weather" }
        }
        val preferences = openSettings(activity)
        val push = preferences.row(R.string.push_notification_preference_key) as PreferenceCategory
        // The switch is the category's first child, and each segment's checkbox is keyed by its
        // identifier, as breaking-news is.
        val switch = push.getPreference(0) as SwitchPreference
        val breaking = push.findPreference<CheckBoxPreference>("breaking-news")!!
        // Segment boxes stay disabled until notifications are switched on.
        assertFalse(breaking.isEnabled)

        switch.performClick()
        assertTrue(breaking.isEnabled)
        // Switching notifications on from Settings starts no activity, unlike UaBroker.enable in
        // the next two tests.
        assertNull(shadowOf(activity).nextStartedActivity)
        breaking.performClick()
        // Ticking a segment adds its identifier as a tag on UaBroker.
        assertTrue(ServiceLocator.bind(UaBroker::class.java).hasTag("breaking-news"))
    }

    @Test
    fun notificationPreferencesFinishOnlyWithASegmentTicked() {
        val activity = NewsLaunch.startOnNews()
        ServiceLocator.bind(UaBroker::class.java).enable(activity, true)
        // enable started NotificationPreferencesActivity from the News activity, and that started
        // intent builds the screen here.
        val screen = Robolectric.buildActivity(NotificationPreferencesActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.notifications_content_frame) as PreferenceFragmentCompat
        val finish = screen.findViewById<Button>(R.id.finishSetupButton)!!
        assertTrue(finish.width > 0 && finish.height > 0 && finish.text == "Finish setup")
        val local = fragment.findPreference<CheckBoxPreference>("local")!!
        assertEquals("News from around the region", local.summary)

        // Finish follows whether any segment is ticked: one tick enables it, unticking disables
        // it, and ticking again lets a tap finish the activity.
        local.performClick()
        assertTrue(finish.isEnabled)
        local.performClick()
        assertFalse(finish.isEnabled)
        local.performClick()
        finish.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun notificationPreferencesComeBackAfterARotation() {
        val activity = NewsLaunch.startOnNews()
        ServiceLocator.bind(UaBroker::class.java).enable(activity, true)
        // recreate destroys and rebuilds the activity as a rotation would.
        val screen = Robolectric.buildActivity(NotificationPreferencesActivity::class.java, shadowOf(activity).nextStartedActivity).setup().recreate().get()
        // Runs the restored fragment's pending transactions so that findFragmentById finds it
        // attached.
        screen.supportFragmentManager.executePendingTransactions()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.notifications_content_frame) as PreferenceFragmentCompat
        val local = fragment.findPreference<CheckBoxPreference>("local")!!
        local.performClick()
        local.performClick()
        // Two taps leave the segment unticked, and the disabled button shows that the restored
        // fragment still drives it.
        assertFalse(screen.findViewById<Button>(R.id.finishSetupButton)!!.isEnabled)
    }
}
