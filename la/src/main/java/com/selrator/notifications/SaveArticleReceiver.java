/*
 * Handles a notification action that saves an article as a favourite through the article manager.
 * It then cancels the notification and closes system dialogs without waiting for the save to
 * finish.
 */
package com.selrator.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selrator.IMainApp;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;

import java.util.Collections;

public class SaveArticleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This marks the article as a favourite without opening the app. The subscription only
        // starts the request; a failure is logged.
        String url = intent.getExtras().getString("url");
        ((IMainApp) context.getApplicationContext()).getMainAppController().getArticleManager().setUserArticleStatus(true, Collections.singletonList(url), UserArticleStatus.Type.FAVORITE).take(1).subscribe(result -> { }, throwable -> Log.w("SaveArticleReceiver", "Saving article failed", throwable));
        // Falls back to id 0 when the extra is missing.
        int notificationId = intent.getIntExtra("notification_id", 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        // Runs right after subscribing, so the notification is dismissed even if the save later
        // fails.
        context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }
}
