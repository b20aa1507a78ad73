/*
 * Exposes the injected push configuration's segments and passes the fragment's requests to
 * UaBroker and Analytics. Every broker or analytics dependency is a default parameter, resolved
 * from ServiceLocator or the Analytics object, so callers can pass other instances.
 */
package com.news.legacy.preferences

import android.content.Context
import androidx.lifecycle.ViewModel
import com.lorrebex.api.data.configuration.PushNotifications
import com.lorrebex.api.data.configuration.Segment
import com.lorsavan.utils.Logger
import com.news.analytics.Analytics
import com.news.analytics.Event
import com.news.services.UaBroker
import com.news.services.locator.ServiceLocator
import javax.inject.Inject

class NotificationPreferencesViewModel @Inject constructor(
  private val pushNotifications: PushNotifications?
) : ViewModel() {

  /**
   * This is null when no PushNotifications was injected.
   */
  fun getPushNotificationsSegments(): List<Segment>? = pushNotifications?.segments

  fun isUaBrokerEnable(
    context: Context, uaBroker: UaBroker = ServiceLocator.bind(UaBroker::class.java)
  ) = uaBroker.isEnabled(context)

  fun hasUaTag(tag: String, uaBroker: UaBroker = ServiceLocator.bind(UaBroker::class.java)) =
      uaBroker.hasTag(tag)

  /**
   * The fragment passes the preference key, which is the segment identifier, as segmentName.
   */
  fun sendPushPreferenceChangeAnalytic(
    segmentName: String?,
    value: Boolean,
    analytics: Analytics = Analytics
  ) {
    // A true value is sent as a section turn-on action and false as turn-off, both under the
    // notification-selection event.
    analytics.send(Event(Analytics.EventName.NOTIFICATION_SELECTION,
        if (value) Analytics.ActionType.SECTION_TURN_ON else Analytics.ActionType.SECTION_TURN_OFF,
        segmentName))
  }

  fun sendScreenAnalytic(analytics: Analytics = Analytics) {
    analytics.sendAppScreen(Analytics.ScreenName.NOTIFICATION_SELECTION)
  }

  fun sendFinishSetUpAnalytic(analytics: Analytics = Analytics) {
    analytics.send(
      Event(Analytics.EventName.NOTIFICATION_SELECTION, Analytics.ActionType.ITEM_SELECTED,
          Analytics.ActionValue.FINISH_SET_UP)
    )
  }

  fun updateTag(
    preferenceKey: String,
    value: Boolean,
    uaBroker: UaBroker = ServiceLocator.bind(UaBroker::class.java)
  ) {
    // The change is logged only when the broker reports success; a false result is not logged.
    if (uaBroker.updateTag(preferenceKey, value)) {
      Logger.i("Tag (%s) is %s", preferenceKey, if (value) "added" else "removed")
    }
  }
}
