// Stand-in for Amazon's ad SDK (A9 DTB) class com.amazon.device.ads.DTBAdRequest: holds the sizes asked for, sends no bid.
package com.amazon.device.ads;

import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private List<DTBAdSize> sizes;

    public DTBAdRequest setSizes(DTBAdSize... sizes) {
        this.sizes = Arrays.asList(sizes);
        return this;
    }

    public List<DTBAdSize> getSizes() {
        return sizes;
    }
}
