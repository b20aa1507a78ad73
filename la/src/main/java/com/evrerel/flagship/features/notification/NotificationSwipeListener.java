/*
 * Receives the NotificationModel that was swiped.
 */
package com.evrerel.flagship.features.notification;

import com.evrerel.flagship.content.notifications.NotificationModel;

public interface NotificationSwipeListener {
    void onNotificationSwiped(NotificationModel notification);
}
