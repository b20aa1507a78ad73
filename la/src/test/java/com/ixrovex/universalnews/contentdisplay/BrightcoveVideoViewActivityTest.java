/*
 * Drives the video player screen through its launch intent. With a reference id and an ad zone,
 * the player is playing and the progress bar is hidden by the time setup() returns. With no extras
 * at all, the screen finishes at once and shows the no-video message as a toast.
 */
package com.ixrovex.universalnews.contentdisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.cyvarix.next.R;
import com.dorbeza.LaTestSupport;
import com.news.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrightcoveVideoViewActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LaTestSupport.reset();
    }

    @Test
    public void playsTheCatalogVideoAfterThePreRollAndClosesWithoutOne() {
        Intent intent = new Intent().putExtra(BrightcoveVideoViewActivity.REFERENCE_ID, "ref-101")
                .putExtra(BrightcoveVideoViewActivity.AD_ZONE, "news");
        BrightcoveVideoViewActivity activity =
                Robolectric.buildActivity(BrightcoveVideoViewActivity.class, intent).setup().get();

        BrightcoveExoPlayerVideoView video = activity.findViewById(R.id.brightcove_video_view);
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertFalse(activity.isFinishing());

        // An empty intent carries neither extra, which is the case the activity answers by
        // finishing.
        BrightcoveVideoViewActivity none =
                Robolectric.buildActivity(BrightcoveVideoViewActivity.class, new Intent()).setup().get();
        assertTrue(none.isFinishing());
        // The toast text is compared with the app's own string resource, so a change of wording
        // there does not break the test.
        assertEquals(none.getString(R.string.error_message_no_video), ShadowToast.getTextOfLatestToast());
    }
}
