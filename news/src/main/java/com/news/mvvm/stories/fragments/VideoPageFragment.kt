/*
 * Shows a video page story as a recycler list inside a swipe-to-refresh layout, and loads it
 * through StoryViewModel. onViewCreated reads the promo, title and query map that create attached,
 * wires swipe refresh, observes the story and starts the first refresh. Each loaded story goes
 * through Builder.buildBlocks, whose callback applies the items on the UI thread, reports the
 * screen once and may start a periodic refresh job. That job lives in refreshContentJob; a
 * failure, pause, stop, destroy or detach cancels it, and onResume refreshes again when the last
 * content asked for updates.
 */
package com.news.mvvm.stories.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.bs.article.VideoPage
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.extensions.update
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.lorsavan.utils.Logger
import com.news.NewsActivity
import com.news.NewsApplication
import com.news.R
import com.news.databinding.ArticleFragmentBinding
import com.news.exo.ExoPlayerBroker
import com.news.mvvm.stories.viewmodels.StoryViewModel
import com.news.rendering.Builder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job

@AndroidEntryPoint
class VideoPageFragment : Hilt_VideoPageFragment() {

    private lateinit var binding: ArticleFragmentBinding
    private lateinit var promo: Promo
    /**
     * Stays null when the arguments carry no map, which is the default in create.
     */
    private var queryParams: Map<String,String>? = null
    private var refreshContentJob: Job? = null
    /**
     * Holds the willChange flag from the most recent build, so onResume knows whether to reload.
     */
    private var willRefreshPeriodically = false
    private val model: StoryViewModel by viewModels()

    /**
     * True until the first load, which is then scrolled to position 0 and is the only load that
     * reports the screen.
     */
    private var contentLoadedForTheFirstTime = true

    override var onCreateMenuAction: ((Menu, MenuInflater) -> Unit)? = { menu, _ ->
        // clear the toolbar menu.
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        update(extract().extractString(FRAGMENT_TITLE), true)
        promo = extract().extract(Promo::class.java)
        // Generic types are erased, so this cast cannot check key or value types.
        @Suppress("UNCHECKED_CAST")
        queryParams = extract().extract(Map::class.java) as Map<String, String>?
        binding = ArticleFragmentBinding.bind(view)
        // Swipe gestures call the same refresh as the first load, so both end in onLoaded or
        // onFailed.
        binding.swipeRefresh.setOnRefreshListener(this::refresh)

        // Observers are registered before the first refresh so that its result reaches this
        // fragment.
        initObservers()
        refresh()
        (activity as NewsActivity?)?.register(this)

        ExoPlayerBroker.instance().release()
    }

    private fun initObservers() {
        // An event with null data counts as a failure, and its error text goes to onFailed.
        model.story.observe(viewLifecycleOwner, { event ->
            event.data?.let {
                onLoaded(it as VideoPage)
            } ?: onFailed(event.error)
        })
    }

    override fun refresh() {
        model.refresh()
    }

    private fun onLoaded(story: VideoPage?) {
        //update ui
        Builder().buildBlocks(story, promo, NewsApplication.instance()) { itemList, initialPosition, willChange ->
            this@VideoPageFragment.willRefreshPeriodically = willChange
            runOnUiThread {
                // If the builder suggests position 5, the first load still starts at 0, and later
                // loads pass 5.
                setItemListInterval(itemList.toMutableList(), itemList.size, if(contentLoadedForTheFirstTime) 0 else initialPosition)

                if(contentLoadedForTheFirstTime) {
                    model.reportScreen(story as Story, queryParams = queryParams)
                    contentLoadedForTheFirstTime = false
                }

                // Periodically refresh the list if the content asks for it
                if (willChange && refreshContentJob == null) {
                    // Because of the null check, only one job runs; the field is cleared only in
                    // stopRefreshingTask.
                    refreshContentJob = refreshPeriodically(story?.playerCompanionContentRefreshInterval)
                }

                // stop refreshing
                binding.swipeRefresh.isRefreshing = false
                // Scroll tracking is attached only when the recycler exists.
                recycler?.let(model::listenAndTrackStoryScrolling)
            }
        }
    }

    /**
     * Several lifecycle callbacks call this; after the first cancel the field is null, so later
     * calls do nothing.
     */
    private fun stopRefreshingTask() {
        refreshContentJob?.run {
            if(!isCancelled) {
                Logger.d("stop refreshing.")
                cancel()
                refreshContentJob = null
            }
        }
    }

    /**
     * Also stops periodic refresh, so a failing source is not polled again until the user retries.
     */
    private fun onFailed(message: String?) {
        Logger.w(message)

        // stop refreshing
        binding.swipeRefresh.isRefreshing = false

        // show snackbar
        showSnackbar(R.string.content_not_available, R.string.try_again) { refresh() }

        // cancel refreshing task.
        stopRefreshingTask()
    }

    override fun onResume() {
        super.onResume()
        // On coming back to this screen, we might want to refresh.
        if (willRefreshPeriodically) {
            // onPause has already cancelled the job, so this reload lets onLoaded start a new one
            // if the content still changes.
            refresh()
        }
    }

    override fun onPause() {
        super.onPause()
        stopRefreshingTask()
    }

    override fun onStop() {
        super.onStop()
        stopRefreshingTask()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRefreshingTask()
    }

    override fun onDetach() {
        super.onDetach()
        stopRefreshingTask()
    }

    override fun layoutId() = R.layout.article_fragment

    companion object {

        const val CONTENT_TYPE = "VideoPage"
        /**
         * onViewCreated reads back only the promo, FRAGMENT_TITLE and the query map.
         */
        @JvmStatic
        fun create(promo: Promo, title: String?, queryParams: Map<String,String>?=null): Fragment =
            VideoPageFragment().attach(Arguments()
                .attach(promo)
                .attach(STORY_TITLE, promo.title)
                .attach(FRAGMENT_TITLE, title)
                .attach(CAN_UPDATE_STORY_OR_HEADLINES, true)
                .attach(queryParams)
            )
    }
}
