/*
 * Shows a media screen as tab pages, a news video list and a games page, built on TabsFragment.
 * onViewCreated builds the page list, styles the collapsing toolbar title, listens for a
 * "contentLoaded" result from child pages and can jump to the games tab. Both page changes and
 * that result call activateSlider, which puts an image gallery in the app bar for pages that
 * provide images. Selecting the games page hides the app bar and turns off pager swiping, and back
 * presses go to the games page. activateSlider reads binding without a check, so it needs
 * onViewCreated to have bound the view first.
 */
package com.news.mvvm.media

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.getColor
import com.lorsavan.extensions.getFont
import com.lorsavan.extensions.setTitle
import com.lorsavan.extensions.update
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.ui.fragments.TabsFragment
import com.lorsavan.utils.Logger
import com.google.android.material.tabs.TabLayout
import com.news.NewsActivity
import com.news.R
import com.news.databinding.MediaTabsBinding
import com.news.mvvm.games.GamesFragment
import com.news.mvvm.podcast.Podcast
import com.news.mvvm.sections.fragments.Videos
import com.news.widgets.Gallery
import kotlin.math.abs

class Media : TabsFragment(), BaseActivity.BackButtonListener {

    private lateinit var binding: MediaTabsBinding

    override fun layoutId(): Int {
        return R.layout.media_tabs
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = MediaTabsBinding.bind(view)

        // When this argument is true, the games tab is selected once the pages are set; the
        // "URL_OVERRIDE" string is passed to GamesFragment.create.
        val goGames = extract().extractBoolean(GO_TO_GAMES)
        val gameUrl = extract().extractString("URL_OVERRIDE")

        // Insertion order fixes the tab indices: news videos at 0, games at 1. With two entries
        // the visibility check below shows the tabs.
        val list = ArrayList<Fragment>().apply {
            add(Videos().setTitle(getString(R.string.news)))
            add(
                GamesFragment.create(
                    getString(R.string.games),
                    gameUrl
                )
            )
        }

        // Tabs are hidden when there are fewer than two pages.
        tabs?.visibility = if (list.size >= 2) View.VISIBLE else View.GONE
        update(getString(R.string.media).uppercase(), true)
        // Fixed mode gives both tabs an equal share of the bar's width.
        tabs?.tabMode = TabLayout.MODE_FIXED

        // This local copy is the binding for this view, and the offset listener captures it. The
        // result listener below reads the property instead.
        val binding = binding
        context?.let {
            binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                val opacity =
                    (abs(verticalOffset) - appBarLayout.totalScrollRange) == 0
                if (opacity) {
                    binding.toolbarLayout.setCollapsedTitleTextColor(
                        ContextCompat.getColor(
                            it,
                            android.R.color.black
                        )
                    )
                } else {
                    val transparent = getColor(android.R.color.transparent)
                    binding.toolbarLayout.setExpandedTitleColor(transparent)
                    binding.toolbarLayout.setCollapsedTitleTextColor(transparent)
                }
            }

            val font = getFont(R.font.benton_gothic_bold)
            if (font != null) {
                binding.toolbarLayout.setCollapsedTitleTypeface(font)
                binding.toolbarLayout.setExpandedTitleTypeface(font)
            }

            // Registered with this fragment as lifecycle owner. When a child page reports loaded
            // content, the slider is rebuilt for the current page and the app bar is expanded so
            // the gallery is in view.
            childFragmentManager.setFragmentResultListener(
                "contentLoaded", this
            ) { _, _ ->
                activateSlider(getPosition())
                this@Media.binding.appBarLayout.setExpanded(true)
            }

            // Pages must be set before select(index) below can pick one.
            setFragments(list)

            if (goGames) {
                list.forEachIndexed { index, fragment ->
                    if (fragment is GamesFragment) {
                        select(index)
                        // This non-local return leaves onViewCreated at the first GamesFragment,
                        // so only that tab is selected.
                        return
                    }
                }
            }
        }
    }

    override fun onPageSelected(position: Int, total: Int) {
        super.onPageSelected(position, total)
        Logger.d("Page Selected: $position")
        activateSlider(getPosition())

        val currentFragment = getFragment(position)
        val goFullScreen = currentFragment is GamesFragment
        // The isInitialized check keeps a page change that arrives before binding is assigned from
        // throwing.
        if (goFullScreen && ::binding.isInitialized) {
            // On the games page the app bar is hidden, the bottom navigation setter is called with
            // true and swiping is off. Leaving it turns swiping back on, but the app bar shows
            // again only if activateSlider finds items for the new page.
            binding.appBarLayout.visibility = View.GONE
            (activity as? NewsActivity)?.setBottomNavigationVisibility(true)
            binding.pager.setHorizontalScrollEnabled(false)
        } else if (!goFullScreen && ::binding.isInitialized) {
            binding.pager.setHorizontalScrollEnabled(true)
        }
    }

    private fun activateSlider(position: Int) {
        val fragment = getFragment(position)
        // Only Podcast and Videos pages expose an imageProvider; any other page yields null and
        // hits the early return below.
        val imageProvider = when (fragment) {
            is Podcast -> {
                fragment.imageProvider
            }
            is Videos -> {
                fragment.imageProvider
            }
            else -> {
                null
            }
        }

        val view = imageProvider?.let {
            context?.let { context ->
                val gallery = Gallery(context)
                gallery.initialize(context)
                gallery.setItems(context, imageProvider)
                gallery
            }
        }

        // With no slider or no items this returns early, leaving the holder's existing views and
        // the app bar's visibility unchanged.
        if (view == null || imageProvider == null || !imageProvider.hasItems()) return

        // The height follows the screen width, not the holder's width, e.g. 1080 px / ratio 1.5 =
        // 720 px.
        val width = Resources.getSystem().displayMetrics.widthPixels
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            (width / imageProvider.ratio).toInt()
        )

        // Clearing first keeps a single gallery in the holder when the slider is rebuilt.
        binding.holder.removeAllViews()
        binding.holder.addView(view, layoutParams)
        binding.appBarLayout.visibility = View.VISIBLE
    }

    override fun onBackButtonPressed(): Boolean {
        // Returns false for every page except a GamesFragment, whose goBack decides.
        val fragment = getFragment(getPosition())
        if (fragment is GamesFragment) {
            return fragment.goBack()
        }
        return false
    }

    @ColorRes
    override fun getIconColor(active: Boolean): Int {
        return R.color.colorAccent
    }

    @ColorRes
    override fun getIndicatorColor(): Int {
        return R.color.colorAccent
    }

    @ColorRes
    override fun getTabBackgroundColor(): Int {
        return R.color.colorPrimary
    }

    companion object {
        /**
         * Argument key read in onViewCreated to choose the games tab.
         */
        const val GO_TO_GAMES = "GAMES"
    }
}
