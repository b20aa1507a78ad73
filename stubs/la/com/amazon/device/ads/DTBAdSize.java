// Stand-in for Amazon's ad SDK (A9 DTB) class com.amazon.device.ads.DTBAdSize: a slot size with its slot id.
package com.amazon.device.ads;

public class DTBAdSize {
    public final int width;
    public final int height;
    public final String slotUuid;

    public DTBAdSize(int width, int height, String slotUuid) {
        this.width = width;
        this.height = height;
        this.slotUuid = slotUuid;
    }
}
