/*
 * Turns playback commands into Android intents and back again. The Remote helpers wrap an action
 * string in a PendingIntent aimed at MediaPlayerService and send it. The service's start command
 * then builds a MediaControls and calls handleIncomingAction. That method turns the string back
 * into an Action and calls the matching transport control on the media session. Rewind and
 * FastForward seek relative to the player's current position. All other actions either map
 * directly to a transport call or read an absolute target from the intent's extras.
 */
package com.news.audio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.lorsavan.utils.Logger;
import com.news.R;

/**
 * Media controls wrapper provides a mapping of playback actions.
 */
public final class MediaControls {

    /**
     * These strings are the intent actions shared by the sender (Remote) and the receiver
     * (Action.create), so each must stay unique.
     */
    private static final String ACTION_PLAY = "news.audio.ACTION_PLAY";
    private static final String ACTION_PAUSE = "news.audio.ACTION_PAUSE";
    private static final String ACTION_STOP = "news.audio.ACTION_STOP";
    private static final String ACTION_SEEK_POSITION = "news.audio.ACTION_SEEK_POSITION";
    private static final String ACTION_REWIND = "news.audio.ACTION_REWIND";
    private static final String ACTION_FAST_FORWARD = "news.audio.ACTION_FAST_FORWARD";

    /**
     * This is the extra key for the absolute seek target. It is written by seekPosition and read
     * by the SeekPosition branch.
     */
    private static final String PARAMETER_POSITION = "position";

    /**
     * Available actions mapping to remote UI commands.
     */
    public enum Action {
        Play(ACTION_PLAY, R.drawable.ic_player_play),
        Pause(ACTION_PAUSE, R.drawable.ic_pause),
        /**
         * The one-argument constructor gives these two constants the icon id -1.
         */
        Stop(ACTION_STOP),
        SeekPosition(ACTION_SEEK_POSITION),
        Rewind(ACTION_REWIND, R.drawable.ic_rewind),
        FastForward(ACTION_FAST_FORWARD, R.drawable.ic_forward);

        private final String action;
        private final int iconId;

        Action(@NonNull String action, int iconId) {

            this.action = action;
            this.iconId = iconId;
        }

        Action(@NonNull String action) {
            this(action, -1);
        }

        String getAction() {
            return action;
        }

        /**
         * The enum constant name doubles as the notification button label, for example
         * "FastForward".
         */
        String getTitle() {
            return name();
        }

        int getIconId() {
            return iconId;
        }

        /**
         * The lookup ignores case and scans every constant in turn. An unknown string, or null
         * (equalsIgnoreCase(null) is false), gives null.
         */
        @Nullable
        static Action create(@Nullable String value) {
            for (Action action : values()) {
                if (action.getAction().equalsIgnoreCase(value)) {
                    return action;
                }
            }
            return null;
        }
    }

    /**
     * This is the step in milliseconds for Rewind and FastForward, because transport seekTo takes
     * milliseconds.
     */
    private static final int PLAY_SHIFT = 15000;

    private final MediaControllerCompat.TransportControls transportControls;
    private final MediaPlayerWrapper player;

    /**
     * The transport controls are fetched once from the session's controller, so the session must
     * already hold its platform session.
     */
    MediaControls(MediaSession session, MediaPlayerWrapper player) {

        this.transportControls = session.getSession().getController().getTransportControls();
        this.player = player;
    }

    void handleIncomingAction(Intent intent) {

        // A service restart can deliver a null intent, and a plain start may carry no action. Both
        // are only logged.
        if (intent == null || intent.getAction() == null) {
            Logger.w("Invalid intent or action");
            return;
        }

        Action action = Action.create(intent.getAction());

        if (action == null) {

            Logger.w("Invalid action");
            return;
        }
        Logger.i("Incoming action: %s", action.getAction());

        switch (action) {

            case Play:

                this.transportControls.play();
                break;

            case Pause:

                this.transportControls.pause();
                break;

            case Stop:

                this.transportControls.stop();
                break;

            case SeekPosition:

                Bundle extras = intent.getExtras();

                if (extras != null) {
                    // Bundle.getInt returns 0 when the key is missing, so extras without a
                    // position seek to the start.
                    this.transportControls.seekTo(extras.getInt(PARAMETER_POSITION));
                }
                break;

            case Rewind:

                // No clamping happens here. At 10000 ms this requests seekTo(-5000).
                this.transportControls.seekTo(this.player.getCurrentPosition() - PLAY_SHIFT);
                break;

            case FastForward:

                // At 30000 ms this requests seekTo(45000), and nothing here checks that against
                // the track duration.
                this.transportControls.seekTo(this.player.getCurrentPosition() + PLAY_SHIFT);
                break;
        }
    }

    /**
     * Remote control from external components.
     */
    public final static class Remote {

        /**
         * Each helper fires its PendingIntent at once, and the service receives it through
         * onStartCommand.
         */
        public static void stop(@NonNull Context context) {
            sendIntent(context, Action.Stop);
        }

        public static void pause(@NonNull Context context) {
            sendIntent(context, Action.Pause);
        }

        public static void resume(@NonNull Context context) {
            sendIntent(context, Action.Play);
        }

        public static void rewind(@NonNull Context context) {
            sendIntent(context, Action.Rewind);
        }

        public static void forward(@NonNull Context context) {
            sendIntent(context, Action.FastForward);
        }

        public static void seekPosition(@NonNull Context context, int milliseconds) {

            Intent intent = new Intent(context, MediaPlayerService.class)
                    .setAction(Action.SeekPosition.getAction())
                    .putExtra(PARAMETER_POSITION, milliseconds);

            // The action ordinal is the request code, so seeking gets its own PendingIntent slot.
            // FLAG_UPDATE_CURRENT replaces the stored extras, so each call delivers its newest
            // position rather than an older one. Android 12 and later also require an explicit
            // mutability flag.
            PendingIntent pendingIntent = PendingIntent.getService(
                    context,
                    Action.SeekPosition.ordinal(),
                    intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT :
                            PendingIntent.FLAG_UPDATE_CURRENT);

            sendIntent(pendingIntent);
        }

        private static void sendIntent(Context context, Action action) {
            sendIntent(createIntent(context, action));
        }

        /**
         * A null PendingIntent is skipped. A cancelled one throws CanceledException, which is only
         * logged.
         */
        private static void sendIntent(@Nullable PendingIntent pendingIntent) {

            if (pendingIntent != null) {
                try {
                    pendingIntent.send();
                }
                catch (PendingIntent.CanceledException e) {
                    Logger.e(e);
                }
            }
        }

        /**
         * These intents carry no extras, so no update flag is needed. The same context, action and
         * request code give back an equivalent PendingIntent.
         */
        static PendingIntent createIntent(@NonNull Context context, @NonNull Action action) {

            Intent intent = new Intent(context, MediaPlayerService.class).setAction(action.getAction());
            return PendingIntent.getService(
                    context,
                    action.ordinal(),
                    intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_IMMUTABLE : 0);
        }

        /**
         * This builds a notification button from the enum's icon and name, wired to the same
         * service intent as Remote.
         */
        static NotificationCompat.Action createAction(@NonNull Context context, @NonNull Action action) {
            return new NotificationCompat.Action(action.getIconId(), action.getTitle(), createIntent(context, action));
        }
    }
}
