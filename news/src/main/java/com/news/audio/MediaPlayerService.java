/*
 * Runs audio playback as a service that owns a player wrapper, a media session, notifications and
 * interruption tracking. Start intents carry a JSON-serialized track and a user agent. update()
 * reads them, and onStartCommand then requests audio focus. On the first start with a track it
 * also initializes the session and player, then dispatches the intent's action through
 * MediaControls. A BROADCAST_PLAY_NEW_AUDIO broadcast swaps the current track. Player state
 * changes are rebroadcast inside the app as BROADCAST_UPDATE_STATE, refresh the notification, and
 * stop the service on STOPPED. Bound clients reach the instance through LocalBinder.
 */
package com.news.audio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorsavan.data.JacksonSerializer;
import com.lorsavan.data.Serializer;
import com.lorsavan.utils.Logger;
import com.news.NewsActivity;

/**
 * Bound media playback service.
 */
public final class MediaPlayerService extends Service implements MediaPlayerWrapper.OnStateChangedListener {

    /**
     * One serializer both writes the track JSON in prepare and reads it back in assign, so the two
     * stay in step.
     */
    private static final Serializer SERIALIZER = new JacksonSerializer();

    public static final String BROADCAST_PLAY_NEW_AUDIO = "news.audio.PlayNewAudio";
    public static final String PARAMETER_TRACK = "track";
    public static final String PARAMETER_USER_AGENT = "user-agent";

    public static final String BROADCAST_UPDATE_STATE = "news.audio.UpdateStatus";
    public static final String PARAMETER_STATUS = "status";

    private final IBinder iBinder = new LocalBinder();

    private MediaPlayerWrapper player;
    private StoryAudioTrack storyAudioTrack;
    private String userAgent;

    private final MediaNotifications notifications = new MediaNotifications(NewsActivity.class);
    private final MediaSession session = new MediaSession();
    /**
     * A call or noisy output pauses the player, and the end of a call resumes it. This relies on
     * player being set in onCreate before interruption.register.
     */
    private final MediaInterruption interruption = new MediaInterruption(isInterrupted -> {
        if (isInterrupted) {
            this.player.pause();
        } else {
            this.player.resume();
        }
    });

    /**
     * Receives requests to change the media source.
     */
    private final BroadcastReceiver changeSourceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.i("Changing media source..");

            // assign keeps the current track when the intent lacks one. So a broadcast with no
            // track still passes once a track is known, and it reloads that same track.
            if (!update(intent)) {
                Logger.w("Can't initialize from intent.");
                return;
            }

            // The old source is stopped and reset before the new track is created. After that, the
            // session metadata and the notification show it as playing.
            player.stop();
            player.reset();
            player.create(storyAudioTrack);
            session.update(MediaPlayerService.this, storyAudioTrack);
            notifications.notify(MediaPlayerService.this, session, storyAudioTrack, MediaNotifications.Playback.PLAYING);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.i("Starting/updating service..");

        // A failed update is only logged, because a track stored by an earlier start can still
        // drive the action below.
        if (!update(intent)) {
            Logger.w("Can't initialize from intent.");
        }

        // If focus is refused the service asks to stop itself.
        if (!this.player.requestAudioFocus(this)) {
            stopSelf();
        }

        // The session and player are set up only on the first start that has a track. Later starts
        // just dispatch the action.
        if (this.storyAudioTrack != null) {
            if (!session.isInitialized()) {
                session.initialize(this, player, storyAudioTrack);
                this.player.create(this.storyAudioTrack);
            }
            // A start intent with no recognized action, such as a plain start with a track, is
            // logged and ignored by handleIncomingAction.
            new MediaControls(this.session, this.player).handleIncomingAction(intent);
        }

        // Service.onStartCommand returns START_STICKY, so the system may restart the service with
        // a null intent. update() accepts that.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * This adds the extras to the given intent and returns that same intent. It is used for start
     * intents and for state broadcasts.
     */
    public static Intent prepare(Intent intent, StoryAudioTrack storyAudioTrack, String userAgent) {

        return intent.putExtra(PARAMETER_TRACK, SERIALIZER.serialize(storyAudioTrack))
                .putExtra(PARAMETER_USER_AGENT, userAgent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.iBinder;
    }

    /**
     * The binder hands out the service object directly, so it works only for clients in the same
     * process.
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    public StoryAudioTrack getStoryAudioTrack() {
        return storyAudioTrack;
    }

    public MediaPlayerWrapper getPlayer() {
        return player;
    }

    /**
     * The track changes only when the intent holds one that parses. The user agent is overwritten
     * whenever extras exist, even with null, and is passed to the player only if non-empty. The
     * return is true whenever any track is known.
     */
    private boolean update(@Nullable Intent intent) {

        this.storyAudioTrack = assign(intent, PARAMETER_TRACK, StoryAudioTrack.class, this.storyAudioTrack);

        Bundle extras = intent != null ? intent.getExtras() : null;

        if (extras != null) {
            this.userAgent = extras.getString(PARAMETER_USER_AGENT);
            if (this.player != null && !TextUtils.isEmpty(this.userAgent)) {
                this.player.setUserAgent(this.userAgent);
            }
        }

        return this.storyAudioTrack != null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        Logger.i("Destroying service.");

        // The player is destroyed and focus released before its reference is dropped. The
        // receivers registered in onCreate are unregistered last.
        this.player.destroy();
        this.player.removeAudioFocus();
        this.player = null;
        this.session.release();
        this.notifications.clear(this);
        this.unregisterReceiver(changeSourceReceiver);
        this.interruption.unregister(this);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        Logger.i("Creating service.");

        this.player = new MediaPlayerWrapper(getApplicationContext(), this);

        IntentFilter intentFilter = new IntentFilter(BROADCAST_PLAY_NEW_AUDIO);

        // RECEIVER_NOT_EXPORTED stops other apps from triggering a source change.
        ContextCompat.registerReceiver(this, changeSourceReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        this.interruption.register(this);
    }

    /**
     * This returns fallback for a null intent, missing extras, an empty string, or a null result
     * from deserialization. For example, no "track" extra keeps the current track.
     */
    public static <T> T assign(@Nullable Intent intent, String parameter, Class<T> clazz, T fallback) {

        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String json = extras.getString(parameter);
                if (!TextUtils.isEmpty(json)) {
                    T value = SERIALIZER.deserialize(json, clazz);
                    if (value != null) {
                        return value;
                    }
                }
            }
        }

        return fallback;
    }

    @Override
    public void onStateChanged(StoryAudioTrack storyAudioTrack, MediaPlayerWrapper.State state) {

        final Intent intent = new Intent(BROADCAST_UPDATE_STATE);
        // Setting the package limits the broadcast to this app's receivers. The status is sent as
        // the enum ordinal, so readers must use the same enum order.
        intent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(prepare(intent, storyAudioTrack, this.userAgent).putExtra(PARAMETER_STATUS, state.ordinal()));

        if (state == MediaPlayerWrapper.State.STARTED || state == MediaPlayerWrapper.State.RESUMED) {
            // The notification uses the stored track, not the track passed in this callback.
            notifications.notify(this, session, this.storyAudioTrack, MediaNotifications.Playback.PLAYING);
        }
        else if (state == MediaPlayerWrapper.State.PAUSED) {
            notifications.notify(this, session, this.storyAudioTrack, MediaNotifications.Playback.PAUSED);
        }
        else if (state == MediaPlayerWrapper.State.STOPPED) {
            // STOPPED clears the notification and stops the service. It is destroyed once no
            // client remains bound.
            notifications.clear(this);
            stopSelf();
        }
    }
}
