package com.evrerel.flagship.features.notification;

import rx.Observable;

/**
 * Implemented by screens that host the alerts list.
 */
public interface AlertManagerProvider {
    Observable<? extends AlertManager> getAlertManager();
}
