package com.prilero.androidsdk;

import java.util.LinkedHashMap;

/**
 * Holds all video tracking state in one place.
 *
 * Video tracking flow:
 *   startTracking()   -- sets initial video state, tracking flag = true
 *   updatePlayState() -- updates play state/durations
 *   getVideoParams()  -- retrieves video params as query params
 *   reset()           -- clears tracker state
 */
final class VideoTracker {

    private static final String TAG = "VideoTracker";

    static final String VIDEO_HOST_PREFIX = "video@";

    static final String PLAY_STATE_UNPLAYED       = "s1";
    static final String PLAY_STATE_PLAYED         = "s2";
    static final String PLAY_STATE_PAUSED_STOPPED = "s3";
    static final String PLAY_STATE_FINISHED       = "s4";

    private boolean isTrackingVideo;
    private String playState;
    private long duration;
    private long engagedTime;
    private long contentTime;
    private long playerTime;
    private String thumbnail;
    private String videoViewId;
    private String videoTitle;

    VideoTracker() {
        // Starts idle, with the same field values reset() leaves, so getVideoParams() returns null
        // until startTracking() runs.
        reset();
    }

    /**
     * Start tracking a video. Sets video metadata on this tracker.
     *
     * @param videoViewId Identifier for this video instance.
     * @param videoTitle  Title of the video.
     * @param thumbUrl    Thumbnail of the video.
     */
    void startTracking(String videoViewId, String videoTitle, String thumbUrl,
                       long engagedTime, long duration, String videoPlayState,
                       long videoContentTime, long videoPlayerTime) {
        // Every field is overwritten, so calling this again replaces the current session without
        // needing reset() first.
        this.isTrackingVideo = true;
        this.videoViewId = videoViewId;
        this.videoTitle = videoTitle;
        this.thumbnail = thumbUrl;
        this.engagedTime = engagedTime;
        this.duration = duration;
        this.playState = videoPlayState;
        this.contentTime = videoContentTime;
        this.playerTime = videoPlayerTime;
        Logger.d(TAG, "Video tracking started: viewId=" + videoViewId
                + " playState=" + videoPlayState);
    }

    /**
     * Update the play state and duration of an in-progress video tracking session.
     * startTracking() must be called first.
     */
    void updatePlayState(String videoPlayState, long videoDuration,
                         long videoEngagedTime, long videoContentTime,
                         long videoPlayerTime) {
        // Updates before startTracking() or after reset() are dropped and leave all state
        // unchanged.
        if (!isTrackingVideo) {
            Logger.e(TAG, "Not tracking video; call trackVideo() first");
            return;
        }
        // The view id, title and thumbnail set by startTracking() are kept; only the state and
        // timings are replaced.
        this.playState = videoPlayState;
        this.duration = videoDuration;
        this.engagedTime = videoEngagedTime;
        this.contentTime = videoContentTime;
        this.playerTime = videoPlayerTime;
        Logger.d(TAG, "Video state updated: playState=" + videoPlayState
                + " duration=" + videoDuration + " playerTime=" + videoPlayerTime);
    }

    /**
     * Whether a video session is currently active.
     */
    boolean isTrackingVideo() {
        return isTrackingVideo;
    }

    /**
     * Returns all video parameters as a map of query params.
     *
     * @return LinkedHashMap of video query params, or null if not tracking video.
     */
    LinkedHashMap<String, String> getVideoParams() {
        // Returns null rather than an empty map when idle, so callers must check for null.
        if (!isTrackingVideo) {
            return null;
        }

        // Insertion order is kept, so the parameters come out in the order they are put here.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        // A null play state is reported as unplayed ("s1").
        params.put("_vs", playState != null ? playState : PLAY_STATE_UNPLAYED);
        // Numbers are sent as decimal text, e.g. a duration of 120 becomes "120".
        params.put("_vd", String.valueOf(duration));
        params.put("_vpt", String.valueOf(playerTime));
        params.put("_vce", String.valueOf(contentTime));
        params.put("_vt", "at");

        // Optional metadata is left out entirely when null rather than sent as an empty value.
        if (thumbnail != null) {
            params.put("_vtn", thumbnail);
        }
        if (videoViewId != null) {
            params.put("_vp", videoViewId);
        }
        if (videoTitle != null) {
            params.put("_vi", videoTitle);
        }

        return params;
    }

    /**
     * Get the video engaged time.
     */
    long getEngagedTime() {
        // Engaged time is not among the video params and is read separately; it is 0 after
        // reset().
        return engagedTime;
    }

    /**
     * Reset all video tracking state.
     */
    void reset() {
        // Returns to idle, so updates are ignored and no params are produced until the next
        // startTracking().
        isTrackingVideo = false;
        playState = null;
        duration = 0;
        engagedTime = 0;
        contentTime = 0;
        playerTime = 0;
        thumbnail = null;
        videoViewId = null;
        videoTitle = null;
    }
}
