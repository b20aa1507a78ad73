/*
 * Keeps alert settings and received notifications on top of an AlertDataStore and the default
 * SharedPreferences. A single static instance is set with setDefaultInstance and returned by
 * getInstance. Notification lists reach callers through one shared BehaviorSubject.
 * getRecentNotifications drops and deletes entries older than 48 hours and pushes the rest.
 * Delete, read and clear run inside fromCallable, so they do nothing until subscribed; then they
 * push the store's full list. The on/off state lives in the data store, and the first-launch flag
 * lives in preferences.
 */
package com.selrator.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evrerel.flagship.content.notifications.NotificationData;
import com.evrerel.flagship.content.notifications.NotificationModel;
import com.evrerel.flagship.features.notification.AlertDataStore;
import com.evrerel.flagship.features.notification.AlertManager;
import com.evrerel.flagship.features.notification.AlertsSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class AlertsManager implements AlertManager, AlertsSettings {
    /**
     * 48 hours is 172,800,000 ms.
     */
    private static final long ALERT_TTL_MS = TimeUnit.HOURS.toMillis(48);
    private static AlertsManager instance;
    private final AlertDataStore alertDataStore;
    /**
     * Replays the last pushed list to each new subscriber, and every caller gets this same
     * subject.
     */
    private final BehaviorSubject<List<NotificationData>> recentNotifications = BehaviorSubject.create();
    private SharedPreferences sharedPreferences;

    public Observable<List<AlertsSettings.AlertTopicInfo>> getAlertsTopics() {
        return null;
    }

    public void enableAlertsTopic(String topic, boolean enable) {

    }

    @Override
    public final boolean isFirstLaunch() {
        // Reads true until setFirstLaunch has run once.
        return this.sharedPreferences.getBoolean("KEY_IS_FIRST_LAUNCH", true);
    }

    @Override
    public final void setFirstLaunch() {
        // commit writes to disk before returning.
        this.sharedPreferences.edit().putBoolean("KEY_IS_FIRST_LAUNCH", false).commit();
    }

    public static AlertsManager getInstance() {
        if (instance != null) {
            return instance;
        }
        // Thrown when no instance has been set.
        throw new IllegalStateException("You need setup the instance first. Use setDefaultInstance(...)");
    }

    public static void setDefaultInstance(AlertsManager alertsManager) {
        instance = alertsManager;
    }

    protected AlertsManager(Context context, AlertDataStore alertDataStore) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.alertDataStore = alertDataStore;
    }

    @Override
    public final Observable<List<NotificationData>> getRecentNotifications() {
        List<NotificationData> all = this.alertDataStore.getAll();
        Date date = new Date();
        ArrayList<NotificationData> recent = new ArrayList<>();
        ArrayList<NotificationData> expired = new ArrayList<>();
        for (NotificationData notificationData : all) {
            Date notificationDate = this.alertDataStore.strToDate(notificationData.timestamp);
            // Strict comparison: a notification stored 50 hours ago (180,000,000 ms) is expired,
            // while one exactly 48 hours old is kept.
            if (date.getTime() - notificationDate.getTime() > ALERT_TTL_MS) {
                expired.add(notificationData);
            } else {
                recent.add(notificationData);
            }
        }
        // Expired entries are collected during the scan and deleted only after it.
        for (NotificationData expiredData : expired) {
            this.alertDataStore.deleteData(expiredData);
        }
        // Pushed at call time, so the returned subject already holds the filtered list. Later
        // pushes from delete, read and clear carry getAll without the age filter.
        this.recentNotifications.onNext(recent);
        return this.recentNotifications;
    }

    @Override
    public final Observable<NotificationModel> getNotificationModel(NotificationData notificationData) {
        // The model is built when this method is called, not when someone subscribes.
        return Observable.just(new NotificationModel(notificationData.kicker, this.alertDataStore.strToDate(notificationData.timestamp), notificationData.storyUrl, notificationData, notificationData.imageUrl));
    }

    @Override
    public final Observable<Void> deleteNotification(final NotificationData notificationData) {
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public final Void call() throws Exception {
                AlertsManager.this.alertDataStore.deleteData(notificationData);
                AlertsManager.this.recentNotifications.onNext(AlertsManager.this.alertDataStore.getAll());
                return null;
            }
        });
    }

    @Override
    public final Observable<Void> readNotifications(final List<NotificationData> list) {
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public final Void call() throws Exception {
                // Keyed by notifId, so a duplicate id keeps the last entry in the list.
                Map<String, NotificationData> hashMap = new HashMap<>();
                for (NotificationData notificationData : list) {
                    // Marks the caller's objects as read in place before they are written to the
                    // store.
                    notificationData.isRead = true;
                    hashMap.put(notificationData.notifId, notificationData);
                }
                AlertsManager.this.alertDataStore.updateData(hashMap);
                AlertsManager.this.recentNotifications.onNext(AlertsManager.this.alertDataStore.getAll());
                return null;
            }
        });
    }

    @Override
    public final Observable<Void> clearAllNotifications() {
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public final Void call() throws Exception {
                AlertsManager.this.alertDataStore.clearAll();
                AlertsManager.this.recentNotifications.onNext(AlertsManager.this.alertDataStore.getAll());
                return null;
            }
        });
    }

    @Override
    public final Observable<Boolean> getAlertsEnabled() {
        // Reads the value once, when called; it doesn't follow later setAlertsEnabled calls.
        return Observable.just(Boolean.valueOf(this.alertDataStore.isAlertEnabled()));
    }

    public final boolean isAlertsEnabled() {
        return this.alertDataStore.isAlertEnabled();
    }

    @Override
    public final void setAlertsEnabled(boolean alertsEnabled) {
        this.alertDataStore.setAlertEnabled(alertsEnabled);
    }
}
