/*
 * Contract for a store of notification entries plus an alerts-enabled flag: list, add, delete,
 * clear, bulk-update entries keyed by string, and parse date text into a Date.
 */
package com.evrerel.flagship.features.notification;

import com.evrerel.flagship.content.notifications.NotificationData;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface AlertDataStore {
    boolean isAlertEnabled();

    void setAlertEnabled(boolean enabled);

    List<NotificationData> getAll();

    void addData(NotificationData data);

    void deleteData(NotificationData data);

    void clearAll();

    void updateData(Map<String, NotificationData> notificationDatas);

    Date strToDate(String dateText);

}
