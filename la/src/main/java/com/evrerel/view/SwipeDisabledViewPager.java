/*
 * Turns off the pager's own dragging. It never intercepts touches and consumes its own events only
 * to detect taps, which it forwards to the listener when one is set.
 */
package com.evrerel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A pager the user cannot swipe: pages change only in code (e.g. from tabs). A tap on it is
 * reported to its PagerOnClickListener.
 */
public class SwipeDisabledViewPager extends ViewPager {
    public interface PagerOnClickListener {
        void onClick();
    }

    private PagerOnClickListener listener;
    private final GestureDetector tapDetector;

    public SwipeDisabledViewPager(Context context) {
        this(context, null);
    }

    public SwipeDisabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onClick();
                }
                return true;
            }
        });
    }

    public void setOnclickListener(PagerOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every gesture with the children, so no drag on them starts a page
        // swipe.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        // Consuming every event keeps the gesture coming here so the tap detector sees it; the
        // super handler, which drags pages, is never called.
        return true;
    }
}
