// Stand-in for Amazon's ad SDK (A9 DTB) class com.amazon.device.ads.DTBAdRequest: takes the sizes asked for, sends no bid.
package com.amazon.device.ads;

public class DTBAdRequest {
    public DTBAdRequest setSizes(DTBAdSize... sizes) {
        return this;
    }
}
