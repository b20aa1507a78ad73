package com.lorsavan.extensions

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorsavan.utils.Logger

/**
 * Truncates rather than rounds: 1.5 dp at density 2.0 gives 3 px, and 0.7 dp at density 1.0 gives
 * 0.
 */
fun Float.dpToPx(context: Context?): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
    ).toInt()
}

/**
* Disable scroll on this ViewGroup by consuming its down, move and up touch events
* @receiver ViewGroup
* @see [ViewGroup]
*/
fun ViewGroup.disableScroll() {
    val listener = View.OnTouchListener { _, event ->
        // Return true if you want that event to not propagate further
        when (event.action) {
            // Any other action, such as ACTION_CANCEL, is not consumed.
            MotionEvent.ACTION_MOVE -> true
            MotionEvent.ACTION_DOWN -> true
            MotionEvent.ACTION_UP -> true
            else -> false
        }
    }
    setOnTouchListener(listener)
}


/**
 * Set the scroll sensitivity for a [ViewPager2] instance.
 *
 * @param factor the factor the internal touch slop is divided by
 */
fun ViewPager2.setScrollSensitivityFactor(factor: Int = 1) {
    try {
        // A factor of 1 or less leaves the slop unchanged and avoids dividing by zero; slop 16
        // with factor 2 becomes 8, so drags start sooner.
        if (factor > 1) {
            // Private fields are reached by reflection; any failure is caught and logged, leaving
            // the default sensitivity.
            val internalRecyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            internalRecyclerView.isAccessible = true
            val recyclerView = internalRecyclerView.get(this) as? RecyclerView
                ?: return
            val internalTouchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            internalTouchSlop.isAccessible = true
            val touchSlop = internalTouchSlop.getInt(recyclerView)
            internalTouchSlop[recyclerView] = touchSlop / factor
        }
    } catch (t: Throwable) {
        Logger.w("Could not adjust scroll sensitivity", t)
    }
}
