/*
 * Shows one news section's headlines in a swipe-to-refresh list, loading modules through
 * HeadlinesViewModel and turning them into list items with HeadlinesHelper. Setting up the view
 * wires three refresh triggers: the swipe gesture, an update broadcast received while started, and
 * a fragment result carrying REFRESH_SECTION. onResume loads unconditionally on the first resume
 * after the view is created and leaves later loads to the model's polling check. Loaded modules
 * reach the list through LiveData observers, and the top news section takes an extra
 * recommendations step first. The scroll position saved when the view is destroyed is restored
 * once, on the next load.
 */
package com.news.mvvm.sections.fragments.headlines

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Section
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.getTitle
import com.lorsavan.extensions.registerReceiver
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.extensions.setTitle
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.extensions.unregisterReceiver
import com.lorsavan.ui.Arguments
import com.lorsavan.utils.Logger
import com.news.NewsActivity
import com.news.R
import com.news.databinding.ArticlesBinding
import com.news.mvvm.sections.HeadlinesHelper
import com.news.mvvm.sections.viewmodels.HeadlinesViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
open class Headlines : Hilt_Headlines() {

    protected val model: HeadlinesViewModel by viewModels()

    protected var modules: Modules? = null
    protected var binding: ArticlesBinding? = null
    protected var section: Section? = null
    /**
     * Null before the view exists, true from onViewCreated until the first onResume, then false;
     * it decides whether onResume loads without the polling check.
     */
    private var isFragmentFirstCreated: Boolean? = null
         /**
         * Refreshes the headlines when an update broadcast is received.
         */
        private val receiver = object : BroadcastReceiver() {
            // Runs only while the fragment is started, between onStart and onStop; each broadcast
            // skips the polling check and records a new refresh time.
            override fun onReceive(context: Context, intent: Intent) {
                Logger.d("Updating headlines.")
                refreshAndStoreRefreshTime(context)
            }
        }

    protected open fun bind(view: View): ArticlesBinding = ArticlesBinding.bind(view)


