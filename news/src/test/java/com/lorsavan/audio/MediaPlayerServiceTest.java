/*
 * Drives MediaPlayerService under Robolectric, with ShadowMediaPlayer doing the playback. The
 * first test listens for the service's state broadcasts, starts the service with an intent built
 * by prepare and idles the main looper. It then checks the state sequence, the series, and that a
 * noisy-audio broadcast pauses playback. The second test checks that a start with a null intent
 * leaves no episode.
 */
package com.lorsavan.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    @Test
    public void playsTheTrackItIsStartedWith() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://localhost:8089/podcasts/episode-1.mp3";
        // Registers a 60-second duration for the URL with no preparation delay, so
        // ShadowMediaPlayer can prepare it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));

        List<String> states = new ArrayList<>();
        ContextCompat.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Reads the track from the broadcast's extras. No track yields null, which the
                // first IDLE state records as "null".
                Track track = MediaPlayerService.assign(intent, MediaPlayerService.PARAMETER_EPISODE, Track.class, null);
                int status = intent.getIntExtra(MediaPlayerService.PARAMETER_STATUS, -1);
                // The status extra is an ordinal of MediaPlayerWrapper.State, so a missing extra
                // (-1) would throw an index error here.
                states.add((track == null ? null : track.getId()) + ":" + MediaPlayerWrapper.State.values()[status]);
            }
        }, new IntentFilter(MediaPlayerService.BROADCAST_UPDATE_STATE), ContextCompat.RECEIVER_NOT_EXPORTED);

        Track track = new Track();
        track.setId("episode-1");
        track.setTitle("Episode 1");
        track.setUrl(url);
        Album album = new Album();
        album.setTitle("The Podcast");
        Intent start = MediaPlayerService.prepare(new Intent(context, MediaPlayerService.class), track, album, null);
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1.
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class, start).create().startCommand(0, 1).get();
        // Idling lets the posted prepare and start steps, and their broadcasts, run before the
        // state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaPlayerWrapper.State.STARTED, service.getPlayer().getState());

        assertEquals("The Podcast", service.getSeries().getTitle());
        // The receiver sees each transition in order, from IDLE before any track is set through to
        // STARTED.
        assertEquals(List.of("null:IDLE", "episode-1:INITIALIZED", "episode-1:PREPARING", "episode-1:PREPARED",
                "episode-1:STARTED"), states);

        // Unplugging the headphones pauses playback.
        context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Idling delivers the noisy-audio broadcast before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaPlayerWrapper.State.PAUSED, service.getPlayer().getState());
    }

    @Test
    public void aStickyRestartWithoutIntentLeavesTheServiceRunning() {
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        // The system restarts a killed sticky service with a null intent.
        service.onStartCommand(null, 0, 1);
        assertNull(service.getEpisode());
    }
}
