package com.lorsavan.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping between pages can be switched off; pages can still be changed in code.
 */
class ViewPagerOverride @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
	private var horizontalScrollEnabled = true

	fun setHorizontalScrollEnabled(enabled: Boolean) {
		horizontalScrollEnabled = enabled
	}

	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = horizontalScrollEnabled && super.onInterceptTouchEvent(ev)

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(ev: MotionEvent): Boolean = horizontalScrollEnabled && super.onTouchEvent(ev)
}
