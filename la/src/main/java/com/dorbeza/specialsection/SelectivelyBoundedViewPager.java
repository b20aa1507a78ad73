/*
 * ViewPager with a switch that, when on, makes it report no horizontal scroll and ignore all touch
 * events, leaving swipes to other views.
 */
package com.dorbeza.specialsection;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that allows application to permanently 'consume' edge scrolls
 */
public class SelectivelyBoundedViewPager extends ViewPager {
    boolean mConsumeEdgeScroll = false;

    public SelectivelyBoundedViewPager(Context context) {
        super(context);
    }

    public SelectivelyBoundedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With the switch on, these three methods return false without calling the ViewPager code, so
     * the pager neither intercepts nor handles touches, and callers of canScrollHorizontally are
     * told it cannot scroll.
     */
    public boolean canScrollHorizontally(int direction) {
        return !mConsumeEdgeScroll && super.canScrollHorizontally(direction);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mConsumeEdgeScroll && super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return !mConsumeEdgeScroll && super.onTouchEvent(ev);
    }

    /**
     * @brief Indicate if the View pager should consume edge swipes
     */
    public void setConsumeEdgeScroll(boolean consumeEdgeScroll) {
        mConsumeEdgeScroll = consumeEdgeScroll;
    }

}
