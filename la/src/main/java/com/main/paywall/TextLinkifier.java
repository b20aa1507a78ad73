package com.main.paywall;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.selrator.maincontroller.R;

/**
 * String parts, by resource id, of a text in which some parts are links drawn in the link color.
 */
public final class TextLinkifier {
    public final Context context;
    public final int linkColor;
    public int[] parts;

    public TextLinkifier(Context context) {
        this.context = context;
        this.linkColor = ContextCompat.getColor(context, R.color.link);
    }

    public static boolean shouldLinkify(int index, int[] linkIndexes) {
        if (linkIndexes != null) {
            for (int linkIndex : linkIndexes) {
                if (linkIndex == index) {
                    return true;
                }
            }
        }
        return false;
    }
}
