/*
 * Shows a story made of raw HTML in a WebView, loaded through StoryViewModel. The model is
 * attached to the view lifecycle and its story LiveData is observed. Both the first display and
 * pull-to-refresh call refresh(). A result with data loads the HTML; a result without data stops
 * the spinner and offers a retry snackbar. create() builds the fragment with the promo and titles
 * that it later reads back.
 */
package com.news.mvvm.stories.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lorrebex.api.data.bs.article.HtmlStory
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.extensions.update
import com.lorsavan.ui.Arguments
import com.news.R
import com.news.databinding.ArticleHtmlBinding
import com.news.extensions.createClient
import com.news.extensions.loadHtml
import com.news.mvvm.stories.viewmodels.StoryViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HtmlStoryFragment : Hilt_HtmlStoryFragment() {
    private var binding: ArticleHtmlBinding? = null
    private val model by viewModels<StoryViewModel>()

    override fun layoutId() = R.layout.article_html

    /**
     * Clears the menu passed in, so this screen adds no options of its own.
     */
    override var onCreateMenuAction: ((Menu, MenuInflater) -> Unit)? = { menu, _ ->
        menu.clear()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The model receives the view's lifecycle events, not the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(model)
        binding = ArticleHtmlBinding.bind(view).also {
            it.web.createClient(this, true)
        }
        // The title passed to update comes from the FRAGMENT_TITLE argument set in create().
        update(extract().extractString(FRAGMENT_TITLE), true)
        // Observing starts before the first refresh(). Each later refresh, including
        // pull-to-refresh, reports through this same observer.
        initObservers()
        refresh()
        binding?.let {
            it.swipeRefresh.setOnRefreshListener { refresh() }
        }
    }

    private fun initObservers() {
        model.story.observe(viewLifecycleOwner) { remote ->
            remote.data.let {
                // Non-null data is cast to HtmlStory; null data is handled as a failed load.
                if (it != null) onLoaded(it as HtmlStory) else onFailed()
            }
        }
    }

    override fun refresh() {
        model.refresh()
    }

    private fun onLoaded(article: HtmlStory?) {
        binding?.let {
            it.swipeRefresh.isRefreshing = false
            // A null article leaves the WebView's current page in place, but the spinner still
            // stops.
            if (article != null)
                it.web.loadHtml(article.rawHtml)
        }
    }

    private fun onFailed() {
        binding?.let {
            it.swipeRefresh.isRefreshing = false
        }
        // The snackbar action calls refresh() again for another attempt.
        showSnackbar(
            R.string.content_not_available,
            R.string.try_again
        ) { refresh() }
    }

    companion object {
        const val CONTENT_TYPE = "HtmlStoryPage"

        @JvmStatic
        fun create(
            promo: Promo,
            title: String?
        ): Fragment {
            // The arguments carry the promo, its title as STORY_TITLE, the screen title as
            // FRAGMENT_TITLE, and CAN_UPDATE_STORY_OR_HEADLINES set to true.
            return HtmlStoryFragment().attach(
                Arguments()
                    .attach(promo)
                    .attach(STORY_TITLE, promo.title)
                    .attach(FRAGMENT_TITLE, title)
                    .attach(CAN_UPDATE_STORY_OR_HEADLINES, true)
            )
        }
    }
}
