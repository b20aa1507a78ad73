// Stand-in for the Brightcove player SDK (com.brightcove.player.event.EventType): the event names that the
// player stand-in emits and answers.
package com.brightcove.player.event;

public final class EventType {
    public static final String COMPLETED = "completed";
    public static final String DID_PAUSE = "didPause";
    public static final String DID_PLAY = "didPlay";
    public static final String DID_SET_SOURCE = "didSetSource";
    public static final String PAUSE = "pause";
    public static final String PLAY = "play";
    public static final String SET_CUE_POINTS = "setCuePoints";

    private EventType() {
    }
}
