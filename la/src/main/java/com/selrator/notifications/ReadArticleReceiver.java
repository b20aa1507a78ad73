/*
 * Handles a notification action that opens an article. It starts the app's main activity with the
 * URL and type from the broadcast extras, plus a flag marking it as opened from a notification. It
 * then cancels that notification by id and broadcasts a request to close system dialogs.
 */
package com.selrator.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrator.IMainApp;

public class ReadArticleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Class<?> mainActivity = ((IMainApp) context.getApplicationContext()).getMainAppController().getNotificationBuilderProvider().getMainActivity();
        String url = intent.getExtras().getString("url");
        String type = intent.getExtras().getString("type");
        Intent articleIntent = new Intent(context, mainActivity);
        // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP removes
        // activities above an existing main activity.
        articleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        articleIntent.putExtra("INTENT_EXTRA_NOTIFICATION_URL", url);
        articleIntent.putExtra("INTENT_EXTRA_NOTIFICATION_TYPE", type);
        articleIntent.putExtra("INTENT_EXTRA_FROM_NOTIFICATION", true);
        context.startActivity(articleIntent);
        // Falls back to id 0 when the extra is missing.
        int notificationId = intent.getIntExtra("notification_id", 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        // Collapses the notification shade after the action is tapped.
        context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }
}
