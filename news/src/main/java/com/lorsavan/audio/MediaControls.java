/*
 * Turns service intents into media session commands and builds the pending intents that carry
 * them. Action maps each intent action string to an enum constant, with an icon for notification
 * buttons. Remote wraps an action in an Intent aimed at MediaPlayerService and either fires it or
 * returns it as a PendingIntent. When the service receives such an intent, it passes it to
 * handleIncomingAction, which calls the session's transport controls, so playback commands go
 * through the media session rather than straight to the player. The player is read only for its
 * current position when rewinding or fast-forwarding.
 */
package com.lorsavan.audio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.core.app.NotificationCompat;

import com.lorsavan.R;
import com.lorsavan.utils.Logger;

public final class MediaControls {

    private static final String ACTION_PLAY = "news.audio.ACTION_PLAY";
    private static final String ACTION_PAUSE = "news.audio.ACTION_PAUSE";
    private static final String ACTION_STOP = "news.audio.ACTION_STOP";
    private static final String ACTION_REWIND = "news.audio.ACTION_REWIND";
    private static final String ACTION_FAST_FORWARD = "news.audio.ACTION_FAST_FORWARD";
    private static final String ACTION_SEEK_POSITION = "news.audio.ACTION_SEEK_POSITION";

    private static final String PARAMETER_POSITION = "position";
    /**
     * Offset subtracted from or added to the player's current position by Rewind and FastForward;
     * at position 40000 a rewind seeks to 25000 and a fast-forward to 55000.
     */
    private static final int PLAY_SHIFT = 15000;

    private final MediaControllerCompat.TransportControls transportControls;
    private final MediaPlayerWrapper player;

    MediaControls(MediaSession session, MediaPlayerWrapper player) {
        // Commands are sent through the session's own controller, so whatever callback the session
        // registered carries them out.
        this.transportControls = session.getSession().getController().getTransportControls();
        this.player = player;
    }

    void handleIncomingAction(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            Logger.w("Invalid intent or action");
            return;
        }

        // Matching ignores case, and an unknown string gives null, which is logged and ignored
        // below.
        final Action action = Action.create(intent.getAction());
        if (action == null) {
            Logger.w("Invalid action");
            return;
        }

        Logger.i("Incoming action: %s", action.getAction());
        switch (action) {
            case Play: {
                transportControls.play();

                break;
            }

            case Pause: {
                transportControls.pause();

                break;
            }

            case Stop: {
                transportControls.stop();

                break;
            }

            case SeekPosition: {
                // A seek intent without extras is dropped; if it has extras but no position key,
                // Bundle.getInt yields 0 and the track seeks to its start.
                final Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    transportControls.seekTo(bundle.getInt(PARAMETER_POSITION));
                }

                break;
            }

            case Rewind: {
                transportControls.seekTo(player.getCurrentPosition() - PLAY_SHIFT);

                break;
            }

            case FastForward: {
                transportControls.seekTo(player.getCurrentPosition() + PLAY_SHIFT);

                break;
            }
        }
    }

    public enum Action {

        Play(ACTION_PLAY, R.drawable.ic_player_play),
        Pause(ACTION_PAUSE, R.drawable.ic_pause),
        Stop(ACTION_STOP),
        SeekPosition(ACTION_SEEK_POSITION),
        Rewind(ACTION_REWIND, R.drawable.ic_rewind),
        FastForward(ACTION_FAST_FORWARD, R.drawable.ic_forward);

        private final String action;
        private final int iconId;

        /**
         * Actions built this way carry -1 as their icon id. In the shown code Stop is used only as
         * a delete intent and SeekPosition only by seekPosition, never as notification buttons.
         */
        Action(String action) {
            this(action, -1);
        }

        Action(String action , int iconId) {
            this.action = action;
            this.iconId = iconId;
        }

        static Action create(String action) {
            final Action[] values = Action.values();
            for (Action value : values) {
                // The scan returns the first constant whose action string equals the input,
                // ignoring case.
                if (value.getAction().equalsIgnoreCase(action)) {
                    return value;
                }
            }

            return null;
        }

        String getAction() {
            return action;
        }

        int getIconId() {
            return iconId;
        }

        /**
         * The constant name, such as FastForward, becomes the notification button label.
         */
        String getTitle() {
            return name();
        }
    }

    public static final class Remote {

        static NotificationCompat.Action createAction(Context context, Action action) {
            return new NotificationCompat.Action(action.getIconId(), action.getTitle(), createIntent(context, action));
        }

        static PendingIntent createIntent(Context context, Action action) {
            // The ordinal is the request code, so each action keeps its own PendingIntent.
            // FLAG_IMMUTABLE is added on Android 12 and later, where a mutability flag must be
            // given.
            return PendingIntent.getService(context, action.ordinal(), new Intent(context, MediaPlayerService.class)
                    .setAction(action.getAction()), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
        }

        public static void forward(Context context) {
            sendIntent(context, Action.FastForward);
        }

        public static void pause(Context context) {
            sendIntent(context, Action.Pause);
        }

        public static void resume(Context context) {
            sendIntent(context, Action.Play);
        }

        public static void rewind(Context context) {
            sendIntent(context, Action.Rewind);
        }

        public static void seekPosition(Context context, int position) {
            final Intent intent = new Intent(context, MediaPlayerService.class)
                    .setAction(Action.SeekPosition.getAction())
                    .putExtra(PARAMETER_POSITION, position);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code, so the latest position is delivered rather than one cached from an
            // earlier seek.
            sendIntent(PendingIntent.getService(context, Action.SeekPosition.ordinal(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0)));
        }

        /**
         * A canceled PendingIntent is only logged, so callers never see a failed send.
         */
        private static void sendIntent(PendingIntent pendingIntent) {
            if (pendingIntent != null) {
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    Logger.e(e);
                }
            }
        }

        private static void sendIntent(Context context, Action action) {
            sendIntent(createIntent(context, action));
        }

        public static void stop(Context context) {
            sendIntent(context, Action.Stop);
        }
    }
}
