/*
 * Receives the NotificationModel that was clicked.
 */
package com.evrerel.flagship.features.notification;

import com.evrerel.flagship.content.notifications.NotificationModel;

public interface NotificationClickListener {
    void onNotificationClick(NotificationModel notification);
}
