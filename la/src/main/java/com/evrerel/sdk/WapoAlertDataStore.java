/*
 * Implements AlertDataStore without keeping any state. The mutators do nothing, getAll returns a
 * new empty list on each call, isAlertEnabled always reports false, and strToDate ignores its text
 * and returns the current time.
 */
package com.evrerel.sdk;

import com.evrerel.flagship.content.notifications.NotificationData;
import com.evrerel.flagship.features.notification.AlertDataStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class WapoAlertDataStore implements AlertDataStore {

    public final void addData(NotificationData alertData) {
    }

    public final void deleteData(NotificationData alert) {
    }

    public final List<NotificationData> getAll() {
        return new ArrayList<>();
    }

    public final boolean isAlertEnabled() {
        return false;
    }

    public final void setAlertEnabled(boolean isAlertEnabled) {
    }

    public final Date strToDate(String dateText) {
        return new Date();
    }

    @Override
    public final void clearAll() {
    }

    public final void updateData(Map<String, NotificationData> map) {
    }
}
