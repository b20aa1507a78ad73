// Stand-in for the Urban Airship SDK (com.urbanairship.push.PushManager): the device channel, its tags (kept in
// shared preferences) and the notification factory.
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static final String PREFS = "com.urbanairship.push";
    private final SharedPreferences prefs;
    private NotificationFactory notificationFactory;

    public PushManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A random UUID is made locally on first construction, while the SDK's channel id comes
        // from server registration and is null until that succeeds.
        if (!prefs.contains("channel_id")) {
            prefs.edit().putString("channel_id", UUID.randomUUID().toString()).apply();
        }
    }

    public String getChannelId() {
        return prefs.getString("channel_id", null);
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        prefs.edit().putBoolean("user_notifications_enabled", enabled).apply();
    }

    public Set<String> getTags() {
        return new HashSet<>(prefs.getStringSet("tags", new HashSet<String>()));
    }

    void setTags(Set<String> tags) {
        prefs.edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    public TagEditor editTags() {
        return new TagEditor(this);
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    public NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }
}
