/*
 * An ItemsList that lays rows out side by side. initialize, which every ItemsList constructor
 * calls, switches the orientation to horizontal, and each row wraps its content in both
 * directions.
 */
package com.news.rendering.misc

import android.content.Context
import android.util.AttributeSet

class HorizontalItemsList : ItemsList {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initialize() {
        orientation = HORIZONTAL
    }

    override fun createLayoutParameters(): LayoutParams {
        return LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
        )
    }
}
