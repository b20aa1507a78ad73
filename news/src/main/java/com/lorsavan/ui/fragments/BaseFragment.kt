/*
 * Base for screens that inflate a layout, install their toolbar as the action bar, and build a
 * menu from overridable properties. Fragment results drive refreshes. On view creation, a fragment
 * listens for results keyed by its own story or standalone headlines title argument. On detach, it
 * sends a refresh result to the fragment that is now visible, or to the current pager page when
 * that page holds headlines. After a back stack pop, onRefocus re-takes the toolbar and rebuilds
 * the menu.
 */
package com.lorsavan.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import com.lorsavan.R
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.findView
import com.lorsavan.utils.Logger

abstract class BaseFragment : Fragment(), BaseActivity.RefocusListener {

    companion object {
        const val FRAGMENT_TITLE = "FRAGMENT_TITLE"
        const val REFRESH_FRAGMENT = "REFRESH_FRAGMENT"

        const val STORY_TITLE = "STORY_TITLE"
        const val HEADLINES_TITLE = "HEADLINES_TITLE"
        const val STANDALONE_HEADLINES_TITLE = "STANDALONE_HEADLINES_TITLE"

        const val HEADLINES_TAG = "HEADLINES_TAG"
        const val STANDALONE_HEADLINES_TAG = "STANDALONE_HEADLINES_TAG"

        const val CAN_UPDATE_STORY_OR_HEADLINES = "CAN_UPDATE_STORY_OR_HEADLINES"
        const val REFRESH_STORY = "REFRESH_STORY"
        const val REFRESH_SECTION = "REFRESH_SECTION"
    }

    /**
     * Subclasses override this to inflate a different layout in onCreateView.
     */
    protected open fun layoutId(): Int {
        return R.layout.recycler_view_fragment
    }

    /**
     * Subclasses must call super, because the toolbar, menu provider and result listeners are all
     * set up here.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Activate toolbar
        resetToolbar()

        // Set up the menu
        handleMenu()

        //////// Refresh the fragment on Result.

        val storyTitle = extract().extractString(STORY_TITLE)
        val standaloneHeadlinesTitle = extract().extractString(STANDALONE_HEADLINES_TITLE)

        // Each title that is present becomes a result key, paired with the boolean that result
        // must carry. For example, a fragment whose STORY_TITLE argument is "A" refreshes when a
        // result for key "A" has REFRESH_STORY set to true. Null titles are skipped.
        val titles = listOf(storyTitle to REFRESH_STORY, standaloneHeadlinesTitle to REFRESH_SECTION)

        for (title in titles) {
            title.first?.let {
                setFragmentResultListener(it) { _, result ->
                    if (result.getBoolean(title.second)) refresh()
                }
            }
        }
    }

    /**
     * The default only logs; subclasses override this to reload their content.
     */
    open fun refresh() {
        Logger.d("Refreshing")
    }

    /**
     * These menu properties are read only inside onCreateMenu and onMenuItemSelected, so changes
     * made before the menu is built take effect.
     */
    protected open var onCreateMenuAction : ((menu: Menu, menuInflater: MenuInflater) -> Unit)? = null
    /**
     * Pairs of menu item id and handler. The first pair whose id matches the selected item handles
     * it, and its Boolean is returned as the selection result.
     */
    protected open var menuActions: List<Pair<Int, () -> Boolean>>? = null
    /**
     * Read once when the provider is registered in onViewCreated, so it must be set before
     * super.onViewCreated. The menu shows only while the view lifecycle is at or above this state.
     */
    protected open var menuLifeCycle: Lifecycle.State = Lifecycle.State.RESUMED
    /**
     * -1 means no menu resource is inflated; onCreateMenuAction can still add items.
     */
    protected open var providedMenuRes: Int = -1

    private fun handleMenu() {
        requireActivity().addMenuProvider(
            object : MenuProvider {

                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    if (providedMenuRes != -1) {
                        menuInflater.inflate(providedMenuRes, menu)
                    }
                    onCreateMenuAction?.invoke(menu, menuInflater)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

                    menuActions?.also { actions ->
                        val action = actions.find { it.first == menuItem.itemId }
                        action?.second?.also { return it.invoke() }
                    }

                    return false
                }
            },
            this.viewLifecycleOwner,
            menuLifeCycle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onDetach() {
        super.onDetach()

        val fragmentManager = requireActivity().supportFragmentManager

        // The last visible fragment in the activity manager's list is treated as the one to
        // notify. Nothing is sent unless this fragment's own CAN_UPDATE_STORY_OR_HEADLINES flag is
        // true.
        val visibleFragments = fragmentManager.fragments.filter { it.isVisible }
        if (extract().extractBoolean(CAN_UPDATE_STORY_OR_HEADLINES) && visibleFragments.isNotEmpty()) {

            var fragment: Fragment? = visibleFragments.last()
            var isHeadlines = false

            // Special case when pager is used
            if (fragment is PagerFragment) {
                // For a pager, the current page is used only when it carries HEADLINES_TAG.
                // Otherwise, or when there is no pager or no page, the pager fragment itself stays
                // the target.
                val currentItem = fragment.pager?.currentItem ?: -1
                if (currentItem >= 0) {
                    fragment = fragment.getFragment(currentItem)
                    isHeadlines = fragment?.extract()?.extractBoolean(HEADLINES_TAG) ?: false
                    if (!isHeadlines) fragment = visibleFragments.last()
                }
            }

            // Never null at this point: it is either visibleFragments.last() or a headlines page
            // just checked through the safe call.
            fragment!!
            val isStandaloneHeadlines = fragment.extract().extractBoolean(STANDALONE_HEADLINES_TAG)
            // Standalone headlines map to STANDALONE_HEADLINES_TITLE with REFRESH_SECTION, and
            // headlines pages map to HEADLINES_TITLE with REFRESH_SECTION. Anything else maps to
            // STORY_TITLE with REFRESH_STORY. For example, a page with HEADLINES_TAG and
            // HEADLINES_TITLE "B" receives key "B" with REFRESH_SECTION true.
            val fragmentExtra = if (isStandaloneHeadlines) STANDALONE_HEADLINES_TITLE
            else if (isHeadlines) HEADLINES_TITLE
            else STORY_TITLE

            val resultExtra = if (isStandaloneHeadlines) REFRESH_SECTION
            else if (isHeadlines) REFRESH_SECTION
            else REFRESH_STORY

            val key = fragment?.extract()?.extractString(fragmentExtra)
            // If the target has no title for the chosen key, no result is sent.
            if (key != null) {
                fragmentManager.setFragmentResult(
                    key, bundleOf(resultExtra to true)
                )
            }
        }
    }

    /**
     * Does nothing when the view has no R.id.toolbar. Otherwise that toolbar becomes the
     * activity's support action bar, which is why this runs again in onRefocus after a pop.
     */
    private fun resetToolbar() {
        (findView(R.id.toolbar) as Toolbar?)?.also { toolbar ->
            toolbar.setTitleTextAppearance(context, R.style.Commons)
            (activity as AppCompatActivity?)?.setSupportActionBar(toolbar)
        }
    }

    override fun onRefocus() {
        Logger.d("${javaClass.simpleName} get focus back.")
        resetToolbar()
        // Invalidating makes the activity rebuild the options menu for the fragment that is now on
        // top.
        if (hasOptionsMenu()) activity?.invalidateOptionsMenu()
    }

    open fun showProgress(show: Boolean) {
        (activity as BaseActivity?)?.showProgress(show)
    }
}
