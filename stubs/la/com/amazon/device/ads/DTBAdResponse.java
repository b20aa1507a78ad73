// Stand-in for Amazon's ad SDK (A9 DTB) class com.amazon.device.ads.DTBAdResponse: a bid answer with no ads.
package com.amazon.device.ads;

public class DTBAdResponse {
    public String bidId;

    public int getAdCount() {
        return 0;
    }

    public String getDefaultPricePoints() {
        return "";
    }
}
