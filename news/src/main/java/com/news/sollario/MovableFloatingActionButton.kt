package com.news.sollario

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The e-newspaper's menu button: the reader SDK's draggable button, shown and hidden with or
 * without its animation.
 */
class MovableFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : com.sollario.reader_sdk.widget.MovableFloatingActionButton(context, attrs) {

    fun hide(animate: Boolean) {
        if (animate) hide() else visibility = View.GONE
    }

    fun show(animate: Boolean) {
        if (animate) show() else visibility = View.VISIBLE
    }
}
