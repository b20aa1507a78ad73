/*
 * Runs playback as an Android service that can be both started and bound. Callers use prepare to
 * put the track and album on an intent as JSON extras. They then either start the service, where
 * onStartCommand sets up the session and player and applies any control action, or send the
 * play-new-audio broadcast, which swaps the playing track. Player state changes come back through
 * onStateChanged, which rebroadcasts them within the app package, refreshes the notification, and
 * stops the service when playback stops. Calls and noisy audio pause or resume the player through
 * MediaInterruption.
 */
package com.lorsavan.audio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lorsavan.data.JacksonSerializer;
import com.lorsavan.data.Serializer;
import com.lorsavan.utils.Logger;

public final class MediaPlayerService extends Service implements MediaPlayerWrapper.OnStateChangedListener {

    public static final String BROADCAST_PLAY_NEW_AUDIO = "news.audio.PlayNewAudio";
    public static final String BROADCAST_UPDATE_STATE = "news.audio.UpdateStatus";

    public static final String PARAMETER_EPISODE = "episode";
    public static final String PARAMETER_SERIES = "series";
    public static final String PARAMETER_USER_AGENT = "user-agent";
    public static final String PARAMETER_STATUS = "status";

    private static final Serializer SERIALIZER = new JacksonSerializer();

    private final IBinder iBinder = new LocalBinder();
    private final MediaNotifications notifications = new MediaNotifications();
    private final MediaSession session = new MediaSession();
    /**
     * The lambda reads the player field at call time, so it acts on whichever player the field
     * holds at that moment.
     */
    private final MediaInterruption interruption = new MediaInterruption((pause) -> {
        if (pause) {
            MediaPlayerService.this.player.pause();
        } else {
            MediaPlayerService.this.player.resume();
        }
    });

    private MediaPlayerWrapper player;
    private Track track;
    private Album album;
    private String userAgent;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    /**
     * Returns defaultValue when there are no extras, the key is missing or empty, or
     * deserialization gives null; for example, an intent carrying only a user agent keeps the
     * current track and album.
     */
    public static <T> T assign(Intent intent, String key, Class<T> type, T defaultValue) {
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            final String json = bundle.getString(key);
            if (!TextUtils.isEmpty(json)) {
                final T value = SERIALIZER.deserialize(json, type);
                if (value != null) {
                    return value;
                }
            }
        }

        return defaultValue;
    }

    public static Intent prepare(Intent intent, Track track, Album album, String userAgent) {
        return intent
                .putExtra(MediaPlayerService.PARAMETER_EPISODE, SERIALIZER.serialize(track))
                .putExtra(MediaPlayerService.PARAMETER_SERIES, SERIALIZER.serialize(album))
                .putExtra(MediaPlayerService.PARAMETER_USER_AGENT, userAgent);
    }

    private boolean update(Intent intent) {
        // Passing the current values as defaults means extras can replace track and album but
        // never clear them.
        track = assign(intent, PARAMETER_EPISODE, Track.class, track);
        album = assign(intent, PARAMETER_SERIES, Album.class, album);

        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Overwritten whenever extras exist, even to null if the key is absent, but only a
            // non-empty value is pushed to the player.
            userAgent = bundle.getString(PARAMETER_USER_AGENT);
            if (player != null && userAgent != null && !userAgent.isEmpty()) {
                player.setUserAgent(userAgent);
            }
        }

        // True once both track and album are known, whether from this intent or an earlier one.
        return track != null && album != null;
    }

    private final BroadcastReceiver changeSourceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("Changing media source..");

            if (!update(intent)) {
                Logger.w("Can't initialize from intent.");

                return;
            }

            // Reset so that the MediaPlayer points to another track
            player.stop();
            // Calling stop, then reset, then create moves the same player object onto the new
            // track instead of building a new player.
            player.reset();
            player.create(track);

            // Update session metadata
            session.update(MediaPlayerService.this, album, track);
            // Update notifications
            notifications.notify(MediaPlayerService.this, session, album, track, MediaNotifications.Playback.PLAYING);
        }
    };

    public Track getEpisode() {
        return track;
    }

    public MediaPlayerWrapper getPlayer() {
        return player;
    }

    public Album getSeries() {
        return album;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.i("Creating service.");

        // Created before the receiver is registered, since the receiver uses the player.
        player = new MediaPlayerWrapper(getApplicationContext(), this);

        // Register playNewMedia receiver
        final IntentFilter intentFilter = new IntentFilter(BROADCAST_PLAY_NEW_AUDIO);
        ContextCompat.registerReceiver(MediaPlayerService.this, changeSourceReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Register interruption mediator
        interruption.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.i("Destroying service.");

        // Cleanup player
        player.destroy();
        player.removeAudioFocus();
        player = null;
        // Cleanup session
        session.release();
        // Remove notifications
        notifications.clear(this);
        // Unregister from all listeners
        unregisterReceiver(changeSourceReceiver);
        interruption.unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("Starting/updating service..");

        // A null intent, which the system can deliver when restarting a sticky service, skips
        // update and leaves track and album as they are.
        if (intent == null || !update(intent)) {
            Logger.w("Can't initialize from intent.");
        }

        // Request audio focus
        if (!player.requestAudioFocus(this)) {
            // stopSelf only schedules the stop, so the rest of this method still runs.
            stopSelf();
        }

        if (track != null) {
            // Initialize MediaPlayer and/or MediaSession
            if (!session.isInitialized()) {
                session.initialize(this, player, album, track);

                // Create MediaPlayer from current track
                player.create(track);
            }

            // Handle incoming action
            new MediaControls(session, player).handleIncomingAction(intent);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStateChanged(Track trackInfo, MediaPlayerWrapper.State newState) {
        // other areas, like the UI can handle/need that, so broadcast it to all listeners
        final Intent intent = new Intent(BROADCAST_UPDATE_STATE);
        intent.setPackage(getApplicationContext().getPackageName());
        // Status is sent as the State ordinal, so receivers must decode it with the same enum
        // order; setPackage keeps the broadcast inside this app.
        sendBroadcast(prepare(intent, trackInfo, album, userAgent).putExtra(PARAMETER_STATUS, newState.ordinal()));

        // React based on the player state too
        if (newState == MediaPlayerWrapper.State.STARTED) {
            notifications.notify(this, session, album, track, MediaNotifications.Playback.PLAYING);
        } else if (newState == MediaPlayerWrapper.State.PAUSED) {
            notifications.notify(this, session, album, track, MediaNotifications.Playback.PAUSED);
        } else if (newState == MediaPlayerWrapper.State.STOPPED) {
            // On a stop, the notification is cleared and the service ends once no clients are
            // bound, and onDestroy then releases the player and session.
            notifications.clear(this);
            stopSelf();
        }
    }
}
