/*
 * Subclasses the push library's NotificationFactory, passing the context through and changing no
 * behaviour.
 */
package com.evrerel.sdk;

import android.content.Context;

import com.urbanairship.push.notifications.NotificationFactory;

public class WapoNotificationFactory extends NotificationFactory {

  public WapoNotificationFactory(Context context) {
    super(context);
  }

}
