/*
 * Hosts the Me tab list and drives reloads through MeViewModel. The view model observes the view
 * lifecycle, and its content LiveData feeds setListItems. A refresh shows the swipe spinner and
 * asks the view model to reload, passing along any queued newsletter-subscription jobs. A fragment
 * result under "ME_KEY" can queue such a job before triggering a refresh. onViewCreated installs
 * the observer before its first refresh so the first result is shown.
 */
package com.news.mvvm.me

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.lorsavan.extensions.update
import com.lorsavan.utils.Logger
import com.news.NewsActivity
import com.news.R
import com.news.rendering.Content
import com.news.databinding.MeBinding
import com.news.db.PromoEntity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job

@AndroidEntryPoint
class MeFragment : Hilt_MeFragment(), RecentsAndSavedManager {

    private val meViewModel: MeViewModel by viewModels()
    /**
     * Jobs are only added here, so every later refresh receives all jobs queued so far.
     */
    private val pendingJobs = mutableListOf<Job>()

    /**
     * Nullable so that showProgress does nothing before the view is bound.
     */
    private var binding: MeBinding? = null

    override fun layoutId() = R.layout.me

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycle.addObserver(meViewModel)

        setEmptyViewLayoutId(R.layout.empty_list)
        update(R.string.me, true)

        binding = MeBinding.bind(view).apply {
            swipeMeTab.setOnRefreshListener { refresh() }
        }

        // Either refresh flag triggers a refresh. A subscription also needs a non-blank newsletter
        // name, so REFRESH_NEWSLETTER=true with a blank name only refreshes.
        setFragmentResultListener("ME_KEY") { _, bundle ->

            val shouldRefresh = bundle.getBoolean("REFRESH_NEWSLETTER") ||
                bundle.getBoolean(REFRESH_FRAGMENT)
            val newsletterToSubscribeTo =
                bundle.getString("NEWSLETTER_TO_SUBSCRIBE_TO")

            if (shouldRefresh) {
                // subscribe to the newsletter
                if (newsletterToSubscribeTo != null && !newsletterToSubscribeTo.isNullOrBlank()) {
                    // Queued before refresh() below, so that refresh passes this job to the view
                    // model.
                    pendingJobs.add(meViewModel.subscribeToNewsletter(newsletterToSubscribeTo))
                }
                refresh()
            }
        }

        (activity as NewsActivity?)?.register(this)

        initObservers()

        refresh()
    }

    override fun onCreateEmptyView(view: View): View {
        // Throws if the empty layout has no view with the id text.
        view.findViewById<TextView>(R.id.text)!!.text = getString(R.string.no_personal_content)
        return view
    }

    override fun showProgress(show: Boolean) {
        binding?.swipeMeTab?.run {
            isRefreshing = show
        }
    }

    private fun initObservers() {
        // Each emission hides the spinner and replaces the list with a mutable copy.
        meViewModel.content.observe(viewLifecycleOwner) { newList: List<Content<*>> ->
            showProgress(false)
            Logger.d("Refreshing...")
            setListItems(newList.toMutableList())
        }
    }

    override fun refresh() {
        showProgress(true)
        meViewModel.refresh(*pendingJobs.toTypedArray())
    }

    override fun updateRecentOrSavedSection(promoEntity: PromoEntity) {
        meViewModel.updateRecentOrSavedSection(promoEntity)
    }
}
