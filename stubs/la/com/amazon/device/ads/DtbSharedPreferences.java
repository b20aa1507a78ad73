// Stand-in for Amazon's ad SDK (A9 DTB) class com.amazon.device.ads.DtbSharedPreferences: no bid host is known.
package com.amazon.device.ads;

public final class DtbSharedPreferences {
    private static final DtbSharedPreferences INSTANCE = new DtbSharedPreferences();

    private DtbSharedPreferences() {
    }

    public static DtbSharedPreferences getInstance() {
        return INSTANCE;
    }

    public static String getAaxHostname() {
        return null;
    }
}
