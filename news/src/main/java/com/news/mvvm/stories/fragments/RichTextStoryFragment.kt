/*
 * Loads a story through StoryViewModel and renders it as recycler blocks, using a Promo, an
 * optional query-parameter map and a title read back from the fragment arguments. onViewCreated
 * binds the view, registers with NewsActivity, stops any video, wires swipe-to-refresh and
 * observers, then starts the first load. Blocks are built only when user recommendations arrive. A
 * missing story or missing recommendations instead pops this fragment and opens the promo link in
 * PersistentWeb.
 */
package com.news.mvvm.stories.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lorrebex.api.data.bs.article.RichTextStory
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.popBackStack
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.extensions.update
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.lorsavan.utils.Logger
import com.news.NewsActivity
import com.news.R
import com.news.databinding.ArticleFragmentBinding
import com.news.exo.ExoPlayerBroker
import com.news.mvvm.stories.viewmodels.StoryViewModel
import com.news.mvvm.web.PersistentWeb
import com.news.rendering.Builder
import com.news.rendering.Content
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.JvmStatic

/**
 * Displays a rich text story, building its UI dynamically from the API response.
 */
@AndroidEntryPoint
class RichTextStoryFragment : Hilt_RichTextStoryFragment() {
    /**
     * Set in onViewCreated; every use is a safe call, so calls made before binding do nothing.
     */
    private var binding: ArticleFragmentBinding? = null
    private val model: StoryViewModel by viewModels()
    private var fragmentTitle: String? = null
    private var promo: Promo? = null
    private var queryParams: Map<String, String>? = null

    /**
     * Clears the menu, so this screen shows no menu items.
     */
    override var onCreateMenuAction: ((Menu, MenuInflater) -> Unit)? = { menu, _ ->
        menu.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model observes the view lifecycle rather than the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(model)
        promo = extract().extract(Promo::class.java)
        // Arguments hold an untyped Map; the cast relies on create having attached string keys and
        // values.
        @Suppress("UNCHECKED_CAST")
        queryParams = extract().extract(Map::class.java) as Map<String, String>?
        binding = ArticleFragmentBinding.bind(view)
        binding?.swipeRefresh?.setOnRefreshListener {
            refresh()
        }
        fragmentTitle = extract().extractString(FRAGMENT_TITLE)
        update(fragmentTitle, true)
        val activity = activity as NewsActivity?
        activity?.register(this)
        // Stop any video that may be loaded and playing:
        ExoPlayerBroker.instance().release()
        // Spinner shown before the first load; both observers turn it off.
        binding?.swipeRefresh?.isRefreshing = true
        initObservers()
        refresh()
    }

    private fun initObservers() {
        // This observer handles only failure; rendering on success waits for the recommendations
        // observer.
        model.story.observe(viewLifecycleOwner) { data ->
            if (data.data == null || model.retrieveUserRecommendations() == null) {
                onFailed(data.error)
                binding?.swipeRefresh?.isRefreshing = false
            }
        }
        // Casts the current story value, so it assumes the story has loaded before recommendations
        // are emitted.
        model.userRecommendations.observe(viewLifecycleOwner) { data ->
            val story = model.story.value?.data as RichTextStory
            // With no promo nothing is built, but the spinner is still stopped below.
            promo?.apply {
                Builder().buildBlocks(story, this, data.data) {
                    // Hops to the UI thread before touching the list and reporting the screen,
                    // whatever thread the builder callback uses.
                    runOnUiThread {
                        onLoaded(it)
                        model.reportScreen(story, queryParams = queryParams)
                    }
                }
            }
            binding?.swipeRefresh?.isRefreshing = false
        }
    }

    override fun refresh() {
        model.refresh()
    }

    override fun onPause() {
        super.onPause()
        Logger.i("Fragment paused.")
        ExoPlayerBroker.instance().release()
    }

    override fun onDestroy() {
        super.onDestroy()
        ExoPlayerBroker.instance().reset()
    }

    private fun onLoaded(blocks: List<Content<*>>) {
        setListItems(blocks.toMutableList(), blocks.size)
        // Scroll tracking is attached only when the recycler exists.
        recycler?.let {
            model.listenAndTrackStoryScrolling(it)
        }
    }

    fun onFailed(message: String?) {
        Logger.e(message ?: "Error while rendering data, PersistentWeb fragment...")
        // Leaves this screen first; the web fallback is added only when the promo has a link URL.
        popBackStack()
        promo?.linkUrl?.let { url ->
            (activity as NewsActivity).add(PersistentWeb.create(fragmentTitle, url))
        }
    }

    override fun layoutId(): Int {
        return R.layout.article_fragment
    }

    companion object {

        /**
         * Packs the promo, titles, the update flag and the query map; onViewCreated reads the
         * promo and map back by type and the title by key.
         */
        @JvmStatic
        fun create(promo: Promo, title: String?, queryParams: Map<String, String>? = null): Fragment =
            RichTextStoryFragment()
                .attach(
                    Arguments()
                        .attach(promo)
                        .attach(STORY_TITLE, promo.title)
                        .attach(FRAGMENT_TITLE, title)
                        .attach(CAN_UPDATE_STORY_OR_HEADLINES, true)
                        .attach(queryParams)
                )

        /**
         * Page type names, exposed to Java as a static field.
         */
        @JvmField
        val CONTENT_TYPES = listOf("RichTextStoryPage", "RichTextNewsletterPage")
    }

}
