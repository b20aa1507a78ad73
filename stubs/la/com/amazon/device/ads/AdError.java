// Stand-in for Amazon's ad SDK (A9 DTB) class com.amazon.device.ads.AdError.
package com.amazon.device.ads;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