    override fun layoutId(): Int = R.layout.articles

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so the model stops getting events when the view is
        // destroyed, even if the fragment instance survives.
        viewLifecycleOwner.lifecycle.addObserver(model)
        isFragmentFirstCreated = true
        // UI setup, observers and the result listener are installed only while modules is null.
        if (modules == null) {
            setupHeadlinesUI(view)
        }
    }

    private fun setupHeadlinesUI(view: View) {
        setEmptyViewLayoutId(R.layout.empty_list)
        binding = bind(view)
        binding?.let { binding ->
            context?.let { context -> binding.swipeRefresh.setOnRefreshListener { refreshAndStoreRefreshTime(context) } }
        }
        (activity as NewsActivity?)?.register(this)
        // The section's adUnit is needed later; without it onModulesLoaded renders nothing.
        section = extract().extract(Section::class.java)

        // This is the section display name stored by create under HEADLINES_TITLE, so a result
        // sent under that name triggers a polling-gated reload.
        val resultKey = extract().extractString(HEADLINES_TITLE)
        requireActivity().supportFragmentManager.setFragmentResultListener(resultKey, viewLifecycleOwner) { _, bundle ->
            if (bundle.getBoolean(REFRESH_SECTION)) {
                checkToRefresh()
            }
        }
        initObservers()
    }

    private fun initObservers() {
        model.modules.observe(viewLifecycleOwner) {
            // The comparison ignores case; for top news the plain modules are not shown directly
            // but trigger a recommendations request, which the second observer renders.
            val isTopNews = this@Headlines.getTitle().equals(getString(R.string.top_news), true)
            if (isTopNews) {
                model.retrieveUserRecommendations()
            } else {
                val data = it.data
                if (data != null) {
                    onModulesLoaded(data)
                } else onFailed(it.error)
            }
        }

        model.modulesWithRecommendations.observe(viewLifecycleOwner) {
            val data = it.data
            if (data != null) onModulesLoaded(data) else {
                val modules = model.modules.value?.data
                // Falls back to the plain modules when recommendations carry no data, and fails
                // only when both are missing, reporting the plain modules error.
                if (modules != null) onModulesLoaded(modules) else onFailed(model.modules.value?.error)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // initial headlines API call when fragment is first created
        if (isFragmentFirstCreated == true) {
            Logger.d("isFragmentFirstCreated")
            context?.let { context ->
                refreshAndStoreRefreshTime(context)
                Logger.d("refreshAndStoreRefreshTime")
            }
            isFragmentFirstCreated = false
        }else {
            // Later resumes reload only when modules is null, and then only once the polling
            // interval allows it.
            if (modules == null)
                checkToRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The saved index is read back in onModulesLoaded and removed once applied.
        model.saveScrollIndexPosition(context, (recycler?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    /**
     * Shows the placeholder and reloads the section.
     */
    override fun refresh() {
        showPlaceholderLayout()
        model.refresh()
    }

    // refresh only once the section's polling interval has passed
    private fun checkToRefresh(){
        val context = context

        if (context != null) {
            if (model.canRefresh(context)) {
                Logger.d("canRefresh true")
                refreshAndStoreRefreshTime(context)
            } else {
                Logger.d("Haven't reached pollingInterval")
            }
        } else {
            // Without a context no refresh time can be checked or stored, so this reloads without
            // either.
            Logger.d("context null...refreshing")
            refresh()
        }
        // Runs in every branch, including when the polling check skips the reload.
        showProgress(false)
    }

    private fun refreshAndStoreRefreshTime(context: Context) {
        refresh()
        // Stored after the request starts, so canRefresh measures the interval from this call.
        model.storeSectionRefreshTime(context)
    }

    private fun showPlaceholderLayout() {
        // When items are already shown the placeholder stays hidden, so old content remains
        // visible during the reload.
        if (items.isEmpty()) {
            binding?.promosPlaceholderLayout?.visibility = View.VISIBLE
        }
    }

    private fun hidePlaceholderLayout() {
        binding?.promosPlaceholderLayout?.visibility = View.GONE
    }

    private fun onModulesLoaded(data: Modules) {
        showProgress(false)

        model.reportScreen(data)

        // Nothing is rendered unless both listModules and the section's adUnit are non-null; the
        // list and placeholder then stay as they were.
        data.listModules?.let { modules ->
            section?.adUnit?.let { adUnit ->
                HeadlinesHelper().modules2data(data.adTargeting, modules, data.newsletter, adUnit, extract().extractBoolean(HeadlinesViewModel.PARAMETER_SHOW_WEATHER)) { content ->
                    runOnUiThread {
                        // For example a saved index of 5 restores the list at item 5 through
                        // setItems, while 0 falls through to a plain setListItems.
                        val scrollIndex = model.getScrollIndexPosition(context, content.size)
                        if(scrollIndex > 0) {
                            setItems(content.toMutableList(), scrollIndex)
                        } else {
                            setListItems(content.toMutableList())
                        }
                        hidePlaceholderLayout()
                        // Removing it makes the saved position apply to a single load only.
                        model.removeScrollIndexPosition(context)
                    }
                }
            }
        }
    }

    override fun showProgress(show: Boolean) {
        binding?.swipeRefresh?.isRefreshing = show
    }

    private fun onFailed(error: String?) {
        Logger.e("Loading failed: $error")
        hidePlaceholderLayout()
        setListItems(ArrayList())

        // The retry action reloads without the polling check and records a new refresh time.
        showSnackbar(R.string.content_not_available, R.string.try_again) {
            refreshAndStoreRefreshTime(requireContext())
        }
        showProgress(false)
    }

    override fun onStart() {
        super.onStart()
        registerReceiver(receiver, IntentFilter("news.access.Update"))
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(receiver)
        Logger.d("[UT]Deactivated: ${getTitle()}")
    }

    companion object {
        @JvmStatic
        fun create(section: Section, showWeather : Boolean): Headlines {
            // The title stored here doubles as the fragment result key in setupHeadlinesUI and is
            // compared with the top news string in initObservers.
            return Headlines()
                .attach(Arguments()
                .attach(section)
                .attach(HEADLINES_TITLE, section.displayName)
                .attach(HEADLINES_TAG, true)
                .attach(HeadlinesViewModel.PARAMETER_SHOW_WEATHER, showWeather))
                .setTitle(section.displayName) as Headlines
        }
    }
}
