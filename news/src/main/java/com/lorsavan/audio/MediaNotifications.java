/*
 * Posts and removes the single media-style notification for the player service. notify first runs
 * a BuildNotification task that loads the album image on a background thread. Back on the main
 * thread, it then builds the notification with rewind, play or pause, and fast-forward buttons
 * whose pending intents come from MediaControls.Remote. Dismissing the notification sends Stop to
 * the service. Every notification uses one fixed id, so each notify replaces the previous one and
 * clear removes it.
 */
package com.lorsavan.audio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.lorsavan.R;
import com.lorsavan.utils.Logger;

import java.util.concurrent.ExecutionException;

final class MediaNotifications {

    private static final String NOTIFICATION_CHANNEL_ID = "tutorialspoint_01";
    /**
     * This fixed id is shared by notify and clear, so at most one notification from this class is
     * shown at a time.
     */
    private static final int NOTIFICATION_ID = 101;

    public enum Playback {
        PLAYING,
        PAUSED,
    }

    static class BuildNotification extends AsyncTask<Context, Void, Bitmap> {

        private final OnCompleteListener listener;
        private final Album album;

        interface OnCompleteListener {
            void onComplete(Bitmap largeIcon);
        }

        BuildNotification(Album album, OnCompleteListener listener) {
            this.album = album;
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(Context... context) {
            return MediaNotifications.download(context[0], album.getImageUrl());
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread and receives either the album image or the fallback icon.
            listener.onComplete(bitmap);
        }
    }

    private void buildNotification(Context context, MediaSession mediaSession, Album album, Track track,
                                   Bitmap largeIcon, Playback playback) {
        Logger.i("Building notifications for %s status", playback);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        // Button index 1 shows Pause while playing and Play while paused, so tapping it sends the
        // opposite of the current state. The compact-view indices 0, 1 and 2 refer to the three
        // addAction calls in order, so all three buttons appear collapsed; reordering those calls
        // changes which buttons show.
        builder
                .setShowWhen(false)
                // Set the Notification style
                .setColorized(false)
                // Set Notification content information
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText(album.getTitle())
                .setContentTitle(track.getTitle())
                .setContentInfo(track.getTitle())

                // Add playback actions
                .addAction(MediaControls.Remote.createAction(context, MediaControls.Action.Rewind))
                .addAction(MediaControls.Remote.createAction(context, playback == Playback.PLAYING ? MediaControls.Action.Pause : MediaControls.Action.Play))
                .addAction(MediaControls.Remote.createAction(context, MediaControls.Action.FastForward))
                .setDeleteIntent(MediaControls.Remote.createIntent(context, MediaControls.Action.Stop))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSession().getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2));

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.
                NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Creating a channel whose id already exists does not reset it, so repeating this on
            // every notify has no extra effect; low importance keeps the notification silent.
            final NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    private static Bitmap download(Context context, String imageUrl) {
        Bitmap image;
        try {
            // submit().get() blocks until Glide returns a bitmap, which is why download is called
            // only from doInBackground.
            image = Glide.with(context).asBitmap().load(imageUrl).submit().get();
        } catch (ExecutionException | InterruptedException | NullPointerException e) {
            Logger.e(e);
            // On any caught failure, the notification's small icon resource is decoded and used as
            // the large icon instead.
            image = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification);
        }

        return image;
    }

    void clear(Context context) {
        Logger.i("Clearing notifications..");
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.
                NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    void notify(Context context, MediaSession mediaSession, Album album, Track track, Playback playback) {
        Logger.i("Notifying on %s.", playback);
        new BuildNotification(album, (icon) -> buildNotification(context, mediaSession, album, track, icon, playback)).
                execute(context);
    }
}
