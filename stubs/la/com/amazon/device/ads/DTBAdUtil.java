// Stand-in for Amazon's ad SDK (A9 DTB) class com.amazon.device.ads.DTBAdUtil.
package com.amazon.device.ads;

public final class DTBAdUtil {
    public static final DTBAdUtil INSTANCE = new DTBAdUtil();

    private DTBAdUtil() {
    }
}
