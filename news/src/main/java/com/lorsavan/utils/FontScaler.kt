/*
 * Rescales TextViews by a stored font size name. The name's position in font_size_names indexes
 * scales, so both must list sizes in the same order, and the second name is the default. Sizes are
 * converted from pixels to sp before multiplying, since the textSize setter takes sp, so 42 px at
 * scaledDensity 3 times 1.2 gives 16.8 sp. Each repeated call compounds.
 */
package com.lorsavan.utils

import android.content.Context
import android.widget.TextView
import com.lorsavan.R

object FontScaler {
	private val scales = floatArrayOf(
			SCALE_SMALL,
			SCALE_MEDIUM,
			SCALE_LARGE,
			SCALE_EXTRA_LARGE,
			SCALE_JUMBO
	)

	private const val SCALE_SMALL = 0.8f
	private const val SCALE_MEDIUM = 1.0f
	private const val SCALE_LARGE = 1.2f
	private const val SCALE_EXTRA_LARGE = 1.4f
	private const val SCALE_JUMBO = 1.6f

	@JvmStatic
	fun scale(context: Context?, vararg views: TextView) {
		if (context == null) return
		val scale = getScale(context)
		views.forEach {
			val size = px2sp(context, it.textSize)
			it.textSize = size * scale
		}
	}

	private fun getScale(context: Context): Float {
		val fontSizes = context.resources.getStringArray(R.array.font_size_names)
		val prefsKey = context.getString(R.string.font_size_preference_key)
		val default = fontSizes[1]
		val scaleName = Storage.get(context, prefsKey, default)
		val scaleIndex = fontSizes.toList().indexOf(scaleName)
		return scales[scaleIndex]
	}

	fun px2sp(context: Context, px: Float): Float = px / context.resources.displayMetrics.scaledDensity
}
