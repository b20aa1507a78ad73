package com.lorsavan.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose picture is clipped to the oval (a circle when square) that fills it.
 */
class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
	AppCompatImageView(context, attrs, defStyle) {
	private val path = Path()

	override fun onDraw(canvas: Canvas) {
		path.reset()
		path.addOval(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
		canvas.clipPath(path)
		super.onDraw(canvas)
	}
}
