/*
 * Reads device traits from Android resources: a phone flag from a boolean resource, and the
 * screen's width and height converted from pixels to density-independent units.
 */
package com.evrerel.adsinf.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.evrerel.adsinf.R;

public final class UIUtil {
    public static boolean isPhone(Context context) {
        return context.getResources().getBoolean(R.bool.is_phone);
    }

    public static Point screenSizeInDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Point pixels = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Dividing by density and truncating gives dp, so 1080 px at density 2.625 yields 411.
        return new Point((int) (pixels.x / density), (int) (pixels.y / density));
    }
}
