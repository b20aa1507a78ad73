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
     * Opens one notification's link: in a web view when type is "WEB", natively otherwise.
     */
    public void openNotification(String url, String type);
    public void sendException(Throwable e);
    public AlertsSettings getAlertsSettings();
}
