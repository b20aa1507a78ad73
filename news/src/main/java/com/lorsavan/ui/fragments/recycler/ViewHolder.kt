/*
 * Base holder whose hooks RecyclerFragment calls on recycling, window attach and detach, and the
 * fragment's pause, resume, detach and destroy; each default only logs the subclass's class name.
 */
package com.lorsavan.ui.fragments.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.utils.Logger

open class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    open fun onRecycle() {
        Logger.d(javaClass.simpleName + " is recycled.")
    }

    open fun onPause() {
        Logger.d(javaClass.simpleName + " is paused.")
    }

    open fun onResume() {
        Logger.d(javaClass.simpleName + " is resumed.")
    }

    /**
     * Receives the detaching fragment's tag, which may be null.
     */
    open fun onDetached(fragmentReference: String?) {
        Logger.d(javaClass.simpleName + " is detached.")
    }

    open fun onDetachedFromWindow() {
        Logger.d(javaClass.simpleName + " is now detached from window.")
    }

    open fun onAttachedToWindow() {
        Logger.d(javaClass.simpleName + " is now attached to window and about to be seen")
    }

    open fun onDestroy() {
        Logger.d(javaClass.simpleName + " is now destroyed")
    }
}
