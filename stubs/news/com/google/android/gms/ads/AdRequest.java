// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads), which no
// registry here serves.
package com.google.android.gms.ads;

public class AdRequest {
    private final String mContentUrl;

    private AdRequest(Builder builder) { mContentUrl = builder.mContentUrl; }

    public String getContentUrl() { return mContentUrl; }

    public static class Builder {
        private String mContentUrl;

        public Builder setContentUrl(String contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public AdRequest build() { return new AdRequest(this); }
    }
}
