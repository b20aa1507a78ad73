/*
 * Coordinator behavior that slides its child out of view when vertical nested scrolling consumes
 * downward distance and brings it back when it consumes upward distance. The isHidden flag shared
 * by both slide methods keeps each direction from re-animating while already in that state.
 */
package com.lorsavan.ui

import android.util.DisplayMetrics
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

class HideOnScroll<T: View>(private val view: View) : CoordinatorLayout.Behavior<T>() {

    companion object {
        private const val ANIMATION_DURATION: Int = 200
        private const val VIEW_MARGIN_TOP: Int = 2
    }

    private var isHidden: Boolean = false
    private val metrics: DisplayMetrics = view.resources.displayMetrics

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: T,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Only consumed distance counts: positive dyConsumed hides, negative shows, and zero
        // changes nothing.
        if (dyConsumed > 0) {
            slideDown(child)
        } else if (dyConsumed < 0) {
            slideUp(child)
        }
    }

    fun slideUp(child: T?) {
        if (isHidden) {
            isHidden = false
            child?.animate()?.translationY(0F)?.setDuration(ANIMATION_DURATION.toLong())
        }
    }

    fun slideDown(child: T?) {
        if (!isHidden) {
            isHidden = true
            child?.clearAnimation()
            // Moves the child down by the constructor view's height plus 2 dp, e.g. 150 + 2 × 3.0
            // = 156 px at density 3.
            child?.animate()?.translationY(view.height + VIEW_MARGIN_TOP * metrics.density)
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: T,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Equality means a scroll reporting both axes at once is not tracked.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

}
