package com.evrerel.flagship.features.notification;

import android.support.v4.app.Fragment;

/**
 * This interface is to allow fragments hosted by the AlertsActivity to communicate requests
 * for fragment creation or actions from within the fragment like sending exceptions.
 */
public interface AlertsActivity {
    public Fragment openAlertsList();
    public Fragment openAlertsSettings();
    /**
     * Opens one notification, identified by its id and its date, both passed as strings.
     */
    public void openNotification(String notificationId, String notificationDate);
    public void sendException(Throwable e);
    public AlertsSettings getAlertsSettings();
}
