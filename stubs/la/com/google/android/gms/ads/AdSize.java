// Stand-in for Play Services ads (com.google.android.gms.ads.AdSize): an ad slot's size in dp.
package com.google.android.gms.ads;

public final class AdSize {
    private final int width;

    public AdSize(int width, int height) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
