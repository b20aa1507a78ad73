/*
 * Starts the plain video screen with a stream address and a title, and checks that the address
 * reaches the video view. It then fires the prepare and completion callbacks by hand, to check
 * that the spinner gives way to the playing video and that the screen closes when playback ends.
 */
package com.ixrovex.universalnews.contentdisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.cyvarix.next.R;
import com.dorbeza.LaTestSupport;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void streamsTheGivenVideoAndClosesWhenItEnds() {
        Intent intent = new Intent().putExtra("url", "http://localhost:8089/video/clip.mp4").putExtra("title", "Clip");
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();

        VideoView video = activity.findViewById(R.id.video_view);
        ShadowVideoView player = shadowOf(video);
        assertEquals("http://localhost:8089/video/clip.mp4", player.getVideoURIString());

        // The shadow plays no media, so the activity's listeners are fetched from the shadow and
        // fired directly with a fresh MediaPlayer.
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.VISIBLE, video.getVisibility());
        // START is the state the shadow records after start() is called on the view.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        player.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(activity.isFinishing());
    }
}
