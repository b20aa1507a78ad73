/*
 * Draws an image clipped to a rectangle whose corners can each be rounded, and can force its
 * measured height from the width and a stored width-to-height ratio. Every constructor first sets
 * the default radius in pixels, and inflated views then read the rounded flags, so init must run
 * before applyStyles because the corners copy radius. Each onDraw stretches the shared rect to the
 * view size, rebuilds the shared path through composeRoundedRectPath and clips the canvas before
 * the image is drawn.
 */
package com.lorsavan.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.lorsavan.R
import com.lorsavan.utils.Logger

class RoundRectCornerImageView : AppCompatImageView {
	private val RADIUS_DP = 10f
	private var topLeft: Int = 0
	private var topRight: Int = 0
	private var bottomLeft: Int = 0
	private var bottomRight: Int = 0
	private var radius: Int = 0
	/**
	 * Stays 0 until setAspectRatio succeeds, and 0 makes onMeasure keep the superclass size.
	 */
	private var aspectRatio = 0f
	private val path = Path()
	/**
	 * Left and top stay 0, and onDraw sets right and bottom to the current size on every draw.
	 */
	private val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())

	companion object {

		/**
		 * composes a path for a rounded rect, specifying a radius (in pixels) for each corner
		 *
		 * @param path        a Path object to be used internally
		 * @param rect        the base RectF shape defining size and position at the canvas
		 * @param topLeft     in pixels
		 * @param topRight    in pixels
		 * @param bottomRight in pixels
		 * @param bottomLeft  in pixels
		 * @return <code>path</code> object with the resulting path
		 */
		fun composeRoundedRectPath(path: Path, rect: RectF,
								   topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): Path {
			path.reset()

			// The outline runs clockwise, and each corner is a quadratic curve whose control point
			// is the rectangle corner. For a 100 by 50 rect with radius 10 it starts at (10,0),
			// runs to (90,0) and curves to (100,10); a radius of 0 leaves the corner square.
			path.moveTo(rect.left + topLeft, rect.top)
			path.lineTo(rect.right - topRight, rect.top)
			path.quadTo(rect.right, rect.top, rect.right, rect.top + topRight)
			path.lineTo(rect.right, rect.bottom - bottomRight)
			path.quadTo(rect.right, rect.bottom, rect.right - bottomRight, rect.bottom)
			path.lineTo(rect.left + bottomLeft, rect.bottom)
			path.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - bottomLeft)
			path.lineTo(rect.left, rect.top + topLeft)
			path.quadTo(rect.left, rect.top, rect.left + topLeft, rect.top)
			path.close()

			return path
		}
	}

	constructor(context: Context) : super(context) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init()
		applyStyles(context, attrs)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		init()
		applyStyles(context, attrs)
	}

	/**
	 * Converts the dp default to pixels and truncates it, so density 2.0 gives 20.
	 */
	private fun init() {
		// default radius
		radius = (RADIUS_DP * resources.displayMetrics.density).toInt()
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		if (aspectRatio == 0f) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		} else {
			val w = MeasureSpec.getSize(widthMeasureSpec)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec)
			// Height is derived from the spec width, so width 300 with ratio 1.5 gives 200.
			setMeasuredDimension(w, (w / aspectRatio).toInt())
		}
	}

	/**
	 * A null or zero side only logs and keeps the previous ratio.
	 */
	fun setAspectRatio(width: Int?, height: Int?) {
		if (width == null || height == null || width == 0 || height == 0) {
			Logger.d("Can't maintain aspect ratio: $width, $height")
		} else {
			aspectRatio = width.toFloat() / height.toFloat()
		}
	}

	private fun applyStyles(context: Context, attrs: AttributeSet?) {
		val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.rounded_image_style, 0, 0)
		topLeft = 0
		topRight = 0
		bottomRight = 0
		bottomLeft = 0
		try {
			// None
			if (ta.getInt(R.styleable.rounded_image_style_rounded, 0) and 0x8 == 0x8) {
				topLeft = 0
				topRight = 0
				bottomLeft = 0
				bottomRight = 0
			} else if (ta.getInt(R.styleable.rounded_image_style_rounded, 0) and 0x3 == 0x3) {
				topLeft = radius
				topRight = radius
				bottomLeft = radius
				bottomRight = radius
			} else {
				if (ta.getInt(R.styleable.rounded_image_style_rounded, 0) and 0x1 == 0x1) {
					topLeft = radius
					topRight = radius
					bottomLeft = 0
					bottomRight = 0
				}

				if (ta.getInt(R.styleable.rounded_image_style_rounded, 0) and 0x2 == 0x2) {
					topLeft = 0
					topRight = 0
					bottomLeft = radius
					bottomRight = radius
				}
			}
		} finally {
			ta.recycle()
		}
	}

	override fun onDraw(canvas: Canvas) {
		rect.right = width.toFloat()
		rect.bottom = height.toFloat()
		canvas.clipPath(composeRoundedRectPath(path, rect, topLeft.toFloat(), topRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat()))
		// Runtime errors from drawing the image are logged instead of propagating.
		try {
			super.onDraw(canvas)
		} catch (e: RuntimeException) {
			Logger.e(e)
		}

	}

}
