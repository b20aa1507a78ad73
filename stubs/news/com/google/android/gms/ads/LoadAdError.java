// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): why an ad request was not filled.
package com.google.android.gms.ads;

public final class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
