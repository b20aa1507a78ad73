/*
 * Builds one shared instance lazily from the SDK's application context and answers from that
 * context's display metrics. Both conversions round to the nearest whole number.
 */
package com.lanvalor.sdk;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, and conversions between dp and px.
 */
public class DisplayScaler {

    private static DisplayScaler instance;

    private final DisplayMetrics metrics;

    private DisplayScaler(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    /** Needs an initialized SDK. */
    public static synchronized DisplayScaler instance() {
        if (instance == null) {
            instance = new DisplayScaler(YMSdk.getContext());
        }
        return instance;
    }

    public float getDensity() {
        return metrics.density;
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }

    public int dpToPx(int dp) {
        // For example, 10 dp at density 2.625 is 26.25, which rounds to 26 px.
        return Math.round(dp * metrics.density);
    }

    public int pxToDp(int px) {
        // For example, 26 px at density 2.625 is about 9.9, which rounds to 10 dp.
        return Math.round(px / metrics.density);
    }
}
