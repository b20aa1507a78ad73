package com.evrerel.flagship.features.posttv.listeners;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.evrerel.flagship.features.posttv.model.TrackingType;

/**
 * Event Listener to ads load and provide feedback to video player
 */
public final class AdsLoadedListener implements AdsLoader.AdsLoadedListener {

    /**
     * listener to trigger events on the video player
     */
    private VideoListener mListener;

    /**
     * @param listener {@link #mListener}
     */
    public AdsLoadedListener(final VideoListener listener) {
        // The listener must be non-null, since ad events call it later without checking.
        mListener = listener;
    }

    /**
     * Anytime the ima sdk loads an ad, ad start and completion are forwarded as tracking events.
     *
     * @param adsManagerLoadedEvent event holding the loaded ads manager
     */
    @Override public final void onAdsManagerLoaded(
            final AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // A new listener is attached to every ads manager the SDK loads, so each ad session
        // reports its own start and completion.
        adsManagerLoadedEvent.getAdsManager().addAdEventListener(new AdEvent.AdEventListener() {
            @Override public final void onAdEvent(final AdEvent event) {
                switch (event.getType()) {
                    case STARTED:
                        // Ad events carry no extra tracking data, so null is passed.
                        mListener.onTrackingEvent(TrackingType.AD_PLAY_STARTED, null);
                        break;

                    case COMPLETED:
                        mListener.onTrackingEvent(TrackingType.AD_PLAY_COMPLETED, null);
                        break;

                    // Other ad event types are ignored.
                    default:
                        break;
                }
            }
        });
    }

}
