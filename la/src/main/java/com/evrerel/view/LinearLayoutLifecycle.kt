/*
 * Turns view events into lifecycle callbacks: attaching calls onCreate, detaching calls onDestroy,
 * and visibility or window-focus changes call onResume or onPause. The overrides are final, so
 * subclasses only implement the four abstract methods.
 */
package com.evrerel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

abstract class LinearLayoutLifecycle @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    abstract fun onCreate()

    abstract fun onDestroy()

    abstract fun onResume()

    abstract fun onPause()

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onCreate()
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroy()
    }

    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)


        // Any value other than VISIBLE, such as INVISIBLE or GONE, calls onPause. Nothing
        // suppresses repeated calls, so subclasses must handle onResume or onPause arriving twice
        // in a row.
        when (visibility) {
            View.VISIBLE -> onResume()
            else -> onPause()
        }
    }

    final override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        when (hasWindowFocus) {
            true -> onResume()
            else -> onPause()
        }
    }
}
