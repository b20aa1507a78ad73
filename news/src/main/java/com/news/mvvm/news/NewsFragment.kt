/*
 * Hosts the news screen: a tab pager of headline pages plus a start-side drawer that lists every
 * section in an expandable list. On view creation it opens any stored story, binds NewsModel and
 * calls refresh, then wires the drawer and observes the model. The sections observer builds the
 * drawer adapter and one headlines fragment per primary section, and restores the tab saved by the
 * model. The drawer listener hides the bottom navigation while the drawer is open, and onResume
 * re-applies that state. Tab changes are saved back through the model, and a back press closes an
 * open drawer first.
 */
package com.news.mvvm.news

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.lorsavan.extensions.actionBar
import com.lorsavan.extensions.add
import com.lorsavan.extensions.bind
import com.lorsavan.extensions.observe
import com.lorsavan.extensions.setStatusBarVisibility
import com.lorsavan.extensions.update
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.ui.fragments.TabsFragment
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Storage
import com.news.Navigation
import com.news.NewsActivity
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.NewsPagerBinding
import com.news.legacy.preferences.Settings
import com.news.mvvm.searchresults.SearchResults
import com.news.services.locator.ServiceLocator

/**
 * Wraps the search/settings menu, the sections drawer and the news section tabs.
 */
class NewsFragment : TabsFragment(), BaseActivity.BackButtonListener {

    /**
     * Assigned in onViewCreated; setEnableHorizontalScrolling checks isInitialized so a call made
     * before then does nothing.
     */
    lateinit var binding: NewsPagerBinding
    /**
     * Assigned in onViewCreated before the drawer listener is registered, because onDrawerOpened
     * calls into it.
     */
    private lateinit var model: NewsModel
    private val navigation: Navigation = ServiceLocator.bind(Navigation::class.java)

    override fun layoutId() = R.layout.news_pager

    /**
     * Only open and close react: the bottom navigation is hidden while the drawer is open, and
     * each opening is reported through the model; the nullable cast skips the activity call when
     * the fragment is detached.
     */
    private val listener = object : DrawerLayout.DrawerListener {

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

        override fun onDrawerStateChanged(newState: Int) {}

        override fun onDrawerOpened(drawerView: View) {
            (activity as NewsActivity?)?.apply {
                setBottomNavigationVisibility(false)
            }
            model.onMenuOpen()
        }

        override fun onDrawerClosed(drawerView: View) {
            (activity as NewsActivity?)?.apply {
                setBottomNavigationVisibility(true)
            }
        }

    }

    override var providedMenuRes = R.menu.main
    /**
     * Maps menu item ids to actions; returning true marks the click as handled, and the search
     * action also sends an analytics event.
     */
    override var menuActions: List<Pair<Int, () -> Boolean>>? = listOf(
        R.id.action_settings to {
            this.add(Settings())
            true
        },
        R.id.action_search to {
            this.add(SearchResults())
            Analytics.sendBottomMenuEvent(Analytics.ActionValue.SEARCH_FUNCTION)
            true
        }
    )

    /**
     * Consumes the back press only to close an open drawer; returning false leaves the press to
     * the caller.
     */
    override fun onBackButtonPressed(): Boolean {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START)
            return true
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // hide tabs until we receive sections
        tabs?.visibility = View.GONE

        // if a story was stored to be opened - navigate to it
        if (Storage.has(requireContext(), SETTING_STORY_TO_OPEN)) {
            // The stored story is opened once and its key removed so it does not reopen on the
            // next view creation; a null value leaves the key stored.
            val storyId = Storage.get(requireContext(), SETTING_STORY_TO_OPEN)
            if (storyId != null) {
                navigation.openStory(this, storyId)
                Storage.remove(requireContext(), SETTING_STORY_TO_OPEN)
                Logger.i("Story to open is detected: $storyId")
            }
        }

        val app = requireActivity().application

        // refresh posts values with postValue; LiveData hands its latest value to observers
        // registered later, so the observers below still receive it.
        model = bind(NewsModel::class.java, NewsViewModelFactory(app))
        model.refresh()

        // Must precede the toggle and the observers, which all reach the views through binding.
        binding = NewsPagerBinding.bind(view)

        // The toggle is added as a drawer listener so its icon follows the drawer; syncState draws
        // the indicator for the current drawer state.
        val toggle = ActionBarDrawerToggle(
            activity, binding.drawerLayout, binding.toolbar,
            R.string.app_name, R.string.app_name
        )

        toggle.isDrawerIndicatorEnabled = true
        toggle.syncState()
        binding.drawerLayout.addDrawerListener(toggle)
        binding.drawerLayout.addDrawerListener(listener)

        binding.indicatorHolder.setOnClickListener {
            onMore()
        }

