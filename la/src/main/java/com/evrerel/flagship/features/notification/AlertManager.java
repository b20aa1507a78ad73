package com.evrerel.flagship.features.notification;

import com.evrerel.flagship.content.notifications.NotificationData;
import com.evrerel.flagship.content.notifications.NotificationModel;

import java.util.List;

import rx.Observable;

/**
 * The alerts received on this device.
 */
public interface AlertManager {
    /**
     * The alerts still fresh enough to list, then the list again after each change.
     */
    Observable<List<NotificationData>> getRecentNotifications();

    Observable<NotificationModel> getNotificationModel(NotificationData notificationData);

    Observable<Void> deleteNotification(NotificationData notificationData);

    Observable<Void> readNotifications(List<NotificationData> notifications);

    Observable<Void> clearAllNotifications();

    Observable<Boolean> getAlertsEnabled();
}
