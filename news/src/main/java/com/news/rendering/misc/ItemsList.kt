/*
 * A LinearLayout that rebuilds its children from a list. setData inflates the given layout once
 * per item, lets the caller's block bind it, and appends it. Subclasses change direction and row
 * sizing by overriding initialize and createLayoutParameters.
 */
package com.news.rendering.misc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.news.extensions.inflate

open class ItemsList : LinearLayout {

    constructor(context: Context?) : super(context) {
        initialize()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    /**
     * Called from each constructor, so overrides run before any subclass property initializers.
     */
    protected open fun initialize() {
        orientation = VERTICAL
    }

    protected open fun createLayoutParameters(): LayoutParams {
        return LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )
    }

    fun <T> setData(
        id: Int,
        items: List<T>?,
        block: (View, T) -> Unit
    ) {
        // Old rows are removed first, so a null or empty list leaves the layout empty.
        removeAllViews()

        // One LayoutParams instance is shared by every row added in this call.
        val parameters = createLayoutParameters()
        items?.forEach {
            val view = LayoutInflater.from(context).inflate(id)
            view.layoutParams = parameters
            block(view, it)
            addView(view)
        }
    }
}