        // Each emission rebuilds the adapter, click handlers and tab fragments from the full list;
        // a null list changes nothing, so the tabs stay hidden.
        observe(this, model.sections) {
            it?.let {
                val adapter = SectionsAdapter(requireContext(), it, object : SectionsAdapter.OnExpandClickListener {
                    // Expansion is toggled only through this adapter callback, because the group
                    // click handler below consumes ordinary clicks.
                    override fun onExpand(position: Int) {
                        if (binding.sections.expandableList.isGroupExpanded(position)) {
                            binding.sections.expandableList.collapseGroup(position)
                        } else {
                            binding.sections.expandableList.expandGroup(position)
                        }
                    }
                })
                binding.sections.expandableList.setAdapter(adapter)

                binding.sections.expandableList.setOnGroupClickListener { parent, v, groupPosition, id ->
                    if (groupPosition == adapter.primarySectionsSize) {
                        //divider before the secondary sections: leave the click to the list's default handling
                        return@setOnGroupClickListener false
                    }
                    // Returning true stops the list from collapsing or expanding the group on a
                    // plain click.
                    onSectionSelected(adapter, groupPosition)
                    true
                }

                binding.sections.expandableList.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
                    onSubsectionSelected(adapter, groupPosition, childPosition)
                    true
                }

                val groups = adapter.groupCount

                // expand all groups
                for (i in 0 until groups) {
                    // Every group starts expanded so subsections show without a tap.
                    binding.sections.expandableList.expandGroup(i)
                }

                val fragments = ArrayList<Fragment>()

                // Only indexes below primarySectionsSize become tabs; with primarySectionsSize 5,
                // indexes 0 to 4 make fragments and index 5 stops the loop. The true flag goes
                // only to the first page.
                for ((index, section) in it.withIndex()) {
                    if(index <= adapter.primarySectionsSize - 1) {
                        fragments.add(Navigation.createHeadlines(
                            section,
                            index == 0
                        ))
                    }
                    else{
                        //ignore secondary navigation
                        break
                    }
                }

                // The saved index is restored, defaulting to 0 when none was stored.
                setFragments(fragments, model.getLastTabIndex())
                // show tabs bar after we have received sections config
                tabs?.visibility = View.VISIBLE

                // Keeps every section page alive in the pager rather than recreating it on swipes.
                binding.pager.setOffscreenPageLimit(fragments.size)
            }
        }

        observe(this, model.title) {
            update(it, false)
        }

        // A null logo id (tablets) leaves the current logo in place.
        observe(this, model.logoId) {
            it?.let {
                actionBar?.setLogo(it)
            }
        }

        setStatusBarVisibility(true)
    }

    /**
     * Resyncs the bottom navigation with the drawer when returning to this screen; unlike the
     * listener, this cast expects an attached NewsActivity.
     */
    override fun onResume() {
        super.onResume()
        (activity as NewsActivity).setBottomNavigationVisibility(!binding.drawerLayout.isDrawerOpen(Gravity.START))
    }

    /**
     * Primary positions switch tabs; other positions open the section's path as a URL, and a null
     * path opens nothing. The drawer closes and the selection is reported either way.
     */
    private fun onSectionSelected(adapter:SectionsAdapter, groupPosition:Int){
        if(groupPosition <= adapter.primarySectionsSize - 1){
            select(groupPosition)
        }
        else{
            val url = adapter.getSection(groupPosition).path
            url?.let {
                navigation.openUrl(this, url)
            }

        }
        binding.drawerLayout.closeDrawers()
        model.onSectionSelected(adapter.getSection(groupPosition))
    }

    /**
     * The subsection is reported even when null, and the model ignores null; a non-null one opens
     * as standalone headlines added on top of this fragment.
     */
    private fun onSubsectionSelected(adapter:SectionsAdapter, groupPosition:Int, childPosition:Int){
        adapter.getSection(groupPosition, childPosition).also { subsection ->
            model.onSubsectionSelected(subsection)
            subsection?.let {
                add(Navigation.createStandaloneHeadlines(it, null, true))
            }
        }
        binding.drawerLayout.closeDrawers()
    }

    private fun onMore() {
        binding.drawerLayout.openDrawer(Gravity.START)
    }

    override fun getIconColor(active: Boolean): Int {
        return R.color.colorAccent
    }

    override fun getIndicatorColor(): Int {
        return R.color.colorAccent
    }

    override fun getTabBackgroundColor(): Int {
        return R.color.colorPrimary
    }

    fun setEnableHorizontalScrolling(enable :Boolean){
        if(this::binding.isInitialized)
            binding.pager.setHorizontalScrollEnabled(enable)

    }

    /**
     * The index is saved only while the fragment has a context; getLastTabIndex reads it back when
     * tabs are rebuilt.
     */
    override fun onPageSelected(position: Int, total: Int) {
        super.onPageSelected(position, total)
        if(context != null) {
            Logger.d("Saved page position: $position")
            model.saveLastTabIndex(position)
        }
    }

    companion object {
        /**
         * Storage key for the last tab index, shared with NewsModel.
         */
        const val CURRENT_PAGE_INDEX = "056f18a7-8854-42c1-a286-2f89f0a762e1"
        /**
         * Storage key holding a story id that onViewCreated opens once and then removes.
         */
        const val SETTING_STORY_TO_OPEN = "story_to_open"
    }
}
