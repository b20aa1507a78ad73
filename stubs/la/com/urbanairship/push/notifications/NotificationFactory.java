// Stand-in for the Urban Airship SDK (com.urbanairship.push.notifications.NotificationFactory): builds the
// notification for a push; subclasses supply it.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public class NotificationFactory {
    protected final Context context;
    private static int nextId = 1000;

    public NotificationFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public Notification createNotification(PushMessage message, int notificationId) {
        return null;
    }

    public int getNextId(PushMessage message) {
        synchronized (NotificationFactory.class) {
            return nextId++;
        }
    }
}
