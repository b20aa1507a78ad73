// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms:play-services-ads), which no
// registry here serves: the banner sizes, by name only, as no ad is served in them.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize FULL_BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
    public static final AdSize LEADERBOARD = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize SEARCH = new AdSize();
    public static final AdSize FLUID = new AdSize();

    private AdSize() {}
}
