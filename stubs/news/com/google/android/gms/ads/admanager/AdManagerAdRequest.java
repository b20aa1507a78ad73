// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): an ad request. Its custom
// targeting key-values go nowhere, as there is no ad network to send them to.
package com.google.android.gms.ads.admanager;

import java.util.List;

public final class AdManagerAdRequest {
    private AdManagerAdRequest() {
    }

    public static final class Builder {
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
