/*
 * Shows a hierarchy menu of sections. While resumed, it zips the manager's menu sections with its
 * recent sections and rebuilds the adapter list on the main thread, with recent items on top under
 * their own header; onPause cancels that subscription. A click looks up the Section whose
 * sectionPath equals the item id in the app config, then either opens a regular section and
 * records it as recent, or hands a custom section to SectionsActivity. The host must be a
 * SectionsActivity, and its context must implement SectionsMenuManagerProvider.
 */
package com.selrator.mainmenu

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrator.IMainApp
import com.selrator.SectionsActivity
import com.selrator.config.Section
import com.selrator.config.SiteServiceConfig
import com.selrator.maincontroller.R
import com.evrerel.android.commons.config.BaseConfig
import com.evrerel.view.menu.CategoryItem
import com.evrerel.view.menu.HierarchyMenuView
import com.evrerel.view.menu.MenuItem
import com.evrerel.view.menu.RegularItem
import com.evrerel.view.menu.SectionClickListener
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SectionsMenuFragment : Fragment() {

    private lateinit var menu: HierarchyMenuView

    private var subscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_sections_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lateinit menu is assigned here, before onResume reads its adapter.
        menu = view.findViewById<HierarchyMenuView>(R.id.menu)!!
        menu.sectionClickListener = object : SectionClickListener {

            override fun onSectionClick(item: MenuItem, subSectionIndex: Int) {
                // A click on an item with no matching section does nothing.
                val section = findSectionOf(item) ?: return
                // A null link type or PAGE_BUILDER goes through the regular section path; every
                // other type is opened as a custom section.
                if (section.linkType == null || section.linkType == Section.Type.PAGE_BUILDER) {
                    openRegularSection(item)
                } else {
                    openCustomSection(section)
                }
            }
        }
    }

    /**
     * Prefers siteServiceConfig over sectionsMenuConfig. It returns null when the app is not an
     * IMainApp, when there is no config manager, or when both configs are null.
     */
    private fun findSectionOf(item: MenuItem): Section? {
        (context?.applicationContext as? IMainApp)?.run {
            val config: BaseConfig? = configManager?.run {
                siteServiceConfig ?: sectionsMenuConfig
            } ?: return null
            return findSectionInSections(item, (config as SiteServiceConfig).sections)
        } ?: return null
    }

    /**
     * Depth-first, pre-order search in which the first match wins. For example, with [A (child B),
     * C] and item.id equal to B's path, A's children are searched and B is returned, and C is
     * never checked.
     */
    private fun findSectionInSections(item: MenuItem, sections: List<Section>?): Section? {
        sections?.forEach { section ->
            var foundSection: Section? = section
            if (section.sectionPath != item.id) {
                foundSection = findSectionInSections(item, section.sections)
            }
            if (foundSection != null) {
                return foundSection
            }
        }
        return null
    }

    private fun openCustomSection(section: Section) {
        (activity as? SectionsActivity)?.openCustomSection(section)
    }

    private fun openRegularSection(item: MenuItem) {
        (activity as? SectionsActivity)?.openSection(item.id, item.name.toString())
        // Recording the recent section is fire-and-forget: errors become an empty stream, and the
        // subscription is not kept. The sectionMenuManager getter throws before the chain is built
        // if the context is not a provider.
        Observable.just(sectionMenuManager)
                .filter { it != null }
                .take(1)
                .flatMap { manager -> manager?.addRecentSection(item) }
                .onErrorResumeNext(Observable.empty())
                .subscribe()
    }

    override fun onResume() {
        super.onResume()
        // zip emits one Pair for each matching pair of emissions from the two sources. Errors are
        // swallowed, results are handled on the main thread, and the subscription is stored so
        // onPause can cancel it.
        subscription = Observable.just(sectionMenuManager)
                .filter { it != null }
                .take(1)
                .flatMap { manager ->
                    Observable.zip(
                            manager.getMenuSections(),
                            manager.getRecentSections(),
                            { sections, recentSections ->
                                Pair(sections, recentSections)
                            }
                    )
                }.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.empty())
                .subscribe {
                    val items = it.first
                    val recentItems = it.second
                    val adapter = menu._adapter
                    // Replaces the whole list with the fresh menu sections before the recent block
                    // is added.
                    adapter.items.clear()
                    adapter.items.addAll(items)
                    adapter.recentItemsCount = 0
                    var changed = false
                    if (adapter.recentItemsCount > 0) {
                        // Drop the previous recent items together with their two category headers
                        repeat(adapter.recentItemsCount + 2) {
                            adapter.items.removeAt(0)
                        }
                        changed = true
                    }
                    if (recentItems.isNotEmpty()) {
                        // Each recent item is inserted at index 0, so the list ends up in reverse
                        // order. For example, recent [r1, r2] over [s1] gives [r2, r1, s1], then
                        // [Recent, r2, r1, s1], then the sections header goes in at index 3:
                        // [Recent, r2, r1, Sections, s1].
                        for (recentItem in recentItems) {
                            adapter.items.add(0, RegularItem(recentItem.id, recentItem.name))
                        }
                        adapter.items.add(0, CategoryItem(adapter.recentTitle))
                        adapter.items.add(recentItems.size + 1, CategoryItem(adapter.sectionsTitle))
                        changed = true
                    }
                    // Stores how many recent rows now sit between the two headers.
                    adapter.recentItemsCount = recentItems.size
                    if (changed) {
                        adapter.notifyDataSetChanged()
                    }
                    adapter.notifyDataSetChanged()
                }
    }

    override fun onPause() {
        super.onPause()
        // Stops delivery to the menu while the fragment is paused; clearing the field drops the
        // reference until the next onResume.
        subscription?.unsubscribe()
        subscription = null
    }

    /**
     * Resolved on every access. It throws if the context does not implement
     * SectionsMenuManagerProvider.
     */
    private val sectionMenuManager: SectionsMenuManager
        get() =
            if (context is SectionsMenuManagerProvider) {
                (context as SectionsMenuManagerProvider).sectionsMenuManager
            } else {
                throw IllegalStateException("Activity must implement SectionMenuManagerProvider")
            }


    /**
     * Both attach overloads reject any host that is not a SectionsActivity before calling super,
     * so the fragment never attaches to another host.
     */
    override fun onAttach(activity: Activity) {
        if (activity !is SectionsActivity) {
            throw IllegalStateException(SectionsActivity::class.toString() + " instance is expected")
        }
        super.onAttach(activity)
    }

    override fun onAttach(context: Context) {
        if (context !is SectionsActivity) {
            throw IllegalStateException(SectionsActivity::class.toString() + " instance is expected")
        }
        super.onAttach(context)
    }
}
