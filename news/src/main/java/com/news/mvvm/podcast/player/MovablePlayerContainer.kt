package com.news.mvvm.podcast.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import androidx.constraintlayout.widget.ConstraintLayout
import com.news.databinding.PlayerCompactBinding
import kotlin.math.abs

/**
 * Custom view which holds the Compact Audio Player Fragment, and
 * behaves like a floating view that can snap to the right or left
 *
 */
class MovablePlayerContainer : ConstraintLayout, OnTouchListener {

    companion object {
        private const val CLICK_DRAG_TOLERANCE = 10f // Often, there will be a slight, unintentional, drag when the user taps the view, so we need to account for this.
    }

    /**
     * Offset from the view's position to the touch point at ACTION_DOWN, so the grabbed spot stays
     * under the finger. For example, view x=100 and rawX=150 give dX=-50. A finger at 300 then
     * gives newX=250.
     */
    private var dX = 0f
    private var dY = 0f
    private var downRawX = 0f
    private var downRawY = 0f

    constructor(context: Context) : super(context) {
        setOnTouchListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnTouchListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setOnTouchListener(this)
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = motionEvent.rawX
                downRawY = motionEvent.rawY
                dX = view.x - downRawX
                dY = view.y - downRawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val viewWidth: Int = view.width
                val viewParent = view.parent as View
                val parentWidth: Int = viewParent.width
                var newX: Float = motionEvent.rawX + dX
                // Allow at most half of the view past the left hand side of the parent
                newX = Math.max(-(viewWidth / 2).toFloat(), newX)
                // Allow at most half of the view past the right hand side of the parent
                newX = Math.min((parentWidth - viewWidth / 2).toFloat(), newX)
                // Reaching either clamp bound closes the player instead of moving it. With view
                // width 200 and parent width 1000, the bounds are -100 and 900. This fires on
                // every move event that lands on a bound.
                if (newX == -(viewWidth / 2).toFloat() || newX == (parentWidth - viewWidth / 2).toFloat()) {
                    // Dragged to an edge: close the player
                    val binding = PlayerCompactBinding.bind(view)
                    binding.playerClose.performClick()
                } else {
                    // Zero duration makes the view track the finger with no lag.
                    view.animate()
                        .x(newX)
                        .y(view.y) // Horizontal movement only
                        .setDuration(0)
                        .start()
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                val upRawX = motionEvent.rawX
                val upRawY = motionEvent.rawY
                val upDX = upRawX - downRawX
                val upDY = upRawY - downRawY
                // Sometimes, there will be a slight drag, so we need to account for this
                return if (abs(upDX) < CLICK_DRAG_TOLERANCE && abs(upDY) < CLICK_DRAG_TOLERANCE) {
                    view.performClick()
                } else {
                    // A drag occurred.
                    val parentWidth: Int = (view.parent as View).width
                    val viewWidth: Int = view.width
                    var newX : Float = 0f
                    // Snaps to a side based on the view's centre. With parent 1000, view 200 and
                    // x=350, the centre is 450, which is below 500, so the view snaps to 0. At
                    // x=400 the centre is exactly 500, so it goes right, to 800. viewWidth / 2
                    // uses integer division.
                    if (view.x + viewWidth / 2 >= parentWidth / 2f) {
                        // Floating view is on the right half of the parent
                        newX =  (parentWidth - viewWidth).toFloat()
                    }
                    view.animate()
                        .x(newX) // Stick it to the nearest side
                        .y(view.y) // Don't allow dragging along the y-axis
                        .setDuration(0)
                        .start()
                    true
                }
            }
            else -> return super.onTouchEvent(motionEvent)
        }
    }
}
