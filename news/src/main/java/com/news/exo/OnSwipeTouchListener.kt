/*
 * Touch listener that passes each event to a gesture detector and maps what it recognises onto
 * overridable hooks. Taps go to onClick, double taps to onDoubleClick and long presses to
 * onLongClick, and flings go to one of four swipe directions. The default hooks only log, so
 * subclasses override the ones they need.
 */
package com.news.exo

import android.content.Context
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener

import androidx.core.view.GestureDetectorCompat

import com.lorsavan.utils.Logger

import kotlin.math.abs

/**
 * Implementation of OnTouchListener to recognize the next appeared gestures
 * ==========================================================================
 * Swipes: Left, Right, Top, Bottom
 * Clicks: Single, Double, Long
 * ==========================================================================
 */
open class OnSwipeTouchListener(context: Context) : OnTouchListener {

    private var gestureDetector: GestureDetectorCompat
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event is reported as not consumed.
        return if (event != null) gestureDetector.onTouchEvent(event) else false
    }

    open fun onSwipeRight() {
        Logger.d("Swiped to the right")
    }

    open fun onSwipeLeft() {
        Logger.d("Swiped to the left")
    }

    open fun onSwipeTop() {
        Logger.d("Swiped to the top")
    }

    open fun onSwipeBottom() {
        Logger.d("Swiped to the bottom")
    }

    open fun onClick() {
        Logger.d("Clicking on the screen")
    }

    open fun onDoubleClick() {
        Logger.d("Clicking TWO TIMES on the screen")
    }

    open fun onLongClick() {
        Logger.d("Long click on the screen")
    }

    private inner class GestureListener : SimpleOnGestureListener() {

        /**
         * The detector reports this on every tap release, including the first tap of a double tap,
         * so onClick also runs before onDoubleClick.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onClick()
            return super.onSingleTapUp(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onDoubleClick()
            return super.onDoubleTap(e)
        }

        override fun onLongPress(e: MotionEvent) {
            onLongClick()
            super.onLongPress(e)
        }

        /**
         * Claiming the down event makes onTouch return true, which keeps the view receiving the
         * rest of the gesture. Returning false would stop both tap and fling detection.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            var result = false
            // Without a start event no distance can be measured, so the fling is ignored.
            if (e1 == null) return false

            val diffY = e2.y - e1.y
            val diffX = e2.x - e1.x
            // The axis with more movement decides the direction, and movement on that axis must
            // pass both limits. For example diffX 150, diffY 40 and velocityX 300 make a right
            // swipe, while diffX -80 returns false.
            if (abs(diffX) > abs(diffY)) {
                if (abs(diffX) > SWIPE_THRESHOLD
                        && abs(velocityX) > SWIPE_VELOCITY) {
                    if (diffX > 0) {
                        onSwipeRight()
                    } else {
                        onSwipeLeft()
                    }
                    result = true
                }
            } else if (abs(diffY) > SWIPE_THRESHOLD
                    && abs(velocityY) > SWIPE_VELOCITY) {
                if (diffY > 0) {
                    onSwipeBottom()
                } else {
                    onSwipeTop()
                }
                result = true
            }
            return result
        }
    }

    companion object {
        /**
         * Both limits are raw pixels and pixels per second, not scaled by screen density.
         */
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY = 100
    }

    init {
        // Gives the detector the inner GestureListener, so recognised gestures reach the open
        // hooks of this instance.
        gestureDetector = GestureDetectorCompat(context, GestureListener())
    }
}
