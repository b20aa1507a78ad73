/*
 * Turns colour text into an Android ARGB int. Hex strings go to Color.parseColor, while channel
 * lists are split on commas and packed with Color.argb. Empty, short or unparseable input falls
 * back to transparent.
 */
package com.sollario.utilities;

import android.graphics.Color;
import android.text.TextUtils;

public class ColourUtils {

    /**
     * Reads a colour written as "#rrggbb", "#aarrggbb" or "r,g,b" (optionally "rgb(r,g,b)").
     * Anything unreadable gives transparent.
     */
    public static int convertRgbToColour(String colour) {
        if (TextUtils.isEmpty(colour)) {
            return Color.TRANSPARENT;
        }
        String value = colour.trim();
        try {
            if (value.startsWith("#")) {
                return Color.parseColor(value);
            }
            // The "rgba" replace runs before "rgb", so "rgba(10,20,30,0.5)" becomes "10,20,30,0.5"
            // with no stray "a" left behind.
            value = value.replace("rgba", "").replace("rgb", "").replace("(", "").replace(")", "");
            String[] parts = value.split(",");
            if (parts.length >= 3) {
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                // The fourth part is an alpha fraction: 0.5 gives round(127.5) = 128. With only
                // three parts the colour is opaque (255).
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
        } catch (Exception ignored) {
        }
        return Color.TRANSPARENT;
    }
}
