package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * Center pages on HORIZONTAL_SCROLL mode instead of scrolling to start by default.
 */
public abstract class CenterSmoothScroller extends LinearSmoothScroller {
    public CenterSmoothScroller(Context context) {
        super(context);
    }

    // Custom snap preference that calculateDtToFit resolves by centering the view
    @Override
    public final int getHorizontalSnapPreference() {
        // 2 is none of LinearSmoothScroller's SNAP_TO_START, SNAP_TO_ANY or SNAP_TO_END values, so
        // only the override below handles it.
        return 2;
    }

    @Override
    public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        if (snapPreference != 2) {
            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
        } else {
            // Offset that puts the view's centre on the box's centre. A box of 0–1000 and a view
            // of 100–500 give (1000-600)/2 = 200.
            return ((boxStart + boxEnd) - (viewStart + viewEnd)) / 2;
        }
    }
}
