/*
 * Checks that VideoTracker reports parameters only while a video is tracked. An update before
 * startTracking yields none. After startTracking and a paused update, the map carries the state,
 * the update's last argument, the id and the title, and reset clears it again.
 */
package com.prilero.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoTrackerTest {

    @Test
    public void reportsTheTrackedVideoUntilReset() {
        VideoTracker tracker = new VideoTracker();
        tracker.updatePlayState(VideoTracker.PLAY_STATE_PLAYED, 90, 5, 5, 5);
        assertNull(tracker.getVideoParams());

        tracker.startTracking("video@vid-401", "Harbor", null, 0, 90, VideoTracker.PLAY_STATE_UNPLAYED, 0, 0);
        tracker.updatePlayState(VideoTracker.PLAY_STATE_PAUSED_STOPPED, 90, 30, 30, 31);
        Map<String, String> params = tracker.getVideoParams();
        assertEquals("s3", params.get("_vs"));
        // Carries the last argument of the paused update, 31.
        assertEquals("31", params.get("_vpt"));
        assertEquals("video@vid-401", params.get("_vp"));
        assertEquals("Harbor", params.get("_vi"));
        assertEquals(30, tracker.getEngagedTime());

        tracker.reset();
        assertNull(tracker.getVideoParams());
    }
}
