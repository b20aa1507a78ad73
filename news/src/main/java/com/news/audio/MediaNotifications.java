/*
 * Posts and removes the media-style playback notification for a story audio track. notify starts a
 * background task that loads the track's artwork through Glide, then builds and posts the
 * notification on the main thread. The notification has rewind, play-or-pause and fast-forward
 * actions, a delete intent that sends stop, and a tap intent that opens the target activity with
 * the track link. It is bound to the media session's token, and clear cancels it by the same fixed
 * id.
 */
package com.news.audio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.lorsavan.utils.Logger;
import com.news.R;

import java.util.concurrent.ExecutionException;

final class MediaNotifications {

    public enum Playback {
        PLAYING,
        PAUSED
    }

    /**
     * The builder and the channel created in buildNotification both use this id, so the
     * notification is posted to the low-importance channel registered there.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "tutorialspoint_01";
    /**
     * One fixed id, so each notify replaces the previous notification and clear removes it.
     */
    private static final int NOTIFICATION_ID = 101;

    /**
     * The activity class the tap intent launches, given once at construction.
     */
    private final Class<?> targetActivity;

    public MediaNotifications(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
    }

    /**
     * The artwork is fetched in the background, and the notification is posted from onPostExecute
     * on the main thread.
     */
    void notify(Context context, MediaSession session, StoryAudioTrack track, Playback playback) {

        Logger.i("Notifying on %s.", playback);

        // Each call needs a new task, because an AsyncTask can execute only once. The lambda
        // captures context, session and playback, so the notification is built with the state
        // passed to this call once the artwork is ready.
        new BuildNotification(track, bitmap ->
            buildNotification(context, session, track, bitmap, playback)).execute(context);
    }

    /**
     * Blocks on the Glide request, so it must run off the main thread. On failure, including a
     * null URL, it falls back to the bundled notification icon.
     */
    private static Bitmap download(@NonNull Context context, @NonNull String url) {

        try {
            // submit().get() blocks the calling thread until Glide has decoded the bitmap or
            // failed.
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (ExecutionException | InterruptedException | NullPointerException e) {
            Logger.e(e);
        }

        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification);
    }

    /**
     * Clears notifications.
     *
     * @param context Current context.
     */
    void clear(@NonNull Context context) {

        Logger.i("Clearing notifications..");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Only the fixed id is cancelled; other notifications from the app are left in place.
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    private void buildNotification(Context context, MediaSession session, StoryAudioTrack storyAudioTrack, Bitmap largeIcon, Playback playback) {

        Logger.i("Building notifications for %s status", playback);

        Intent openActivity = new Intent(context, targetActivity);
        openActivity.setData(Uri.parse(storyAudioTrack.getLinkUrl()));
        // CLEAR_TOP with SINGLE_TOP reuses a running activity instance, which receives the track
        // link as intent data.
        openActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 combined with FLAG_UPDATE_CURRENT makes an existing matching pending
        // intent take this intent's extras instead of a new one being created.
        PendingIntent onClickIntent = PendingIntent.getActivity(
                context,
                0,
                openActivity,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        // Title, text and info all show the track title. Actions are added in the order rewind,
        // play-or-pause, fast-forward, and setShowActionsInCompactView(0, 1, 2) refers to these
        // indices, so reordering the addAction calls changes the compact view. With PLAYING, index
        // 1 is Pause; with PAUSED, it is Play. Dismissing the notification fires the Stop intent.
        notificationBuilder
                .setShowWhen(false)
                .setColorized(false)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText(storyAudioTrack.getTitle())
                .setContentTitle(storyAudioTrack.getTitle())
                .setContentInfo(storyAudioTrack.getTitle())
                .setContentIntent(onClickIntent)
                .addAction(MediaControls.Remote.createAction(context, MediaControls.Action.Rewind))
                .addAction(MediaControls.Remote.createAction(context, playback == Playback.PLAYING ?
                        MediaControls.Action.Pause : MediaControls.Action.Play))
                .addAction(MediaControls.Remote.createAction(context, MediaControls.Action.FastForward))
                .setDeleteIntent(MediaControls.Remote.createIntent(context, MediaControls.Action.Stop))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(session.getSession().getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2));

        // If the service is unavailable, nothing is posted and no error is raised.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // createNotificationChannel does nothing if the channel already exists, so calling it
            // on every notify is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW
            );
            notificationManager.createNotificationChannel(notificationChannel);
            // Reusing NOTIFICATION_ID replaces a notification already showing, for example
            // swapping Pause for Play when playback stops.
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * execute must be given exactly one Context, which doInBackground reads as context[0].
     */
    private static class BuildNotification extends AsyncTask<Context, Void, Bitmap> {

        interface OnCompleteListener {
            void onComplete(Bitmap bitmap);
        }

        private final StoryAudioTrack storyAudioTrack;
        private final OnCompleteListener listener;

        BuildNotification(StoryAudioTrack storyAudioTrack, OnCompleteListener listener) {

            this.storyAudioTrack = storyAudioTrack;
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(Context... context) {
            // Runs on a worker thread, which is what lets download block on Glide.
            return download(context[0], this.storyAudioTrack.getPlayerArtworkUrl());
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, so the listener builds and posts the notification there
            // with the downloaded or fallback bitmap.
            this.listener.onComplete(bitmap);
        }
    }
}
