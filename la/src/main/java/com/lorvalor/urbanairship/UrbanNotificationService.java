/*
 * Holds a public static instance slot plus public fields for the alert store, notification builder
 * provider, notification factory and date format; the class sets none of them itself.
 */
package com.lorvalor.urbanairship;

import com.urbanairship.push.notifications.NotificationFactory;
import com.evrerel.flagship.features.notification.AlertDataStore;
import com.evrerel.flagship.features.notification.NotificationBuilderProvider;

import java.text.SimpleDateFormat;

public final class UrbanNotificationService {

  public static UrbanNotificationService instance;
  public AlertDataStore alertDataStore;
  public NotificationBuilderProvider notificationBuilderProvider;
  public NotificationFactory notificationFactory;
  public SimpleDateFormat simpleDateFormat;

}
