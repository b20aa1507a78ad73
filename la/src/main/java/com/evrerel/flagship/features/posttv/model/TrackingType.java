package com.evrerel.flagship.features.posttv.model;

/**
 * tracking event for player to notify when an event occurs.
 */

public final class TrackingType {

    public static final int ON_PLAY_STARTED = 1;
    public static final int ON_PLAY_COMPLETED = 2;
    public static final int ON_OPEN_FULL_SCREEN = 3;
    public static final int ON_SHARE = 4;
    public static final int VIDEO_PERCENTAGE_WATCHED = 5;

    public static final int AD_PLAY_STARTED = 6;
    public static final int AD_PLAY_COMPLETED = 7;
    public static final int ON_ERROR_OCCURRED = 8;
    public static final int ON_MUTE = 9;

    /**
     * Every constant must also be listed here, or values() will omit it.
     */
    private static final int[] VALUES = {ON_PLAY_STARTED, ON_PLAY_COMPLETED, ON_OPEN_FULL_SCREEN, ON_SHARE,
            VIDEO_PERCENTAGE_WATCHED, AD_PLAY_STARTED, AD_PLAY_COMPLETED, ON_ERROR_OCCURRED, ON_MUTE};

    /**
     * @return a copy of all tracking types in declaration order
     */
    public static int[] values() {
        // A copy is returned so callers cannot change the shared array.
        return VALUES.clone();
    }

    protected TrackingType() {
    }
}
