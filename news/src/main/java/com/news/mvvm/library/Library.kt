/*
 * Builds a tabbed library screen: when the view is created it sets an uppercased title, reports a
 * screen view, and prepares the Saved and Recent tabs. It installs them only when the model's
 * featured-section observation fires, after appending the optional tabs. A fragment-result
 * listener passes newsletter refresh requests to the visible page. The colour overrides give
 * accent icons and an accent indicator on a primary background.
 */
package com.news.mvvm.library

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.lorsavan.extensions.obtainString
import com.lorsavan.extensions.setTitle
import com.lorsavan.extensions.update
import com.lorsavan.ui.fragments.TabsFragment
import com.google.android.material.tabs.TabLayout
import com.news.R
import com.news.analytics.Analytics
import com.news.mvvm.sections.fragments.FeaturedPromos
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class Library : Hilt_Library() {

    /**
     * Scoped to this fragment; it supplies both the featured section and the newsletter flag.
     */
    private val model by viewModels<LibraryModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        update(getString(R.string.library).uppercase(), true)
        Analytics.sendAppScreen(Analytics.ScreenName.MY_LIBRARY)

        // Mutable so the observer can append optional tabs before calling setFragments.
        val listFragment = mutableListOf(
            PromoList.SavedFragment().setTitle(obtainString(R.string.saved)),
            PromoList.RecentFragment().setTitle(obtainString(R.string.recent)))


        // Tabs are set only once this emits. The order is always Saved, Recent, then Featured (if
        // present), then Newsletters (if enabled).
        model.isFeaturedPromosAvailable().observe(viewLifecycleOwner) { section ->
            section?.let {
                with(listFragment) {
                    // The Featured tab title comes from the emitted section's displayName, so a
                    // null emission adds no Featured tab.
                    add(FeaturedPromos().setTitle(it.displayName))
                }
            }
            if (model.isNewsletterFeatureAvailable()) {
                listFragment.add(NewsLetterFragment().setTitle(getString(R.string.newsletters_title)))
            }
            setFragments(listFragment)
        }

        // The refresh flag is acted on only while the newsletter tab is the current page.
        // Otherwise it is dropped.
        setFragmentResultListener("NEWSLETTER_KEY") { _, bundle ->
            val result = bundle.getBoolean("REFRESH_NEWSLETTER")
            val currentPagerFragment = getFragment(getPosition())
            // The is check also smart-casts, which lets refresh be called directly.
            if (result && currentPagerFragment is NewsLetterFragment) {
                currentPagerFragment.refresh()
            }
        }
        // Fixed mode fits the tabs across the width instead of scrolling, and the safe call skips
        // this when tabs is null.
        tabs?.tabMode = TabLayout.MODE_FIXED
    }

    /**
     * The active flag is ignored, so selected and unselected icons share one colour.
     */
    override fun getIconColor(active: Boolean): Int = R.color.colorAccent

    override fun getIndicatorColor(): Int = R.color.colorAccent

    override fun getTabBackgroundColor(): Int = R.color.colorPrimary
}
