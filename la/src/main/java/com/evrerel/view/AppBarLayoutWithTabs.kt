/*
 * Hosts an app bar that holds exactly a Toolbar and a MainTabLayout and animates the tabs into
 * view by growing the bar's measured height over a fixed duration. startAnimation records the
 * target and timing and moves the state from STOPPED to PENDING. The next onMeasure takes a full
 * measurement as the base height and switches to RUNNING. While running, each onMeasure sets an
 * interpolated height and posts another layout for the next frame, and onLayout pins the tabs to
 * the bottom edge. Once the stop time passes, stopAnimation applies the target visibility.
 */
package com.evrerel.view

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class AppBarLayoutWithTabs @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppBarLayout(context, attrs) {

    private val animationDurationMs = 250

    lateinit var toolbar: Toolbar

    lateinit var tabLayout: MainTabLayout

    private enum class AnimationStatus {
        STOPPED,
        PENDING,
        RUNNING
    }

    private var animationStatus = AnimationStatus.STOPPED

    private var originalHeight: Int = 0

    /**
     * fromValue and toValue are multiples of the tab layout's height added to the base height; -1
     * means the bar is one tab height shorter than its full measurement.
     */
    private var fromValue: Float = 0f

    private var toValue: Float = 0f

    private var startTime = 0L

    private var stopTime = 0L

    /**
     * Applied to the tab layout only when the animation ends.
     */
    private var targetVisibility = View.GONE

    /**
     * Set by setTabs so the next animated measure re-measures the children and picks up the new
     * tab height.
     */
    private var tabsWasChanged = false

    private var drawingOrder: IntArray? = null

    init {
        setChildrenDrawingCacheEnabled(true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Fails with IllegalStateException unless the inflated children are a Toolbar followed by
        // a MainTabLayout.
        check(childCount == 2 && getChildAt(0) is Toolbar && getChildAt(1) is MainTabLayout) { "Must be 2 children: 0 - Toolbar, 1 - MainTabLayout" }

        this.toolbar = getChildAt(0) as Toolbar
        this.tabLayout = getChildAt(1) as MainTabLayout
    }

    override fun getChildDrawingOrder(count: Int, drawingIndex: Int): Int {
        // The order is rebuilt only when the child count changes
        if ((drawingOrder?.size ?: 0) != count) {
            var toEnd = -1
            run {
                for (i in 0 until count) {
                    val child = getChildAt(i)
                    if (child == tabLayout) {
                        toEnd = i
                        return@run
                    }
                }
            }
            if (toEnd < 0) {
                drawingOrder = IntArray(count) { it }
            } else {
                // With the two required children and the tabs at index 1 this yields [1, 0], so
                // the tabs are drawn first and the toolbar is drawn over them.
                drawingOrder = IntArray(count) { i ->
                    if (i < toEnd)
                        i + 1
                    else if (i > toEnd)
                        i
                    else
                        0
                }

            }
        }
        return drawingOrder?.get(drawingIndex) ?: drawingIndex
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val tabLayout = tabLayout

        if (animationStatus == AnimationStatus.RUNNING && tabLayout != null) {
            val mp = tabLayout.layoutParams as? ViewGroup.MarginLayoutParams
            val bottomMargin = mp?.bottomMargin ?: 0

            // Places the tabs flush with the bottom padding and margin; a 200 px bar with no
            // padding and 48 px tabs puts their top at 152.
            val top = b - t - paddingBottom - bottomMargin - tabLayout.measuredHeight

            tabLayout.layout(tabLayout.left, top, tabLayout.right, top + tabLayout.measuredHeight)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The base height is taken while the tabs are INVISIBLE, which still keeps their space, so
        // it includes them; a toolbar layout request during the run forces a fresh base.
        if (animationStatus != AnimationStatus.RUNNING || toolbar.isLayoutRequested) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            originalHeight = measuredHeight

            if (animationStatus == AnimationStatus.PENDING) {
                animationStatus = AnimationStatus.RUNNING
            }
        }

        val tabLayout = tabLayout
        if (animationStatus == AnimationStatus.RUNNING && tabLayout != null && stopTime > startTime) {
            val now = System.currentTimeMillis()
            if (now < stopTime) {
                // Height follows the tab layout's animated share until the animation ends
                val ratio = (now - startTime).toFloat() / (stopTime - startTime)
                // With from -1, to 0, a 200 px base and 48 px tabs, the halfway point gives -0.5
                // and a height of 176.
                val currentValue = fromValue + (toValue - fromValue) * ratio

                if (tabsWasChanged) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                }
                setMeasuredDimension(measuredWidth, (originalHeight + tabLayout.measuredHeight * currentValue).toInt())
                // Schedules the next frame; without it the height would stay frozen until
                // something else requested layout.
                postOnAnimation(object : Runnable {
                    override fun run() {
                        requestLayout()
                    }
                })
            } else {
                stopAnimation()
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
        tabsWasChanged = false
    }

    private fun stopAnimation() {
        val tabLayout = tabLayout ?: return

        tabLayout.visibility = targetVisibility
        tabLayout.isEnabled = true
        animationStatus = AnimationStatus.STOPPED
    }

    fun setTabs(tabs: Collection<String>) {
        tabsWasChanged = true
        tabLayout?.setTabs(tabs)
    }

    fun getTabCount(): Int {
        return tabLayout.tabCount
    }

    fun getTabAt(position: Int): TabLayout.Tab? {
        return tabLayout?.getTabAt(position)
    }

    fun getSelectedTabPosition(): Int? {
        return tabLayout?.selectedTabPosition
    }

    fun addOnTabSelectedListener(listener: TabLayout.OnTabSelectedListener) {
        tabLayout?.addOnTabSelectedListener(listener)
    }

    fun showTabLayout() {
        startAnimation(View.VISIBLE, -1f, 0f)
    }

    fun startAnimation(targetVisibility: Int, startValue: Float, toValue: Float) {
        val tabLayout = tabLayout ?: return

        if (tabLayout.visibility == targetVisibility || animationStatus == AnimationStatus.RUNNING && this.targetVisibility == targetVisibility) {
            return
        }

        val now = System.currentTimeMillis()
        // A running animation is reversed from its current point
        val startRatio = if (animationStatus == AnimationStatus.RUNNING && stopTime > startTime) {
            Math.max(0f, (stopTime - now).toFloat() / (stopTime - startTime))
        } else 1f

        if (animationStatus != AnimationStatus.RUNNING) {
            tabLayout.visibility = View.INVISIBLE
            tabLayout.isEnabled = false
            animationStatus = AnimationStatus.PENDING
        }
        this.targetVisibility = targetVisibility
        // If 100 of 250 ms are left when a run is reversed, startRatio is 0.4, the new run lasts
        // 100 ms and the show values give a fromValue of -0.4.
        this.fromValue = startValue + (toValue - startValue) * (1 - startRatio)
        this.toValue = toValue
        startTime = now
        stopTime = now + (animationDurationMs * startRatio).toLong()

        // A ratio of zero leaves nothing to run, so the target state is applied at once.
        if (stopTime <= startTime) {
            stopAnimation()
            return
        }

        requestLayout()
    }
}
