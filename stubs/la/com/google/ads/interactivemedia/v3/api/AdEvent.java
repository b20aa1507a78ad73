// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3.api.AdEvent), which no registry serves: an
// event of a video ad, by type.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    enum AdEventType {
        STARTED, COMPLETED
    }

    AdEventType getType();

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
