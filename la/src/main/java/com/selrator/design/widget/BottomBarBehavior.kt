package com.selrator.design.widget

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View

/**
 * Custom [CoordinatorLayout.Behavior] which is intended for use in bottom bar layouts.
 */
class BottomBarBehavior(context: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {

    private val TAG: String = "CustomBehavior"

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Only AppBarLayout siblings drive this behavior.
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency is AppBarLayout) {
            // The app bar's y goes negative as it scrolls up, so this is the distance scrolled
            // away.
            val start: Float = -dependency.y.toFloat()
            val end: Float = dependency.totalScrollRange.toFloat()

            val targetScale : Float
            val cstart : Float = 0f
            val cend : Float = child.height.toFloat()

            // Move the bar out of view by the same fraction the app bar has scrolled away
            targetScale = if (end == 0f) cstart else cstart + (cend - cstart) * (start - 0) / (end - 0)

            // Example: totalScrollRange 200, y -100 and a 56px bar give 56 * 100 / 200 = 28px
            // down.
            child.translationY = targetScale

            // True tells CoordinatorLayout the child's position changed.
            return true
        } else {
            return false
        }
    }
}
