/*
 * Supplies the classes and icons used to build push notifications. These are the main activity to
 * open, the receivers for the read and save actions, and drawable resources for the small and
 * large icons.
 */
package com.evrerel.sdk;

import com.selrator.BaseMainActivity;
import com.selrator.notifications.ReadArticleReceiver;
import com.selrator.notifications.SaveArticleReceiver;
import com.evrerel.flagship.features.notification.NotificationBuilderProvider;

public class WapoNotificationBuilderProvider implements NotificationBuilderProvider {

  private WapoApplication mApplication;

  public WapoNotificationBuilderProvider() {
  }

  public WapoNotificationBuilderProvider(WapoApplication application) {
    mApplication = application;
  }

  @Override public Class<?> getMainActivity() {
    return BaseMainActivity.class;
  }

  @Override public Class<?> getReadArticleReceiver() {
    return ReadArticleReceiver.class;
  }

  @Override public Class<?> getSaveArticleReceiver() {
    return SaveArticleReceiver.class;
  }

  /**
   * The small icon uses a dedicated push drawable, while the large icon reuses the launcher icon.
   */
  @Override public int getPushIcon() {
    return R.drawable.push_notification_icon;
  }

  @Override public int getLargePushIcon() {
    return R.drawable.ic_launcher;
  }

}
