/*
 * A scoreboard detail layout holding a ViewPager and a tab layout, which are found after
 * inflation. onFinishInflate also builds the fragment adapter from the host activity's support
 * fragment manager, so the view must be inflated inside an AppCompatActivity. Each measure pass
 * picks side margins for the pager from availableWidth. Tablets and landscape phones get insets,
 * and other layouts get none. The pager's layout params are rewritten only when the margins
 * change, and the view then measures normally.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.views

import android.content.Context
import android.content.res.Configuration
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import com.evrerel.flagship.features.pagebuilder.scoreboards.adapters.ViewPagerAdapter
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.ScoreboardActivity
import com.evrerel.view.MainTabLayout
import com.lorvalor.android.sections.R

class ScoreboardDetailView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Basis for the side margins. It stays 0 until set, which yields zero margins even on wide
     * layouts.
     */
    var availableWidth: Int = 0
    private var isNightModeOn: Boolean = false


    private var viewPager: ViewPager? = null
    private var tabLayout: MainTabLayout? = null
    private var adapter: ViewPagerAdapter? = null

    fun setIsNightModeOn(isNightModeOn: Boolean) {
        this.isNightModeOn = isNightModeOn
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById<ViewPager?>(R.id.view_pager)
        tabLayout = findViewById<MainTabLayout?>(R.id.scoreboard_details_tabs)
        // The cast throws ClassCastException if the context is not an AppCompatActivity.
        adapter = ViewPagerAdapter((context as AppCompatActivity).supportFragmentManager)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Requires the pager to exist and to have LinearLayout params. Otherwise this cast throws.
        val params: ViewGroup.LayoutParams = viewPager?.layoutParams as LinearLayout.LayoutParams

        // Side margins on tablets, and on phones in landscape
        var isTaby = false

        // A context that is not a ScoreboardActivity falls through to the orientation check. A
        // non-phone activity gets margins in any orientation.
        val activity = context as? ScoreboardActivity
        if (activity != null && !activity.isPhone) {
            isTaby = true
        } else {
            val config: Configuration = context.resources.configuration
            val orientation: Int = config.orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isTaby = true
            }
        }

        val defaultMargin = 0
        if (isTaby) {
            // For example, availableWidth 1000 gives 150 on each side, leaving the pager 70% of
            // the width.
            val leftRightMargin = (availableWidth * 0.15).toInt()
            // Setting layoutParams requests a new layout, so params are reassigned only on change.
            // Reassigning on every pass would keep requesting layouts.
            if (marginsDiffer(params as LinearLayout.LayoutParams, leftRightMargin, defaultMargin)) {
                (params as LinearLayout.LayoutParams).setMargins(leftRightMargin, defaultMargin, leftRightMargin, defaultMargin)
                viewPager?.layoutParams = params
            }
        } else {
            // Clears any margins left over from a previous wide layout, such as after rotating
            // back to portrait.
            if (marginsDiffer(params as LinearLayout.LayoutParams, defaultMargin, defaultMargin)) {
                (params as LinearLayout.LayoutParams).setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin)
                viewPager?.layoutParams = params
            }
        }
        // Margins are updated before this call so that the current pass already measures the pager
        // with them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * True if either side margin is not side, or if the top or bottom margin is not vertical.
     */
    private fun marginsDiffer(lp: LinearLayout.LayoutParams, side: Int, vertical: Int): Boolean {
        return lp.leftMargin != side || lp.rightMargin != side || lp.topMargin != vertical || lp.bottomMargin != vertical
    }
}
