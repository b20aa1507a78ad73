// Stand-in for Play Services ads (DFP, com.google.android.gms.ads.doubleclick.PublisherAdRequest): collects the request's targeting.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.HashMap;
import java.util.Map;

public final class PublisherAdRequest {
    private final Map<String, String> customTargeting;
    private final String contentUrl;
    private final Bundle networkExtras;

    PublisherAdRequest(Builder builder) {
        customTargeting = new HashMap<>(builder.customTargeting);
        contentUrl = builder.contentUrl;
        networkExtras = builder.networkExtras;
    }

    public Map<String, String> getCustomTargeting() {
        return customTargeting;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public Bundle getNetworkExtras() {
        return networkExtras;
    }

    public static final class Builder {
        final Map<String, String> customTargeting = new HashMap<>();
        String contentUrl;
        Bundle networkExtras;

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder addNetworkExtras(AdMobExtras extras) {
            networkExtras = extras.getExtras();
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
