/*
 * Reads the night-mode flag from the app's default shared preferences and turns its changes into
 * an RxJava stream. Each call to getNightModeStatus makes its own subject, seeded with the current
 * value, and its own preference listener. That listener is registered when the stream is
 * subscribed and unregistered when it is unsubscribed. Repeated equal values are dropped, so
 * subscribers see only changes.
 */
package com.evrerel.flagship.features.nightmode;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.BehaviorSubject;

/**
 * Whether night mode is on: the boolean KEY_NIGHT_MODE in the app's default preferences, false
 * when unset. getNightModeStatus emits the current value and then each change.
 */
public class NightModeManager {
    public static final String KEY_NIGHT_MODE = "night_mode";

    private final SharedPreferences prefs;
    private final NightModeStorage storage;

    public NightModeManager(Context context) {
        // Using the application context means the preferences do not keep a reference to a
        // short-lived context such as an activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        storage = new NightModeStorage() {
            @Override
            public boolean readNightModeStatus() {
                return prefs.getBoolean(KEY_NIGHT_MODE, false);
            }
        };
    }

    public boolean getImmediateNightModeStatus() {
        return storage.readNightModeStatus();
    }

    public Observable<Boolean> getNightModeStatus() {
        // The seed is read when this method runs, and a subscriber receives it as its first value.
        final BehaviorSubject<Boolean> status = BehaviorSubject.create(getImmediateNightModeStatus());
        final SharedPreferences.OnSharedPreferenceChangeListener listener =
                new SharedPreferences.OnSharedPreferenceChangeListener() {
                    @Override
                    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                        // The listener is called for every preference key, and only this key
                        // triggers a fresh read.
                        if (KEY_NIGHT_MODE.equals(key)) {
                            status.onNext(storage.readNightModeStatus());
                        }
                    }
                };
        // distinctUntilChanged drops repeats, so reads of true, true, false reach subscribers as
        // true, false.
        return status.distinctUntilChanged()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        prefs.registerOnSharedPreferenceChangeListener(listener);
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // After unsubscribing, preference changes no longer feed this stream's
                        // subject.
                        prefs.unregisterOnSharedPreferenceChangeListener(listener);
                    }
                });
    }
}
