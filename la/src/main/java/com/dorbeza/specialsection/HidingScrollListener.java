/*
 * Scroll listener that calls onHide after the list scrolls down more than HIDE_THRESHOLD pixels
 * and onShow after the same amount of upward scroll.
 */
package com.dorbeza.specialsection;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onHide / onShow once the list has scrolled past a threshold
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 20;

    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    public abstract void onHide();

    public abstract void onShow();

    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The check runs before this event is added: dy 15 then 10 totals 25, and onHide fires on
        // the third event.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        // Scrolling in the other direction is ignored, not subtracted.
        if (controlsVisible && dy > 0 || !controlsVisible && dy < 0) {
            scrolledDistance = dy + scrolledDistance;
        }
    }
}
