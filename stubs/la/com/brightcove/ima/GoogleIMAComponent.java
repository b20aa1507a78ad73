// Stand-in for the Brightcove IMA plug-in (com.brightcove.ima.GoogleIMAComponent): when cue points are set it asks
// the app for ads requests (ADS_REQUEST_FOR_VIDEO); no ad service can be had, so each answered request ends in
// DID_FAIL_TO_PLAY_AD and the video plays without an ad.
package com.brightcove.ima;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleIMAComponent {
    public static final String ADS_REQUESTS = "adsRequests";

    private final GoogleIMAVideoAdPlayer videoAdPlayer = new GoogleIMAVideoAdPlayer();

    public GoogleIMAComponent(BrightcoveExoPlayerVideoView videoView, final EventEmitter eventEmitter) {
        eventEmitter.on(EventType.SET_CUE_POINTS, new EventListener() {
            @Override
            public void processEvent(Event event) {
                Map<String, Object> properties = new HashMap<>();
                properties.put(Event.CUE_POINTS, event.properties.get(Event.CUE_POINTS));
                eventEmitter.request(GoogleIMAEventType.ADS_REQUEST_FOR_VIDEO, properties, new EventListener() {
                    @Override
                    public void processEvent(Event answer) {
                        List<?> requests = (List<?>) answer.properties.get(ADS_REQUESTS);
                        if (requests != null && !requests.isEmpty()) {
                            eventEmitter.emit(GoogleIMAEventType.DID_FAIL_TO_PLAY_AD);
                        }
                    }
                });
            }
        });
    }

    public GoogleIMAVideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }
}
