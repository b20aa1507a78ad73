/*
 * A ViewPager whose touch interception, touch handling and horizontal-scroll reporting all return
 * false unless canSwipe is true. While the flag is off, the pager does not react to swipes.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.views

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class NestedViewPager : ViewPager {
    /**
     * Starts false, so swiping is off from construction.
     */
    private var canSwipe = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : this(context, null)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // The short-circuit skips the superclass call entirely while swiping is off.
        return canSwipe && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return canSwipe && super.onTouchEvent(event)
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return canSwipe && super.canScrollHorizontally(direction)
    }
}
