/*
 * Bridges a mediation banner request to the SDK's own placement loading. requestBannerAd keeps the
 * mediation listener and reads partner and placement ids from the server parameter, starting the
 * SDK if it is not yet initialized. It then passes on any location in the request and asks
 * AdLoader to load under this instance's unique id. A loaded view reaches onAdLoaded, which hands
 * it to the kept listener; the pause, resume and destroy callbacks do nothing.
 */
package com.lanvalor.sdk.dfp;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.lanvalor.sdk.YMSdk;
import com.lanvalor.sdk.placement.AdLoader;
import com.lanvalor.sdk.placement.PlacementBase;
import com.lanvalor.sdk.util.UniqueId;
import com.lanvalor.sdk.util.YMLogger;

public class DFPPlacementController extends PlacementBase implements CustomEventBanner {

    private String placementId;
    private CustomEventBannerListener listener;

    public DFPPlacementController() {
        // Each controller gets a fresh id, which is the key that AdLoader.loadAd receives.
        super(UniqueId.create());
    }

    @Override public void requestBannerAd(
            Context context,
            CustomEventBannerListener listener,
            String serverParameter,
            AdSize adSize,
            MediationAdRequest mediationAdRequest,
            Bundle bundle) {
        this.listener = listener;
        // Parsing must run before loadAd, since it is what sets placementId.
        parseServerParameter(serverParameter, context);
        applyLocation(mediationAdRequest);
        AdLoader.loadAd(this.uniqueId, placementId);
    }

    private void applyLocation(MediationAdRequest mediationAdRequest) {
        Location location = mediationAdRequest.getLocation();
        if (location != null) {
            YMSdk.setLocation(location);
        }
    }

    private void parseServerParameter(String serverParameter, Context context) {
        // The parameter is read as exactly two underscore-joined parts: "p1_42" gives partner "p1"
        // and placement "42", while "p1" or "a_b_c" logs a warning and leaves placementId
        // unchanged.
        String[] splitParameters = serverParameter.split("_");
        if (splitParameters.length != 2) {
            YMLogger.w("DFPPlacementController", "Invalid server parameter provided");
        } else {
            String partnerId = splitParameters[0];
            if (!YMSdk.isInitialized()) {
                YMSdk.initialize(context, partnerId);
            }
            this.placementId = splitParameters[1];
        }
    }

    @Override public void onAdLoaded(View view) {
        if (listener == null) {
            YMLogger.w("DFPPlacementController", "Ad loaded with no custom listener available");
        } else {
            listener.onAdLoaded(view);
        }
    }

    @Override public void onDestroy() {

    }

    @Override public void onPause() {

    }

    @Override public void onResume() {

    }
}
