// Stand-in for the Brightcove player SDK (com.brightcove.player.view.BrightcoveExoPlayerVideoView): the video view.
// It plays nothing: it keeps the video it was given and answers PLAY and PAUSE on its event emitter with DID_PLAY
// and DID_PAUSE.
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.Video;

import java.util.HashMap;
import java.util.Map;

public class BrightcoveExoPlayerVideoView extends FrameLayout {
    private final EventEmitter eventEmitter = new EventEmitter();
    private MediaController mediaController;
    private Video video;
    private boolean playing;

    public BrightcoveExoPlayerVideoView(Context context) {
        this(context, null);
    }

    public BrightcoveExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listen();
    }

    /**
     * Playback is only a flag here: PLAY sets it and answers DID_PLAY only when a video has been
     * added, else does nothing, whereas the Brightcove SDK view plays the video through ExoPlayer.
     */
    private void listen() {
        eventEmitter.on(EventType.PLAY, new EventListener() {
            @Override
            public void processEvent(Event event) {
                if (video != null) {
                    playing = true;
                    eventEmitter.emit(EventType.DID_PLAY);
                }
            }
        });
        eventEmitter.on(EventType.PAUSE, new EventListener() {
            @Override
            public void processEvent(Event event) {
                playing = false;
                eventEmitter.emit(EventType.DID_PAUSE);
            }
        });
    }

    public void setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public void add(Video video) {
        this.video = video;
        Map<String, Object> properties = new HashMap<>();
        properties.put(Event.VIDEO, video);
        eventEmitter.emit(EventType.DID_SET_SOURCE, properties);
    }

    public void start() {
        eventEmitter.emit(EventType.PLAY);
    }

    public boolean isPlaying() {
        return playing;
    }
}
