/*
 * Displays one slideshow story. The fragment registers its view model as a lifecycle observer,
 * subscribes to the model's story result and then asks it to refresh. A result with data is cast
 * to SlideshowPage, kept for image selection and passed to setImages with its slides and title; a
 * result without data is logged and answered with a retry snackbar.
 */
package com.news.mvvm.stories.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.SlideshowPage
import com.lorrebex.api.data.bs.article.Story
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.ui.Arguments
import com.lorsavan.utils.Logger
import com.news.R
import com.news.mvvm.stories.viewmodels.SlideshowPageViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.JvmStatic

@AndroidEntryPoint
class SlideshowPageFragment : Hilt_SlideshowPageFragment() {
  companion object {
    @JvmStatic
    fun create(promo: Promo): Fragment {
      return SlideshowPageFragment().attach(
        Arguments()
          .attach(promo)
          .attach(STORY_TITLE, promo.title)
          .attach(CAN_UPDATE_STORY_OR_HEADLINES, true)
      )
    }

    const val CONTENT_TYPE = "SlideshowPage"
  }

  private var story: Story? = null
  private val model : SlideshowPageViewModel by viewModels()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    viewLifecycleOwner.lifecycle.addObserver(model)

    // Observers are attached before refresh is called, so the result of that first request is
    // received.
    initObservers()

    refresh()
  }

  private fun initObservers() {
    model.story.observe(viewLifecycleOwner) { result ->
      result.data?.let {
        // The cast throws ClassCastException if the loaded Story is not a SlideshowPage.
        onLoaded(it as SlideshowPage)
      } ?:  run {
        onFailed(result.error)
      }
    }
  }

  override fun refresh() {
    model.refresh()
  }

  override fun onImage(image: Image?) {
    // story stays null until the first successful load, so a selection before then passes null.
    model.onImageSelected(story, image)
  }

  private fun onLoaded(story: SlideshowPage) {
    this.story = story

    setImages(story.slides, story.title)
  }

  private fun onFailed(message: String?) {
    Logger.w(message)

    // The snackbar action calls refresh again, which repeats the request through the model.
    showSnackbar(R.string.content_not_available, R.string.try_again) {  refresh() }
  }
}
