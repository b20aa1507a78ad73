/*
 * Supplies the notification factory with this app's icons, the activity to open, and the broadcast
 * receivers for the read and save actions. The factory builds intents and action buttons from
 * these classes and adds no save button when the save receiver is null.
 */
package com.dorbeza.notifications;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.cyvarix.next.la.R;
import com.dorbeza.LatApp;
import com.dorbeza.activities.MainActivity;
import com.selrator.notifications.ReadArticleReceiver;
import com.selrator.notifications.SaveArticleReceiver;
import com.evrerel.sdk.WapoNotificationBuilderProvider;

/**
 * Notification builder provider for lat
 */
public class LatNotificationBuilderProvider extends WapoNotificationBuilderProvider {

  private final LatApp app;

  public LatNotificationBuilderProvider(Context context) {
    // The cast requires the application object itself; any other context fails with
    // ClassCastException.
    app = (LatApp) context;
  }

  @DrawableRes
  @Override
  public int getPushIcon() {
    return com.evrerel.sdk.R.drawable.PushNotification_Icon;
  }

  @DrawableRes
  @Override
  public int getLargePushIcon() {
    return R.drawable.PushNotification_Icon_Large;
  }

  @Override
  public Class<?> getMainActivity() {
    return MainActivity.class;
  }

  @Override
  public Class<?> getReadArticleReceiver() {
    return ReadArticleReceiver.class;
  }

  @Override
  public Class<?> getSaveArticleReceiver() {
    return SaveArticleReceiver.class;
  }
}
