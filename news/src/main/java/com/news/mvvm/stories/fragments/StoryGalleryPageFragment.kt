/*
 * Shows one story gallery page as a pull-to-refresh recycler list. When the view is created, the
 * fragment reads its promo and query parameters from its arguments, starts observing the view
 * model's story, then asks the model to load it. A loaded page is turned into content blocks by
 * Builder and handed to the list, while a failed load is logged and a retry snackbar is shown.
 * Every row's view type, layout and renderer come from Mapping. The shared ExoPlayerBroker player
 * is released when the view is created and on pause, and reset on destroy.
 */
package com.news.mvvm.stories.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lorrebex.api.data.bs.article.StoryGalleryPage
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
import com.news.R
import com.news.databinding.ArticleFragmentBinding
import com.news.exo.ExoPlayerBroker
import com.news.mvvm.stories.viewmodels.StoryViewModel
import com.news.rendering.Builder
import com.news.rendering.Content
import com.news.rendering.Mapping
import com.news.rendering.Renderer
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class StoryGalleryPageFragment : Hilt_StoryGalleryPageFragment() {
    companion object {
        const val CONTENT_TYPE = "StoryGalleryPage"

        @JvmStatic
        fun create(promo: Promo, title: String?, queryParams: Map<String, String> ?= null): Fragment {
            return StoryGalleryPageFragment()
                .attach(Arguments()
                    .attach(promo)
                    .attach(STORY_TITLE, promo.title)
                    .attach(FRAGMENT_TITLE, title)
                    .attach(CAN_UPDATE_STORY_OR_HEADLINES, true)
                    .attach(queryParams)
                )
        }
    }

    private var binding: ArticleFragmentBinding? = null

    private lateinit var promo: Promo
    private var queryParams: Map<String, String> ?= null

    private val model: StoryViewModel by viewModels()

    /**
     * Clears every menu item, so this screen adds no options of its own.
     */
    override var onCreateMenuAction: ((Menu, MenuInflater) -> Unit)? = { menu, _ -> menu.clear() }

    override fun layoutId() = R.layout.article_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model observes the view's lifecycle, not the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(model)

        binding = ArticleFragmentBinding.bind(view)

        binding?.swipeRefresh?.setOnRefreshListener {
            refresh()
        }

        update(extract().extractString(FRAGMENT_TITLE), true)

        (activity as? NewsActivity)?.register(this)
        // The promo must be read before observers are set up and refresh runs, because onLoaded
        // needs it to build the blocks.
        promo = extract().extract(Promo::class.java)
        @Suppress("UNCHECKED_CAST")
        queryParams = extract().extract(Map::class.java) as Map<String, String>?
        initObservers()
        refresh()

        ExoPlayerBroker.instance().release()
    }

    private fun initObservers() {
        model.story.observe(viewLifecycleOwner, { result ->
            val data = result.data
            if (data != null) {
                // Assumes the model only delivers StoryGalleryPage data on this screen, and
                // reports the screen only after a successful load.
                onLoaded(data as StoryGalleryPage)
                model.reportScreen(data, queryParams = queryParams)
            } else {
                onFailed(result.error)
            }
        })
    }

    override fun refresh() {
        model.refresh()
    }

    override fun showProgress(show: Boolean) {
        binding?.swipeRefresh?.isRefreshing = show
    }

    private fun onLoaded(content: StoryGalleryPage) {
        Builder().apply {
            buildBlocks(content, promo) {
                // The block callback may not arrive on the main thread, so list and recycler work
                // is posted to the UI thread.
                runOnUiThread {
                    setListItems(it.toMutableList())
                    showProgress(false)

                    // Scroll tracking is attached only when the recycler exists.
                    recycler?.let { rec ->
                        model.listenAndTrackStoryScrolling(rec)
                    }
                }
            }
        }
    }

    private fun onFailed(message: String?) {
        // A null error is logged as "Unknown".
        Logger.e(message ?: "Unknown")
        showProgress(false)
        // The snackbar's action runs the same reload as a swipe.
        showSnackbar(R.string.content_not_available, R.string.try_again) {
            refresh()
        }
    }

    override fun onBindViewHolder(holder: Renderer<*>, item: Content<*>, position: Int) {
        Mapping.render(this, holder, item)
    }

    override fun onCreateViewHolder(v: View, viewType: Int): Renderer<*> {
        return Mapping.createRenderer(v, viewType)
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return Mapping.getLayoutIdByType(viewType)
    }

    /**
     * The type returned here is what getItemLayoutId and onCreateViewHolder later receive as
     * viewType.
     */
    override fun getItemViewType(item: Content<*>, position: Int): Int {
        return Mapping.getTypeByContentData(item)
    }

    override fun onPause() {
        super.onPause()
        ExoPlayerBroker.instance().release()
    }

    override fun onDestroy() {
        super.onDestroy()
        ExoPlayerBroker.instance().reset()
    }
}
