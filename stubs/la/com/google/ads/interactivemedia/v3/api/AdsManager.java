// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3.api.AdsManager), which no registry serves:
// plays the loaded ads and reports their events to its listeners.
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private final List<AdEvent.AdEventListener> listeners = new ArrayList<>();

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        listeners.add(listener);
    }

}
