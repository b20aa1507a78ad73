/*
 * Checks, under Robolectric, that the legacy texture video view prepares a MediaPlayer for a URI
 * and ends that player once the view is detached. The test registers media info before the URI is
 * set, gives the view a surface, idles the main looper so preparation finishes, then removes the
 * view from its parent and waits for the shadow player to reach END.
 */
package com.evrerel.flagship.features.posttv.players.legacy.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.ViewGroup;

import com.evrerel.LaTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The legacy video view plays a video on its texture and lets the player go when it leaves the window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingTextureVideoViewTest {

    @Test
    public void leavingTheWindowReleasesTheLoadedPlayer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrackingTextureVideoView view = new TrackingTextureVideoView(activity);
        activity.setContentView(view);
        Uri video = Uri.parse(LaTesting.server() + "/videos/clip.mp4");
        // ShadowMediaPlayer prepares only data sources it has info for, so this must come before
        // setVideoURI; the info gives a 10000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, video), new ShadowMediaPlayer.MediaInfo(10000, 0));
        view.setSurface(new Surface(new SurfaceTexture(0)));
        view.setVideoURI(video);
        // Idling runs the queued prepare work, so the state reads PREPARED on the next lines.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = view.getmMediaPlayer();
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());

        ((ViewGroup) view.getParent()).removeView(view);
        // END is the state ShadowMediaPlayer reports after release(), so reaching it shows the
        // view let the player go on detach.
        LaTesting.waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.END);
    }
}
