/*
 * Works out which manifest URL the player should load and, when possible, fetches ad tracking data
 * for it. fetchManifest either reports the plain video URL straight away when no session URL is
 * set, or posts to the session URL and joins that URL's base with the returned manifest and
 * tracking paths. A null body or a failed request falls back to the plain video URL. Either way
 * setReady stores both URLs and calls onManifestAvailable. fetchTrackingInfo runs afterwards,
 * builds an AdMap from the tracking response and calls onTrackingInfoAvailable. setListener must
 * come before fetchManifest, since setReady calls the listener without a null check.
 */
package com.news.exo;

import androidx.annotation.NonNull;

import com.lorrebex.api.AdsClient;
import com.lorrebex.api.data.ads.MediaTaylorSessionResponse;
import com.lorrebex.api.data.ads.TrackingResponse;
import com.lorsavan.utils.Logger;
import com.news.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class MediaTaylorSession {
    private final String videoUrl;
    private final String mediaTaylorSessionUrl;
    private final AdsClient client = new AdsClient();

    private MediaTaylorManifestListener listener;
    private AdMap ads;
    private String manifestUrl;
    private String trackingUrl;

    private MediaTaylorSession(String videoUrl, String mediaTaylorSessionUrl) {
        this.videoUrl = videoUrl;
        this.mediaTaylorSessionUrl = mediaTaylorSessionUrl;
    }

    public static MediaTaylorSession create(String videoUrl, String mediaTaylorSessionUrl) {
        return new MediaTaylorSession(videoUrl, mediaTaylorSessionUrl);
    }

    public interface MediaTaylorManifestListener {
        void onManifestAvailable(MediaTaylorSession taylorSession);
        void onTrackingInfoAvailable(MediaTaylorSession taylorSession);
    }

    public MediaTaylorSession setListener(MediaTaylorManifestListener listener) {
        this.listener = listener;
        return this;
    }

    public String getManifestUrl() {
        return manifestUrl;
    }

    public AdMap getAds() {
        return ads;
    }

    @NonNull
    public MediaTaylorSession fetchManifest() {
        // On this path the listener runs inside fetchManifest, before it returns, so the caller
        // cannot yet hold the returned instance.
        if (mediaTaylorSessionUrl == null) {
            this.setReady(videoUrl, null);

            return this;
        }

        client.postMediaTailorSession(mediaTaylorSessionUrl, new Callback<MediaTaylorSessionResponse>() {
            @Override
            public void onResponse(@NonNull Call<MediaTaylorSessionResponse> call, @NonNull Response<MediaTaylorSessionResponse> response) {
                String manifestUrl = videoUrl;
                String trackingUrl = null;

                // Retrofit gives a null body for unsuccessful responses, so an error status
                // behaves like a failure: plain video URL, no tracking.
                final MediaTaylorSessionResponse responseBody = response.body();
                if (responseBody != null) {
                    final String baseUrl = Utils.INSTANCE.baseUrl(mediaTaylorSessionUrl);
                    manifestUrl = baseUrl + responseBody.getManifestUrl();
                    trackingUrl = baseUrl + responseBody.getTrackingUrl();
                }

                setReady(manifestUrl, trackingUrl);
            }

            @Override
            public void onFailure(@NonNull Call<MediaTaylorSessionResponse> call, @NonNull Throwable t) {
                Logger.e(t);
                setReady(videoUrl, null);
            }
        });

        return this;
    }

    private void setReady(String manifestUrl, String trackingUrl) {
        Logger.i("Video: %s, tracking: %s", this.videoUrl, trackingUrl);

        this.manifestUrl = manifestUrl;
        this.trackingUrl = trackingUrl;

        listener.onManifestAvailable(this);
    }

    public void fetchTrackingInfo() {
        // A null tracking URL means ads stays null and getAds returns null.
        if (this.trackingUrl == null) {
            return;
        }

        client.getTrackingInfo(this.trackingUrl, new Callback<TrackingResponse>() {
            @Override
            public void onResponse(@NonNull Call<TrackingResponse> call, @NonNull Response<TrackingResponse> response) {
                final TrackingResponse body = response.body();
                if (body != null) {
                    // ads is set only when the body is non-null. A null body or a failure leaves
                    // it as it was and never calls the listener.
                    ads = new AdMap(body.getAvails());

                    listener.onTrackingInfoAvailable(MediaTaylorSession.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<TrackingResponse> call, @NonNull Throwable t) {
                Logger.e(t);
            }
        });
    }
}
