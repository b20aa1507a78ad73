/*
 * Builds a notification settings screen: it inflates the preferences XML, then adds one checkbox
 * for each segment the view model supplies. The view model is activity-scoped, so other fragments
 * of the same activity share it. Each toggle sends an analytic and updates the matching broker
 * tag. It also recounts how many boxes are checked, which enables or disables the optional
 * finish-setup button.
 */
package com.news.legacy.preferences

import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.fragment.app.activityViewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.news.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NotificationPreferencesFragment(
    // Defaulted so the fragment manager can make it anew after a restore; the host's onCreate then
    // replaces that one with a fragment from create.
    private val finishSetupButtonManager: FinishSetupButtonManager? = null
) : Hilt_NotificationPreferencesFragment() {

  companion object {
    @JvmStatic
    fun create(finishSetupButtonManager: FinishSetupButtonManager):
        NotificationPreferencesFragment {
      return NotificationPreferencesFragment(finishSetupButtonManager)
    }
  }

  private val notificationPreferencesViewModel:
    NotificationPreferencesViewModel by activityViewModels()

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    // This must run before renderSegments, which adds to the preferenceScreen this call creates.
    setPreferencesFromResource(R.xml.notification_preferences_screen, rootKey)
    renderSegments()
    notificationPreferencesViewModel.sendScreenAnalytic()
  }

  private fun renderSegments() {
    // Number of checked segments; the finish button stays enabled while at least one is checked
    var count = 0

    val value = TypedValue()
    // Resolves the preferenceTheme attribute so checkboxes built in code match the styling of
    // XML-inflated ones.
    context?.theme?.resolveAttribute(R.attr.preferenceTheme, value, true)
    val themeWrapper = ContextThemeWrapper(context, value.resourceId)

    notificationPreferencesViewModel.getPushNotificationsSegments()?.takeIf {
      it.isNotEmpty()
    }?.forEach {
      CheckBoxPreference(themeWrapper).apply {
        title = it.displayName
        key = it.identifier
        summary = it.description

        isEnabled = notificationPreferencesViewModel.isUaBrokerEnable(context)
        // A segment with no identifier is looked up as an empty tag.
        isChecked = notificationPreferencesViewModel.hasUaTag(it.identifier.orEmpty())
        if (isChecked) count += 1

        onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
          notificationPreferencesViewModel.sendPushPreferenceChangeAnalytic(
              preference.key, newValue as Boolean)
          notificationPreferencesViewModel.updateTag(preference.key, newValue)
          // This changes the captured count. With two boxes checked, unchecking one leaves 1 and
          // the button stays enabled; unchecking the other leaves 0 and disables it.
          if (newValue) count += 1 else count -= 1
          finishSetupButtonManager?.onButtonEnabled(count > 0)
          // Returning true lets the checkbox accept and store the new value.
          true
        }
        preferenceScreen.addPreference(this)
      }
    }
  }
}
