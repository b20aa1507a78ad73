/*
 * Watches touches before its children receive them and tells the parent to stay out of mostly
 * horizontal drags, leaving those drags to the children. Steeper drags let the parent intercept
 * again. It never consumes events itself.
 */
package com.news.rendering.misc

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs
import kotlin.math.atan2

class NestedSwipeContainer(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private var startX = 0f
    private var startY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when(ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                // Clears any earlier block so that each new gesture starts with the parent free to
                // intercept.
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_MOVE -> {
                val diffX = ev.x - startX
                val diffY = ev.y - startY
                // Taking abs of both deltas keeps the angle between 0 and π/2 whatever the
                // direction. For dx=30 and dy=10 the angle is about 0.32, which is under the
                // threshold, so the parent is blocked.
                val angle = atan2(abs(diffY), abs(diffX))
                if (angle < DIAGONAL_THRESHOLD_RADIANS) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    companion object {
        private const val DIAGONAL_THRESHOLD_RADIANS = 0.78
    }
}
