/*
 * Static helpers for the article views: ending Rx subscriptions, turning a float position word
 * into -1, 0 or 1, and choosing day or night text colours.
 */
package com.evrerel.flagship.features.articles;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import rx.Subscription;

public final class Utils {
    /**
     * Skips null entries and ones already unsubscribed, so it can be called with fields that were
     * never set.
     */
    public static void unsubscribe(final Subscription... subscription) {
        for (Subscription s : subscription) {
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

    /**
     * Matching ignores case: "LEFT" gives -1 and "Right" gives 1, while null, "center" or any
     * other word gives 0.
     */
    public static int floatPositionToIntValue(final String floatPosition) {
        if (floatPosition == null || floatPosition.equalsIgnoreCase("center")) {
            return 0;
        }
        if (floatPosition.equalsIgnoreCase("left")) {
            return -1;
        } else if (floatPosition.equalsIgnoreCase("right")) {
            return 1;
        }
        return 0;
    }

    /**
     * The two colours are resource ids, resolved against each view's own context.
     */
    public static void setNightMode(final boolean isNightMode, final int nightModeColor, final int dayModeColor, final
    TextView... textViews) {
        for (TextView textView : textViews) {
            final int color = isNightMode ? nightModeColor : dayModeColor;
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), color));
        }
    }
}
