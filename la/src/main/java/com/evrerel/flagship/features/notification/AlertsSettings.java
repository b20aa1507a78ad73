package com.evrerel.flagship.features.notification;

import com.evrerel.flagship.content.notifications.SubscriptionTopicModel;

/**
 * Whether alerts are on, and the first-launch flag of the alerts screens.
 */
public interface AlertsSettings {
    boolean isFirstLaunch();

    void setFirstLaunch();

    void setAlertsEnabled(boolean alertsEnabled);

    /**
     * One alert topic and whether the user receives it.
     */
    final class AlertTopicInfo {
        public final SubscriptionTopicModel topic;
        public final boolean isEnabled;

        public AlertTopicInfo(SubscriptionTopicModel topic, boolean isEnabled) {
            this.topic = topic;
            this.isEnabled = isEnabled;
        }
    }
}
