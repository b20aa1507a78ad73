/*
 * Shows podcast series in a recycler list and also supplies them to an image gallery.
 * onViewCreated binds the layout, wires swipe-to-refresh, registers with NewsActivity, binds
 * PodcastModel and starts the first refresh. refresh turns on the swipe spinner and observes the
 * model's LiveData. Success fills the list and posts a "contentLoaded" fragment result, and
 * failure just stops the spinner. Clicks on list rows and gallery items record analytics events
 * through openSeries.
 */
package com.news.mvvm.podcast

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.lorrebex.api.data.podcast.Series
import com.lorsavan.extensions.bind
import com.lorsavan.extensions.obtainString
import com.lorsavan.extensions.observe
import com.lorsavan.ui.fragments.PagerFragment
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.lorsavan.ui.fragments.recycler.ViewHolder
import com.lorsavan.utils.Logger
import com.news.NewsActivity
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.PodcastBinding
import com.news.databinding.PodcastItemBinding
import com.news.extensions.loadImageFromUrl
import com.news.widgets.ImageGalleryWidget

class Podcast : RecyclerFragment<Series, Podcast.SeriesHolder>(), PagerFragment.OnPageSelected {
    companion object {
        private const val ASPECT_RATIO = 1f
    }

    private var binding: PodcastBinding? = null

    private var model: PodcastModel? = null

    override fun layoutId(): Int = R.layout.podcast

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = PodcastBinding.bind(view)

        binding?.swipeRefresh?.setOnRefreshListener { refresh() }

        (activity as? NewsActivity)?.apply {
            register(this@Podcast)
            registerPlayerListener(this@Podcast)
        }

        // The model is bound before refresh is called, because refresh does nothing while model is
        // null.
        model = bind(PodcastModel::class.java)
        refresh()
    }

    private fun onLoaded(series: List<Series>) {
        showProgress(false)
        // The loaded series are copied into a mutable list before being handed to the recycler.
        setListItems(series.toMutableList())

        // Posts an empty result under "contentLoaded" on the parent fragment manager after every
        // successful load, pull-to-refresh included.
        parentFragmentManager.setFragmentResult("contentLoaded", Bundle())
        Logger.d("Loaded ${series.size} items")
    }

    override fun refresh() {
        showProgress(true)
        model?.let { observe(it.refresh(), { series -> onLoaded(series) }, { onFailed() }) }
    }

    /**
     * The swipe-refresh spinner is the only progress display here; nothing happens when binding is
     * null.
     */
    override fun showProgress(show: Boolean) {
        binding?.swipeRefresh?.isRefreshing = show
    }

    private fun onFailed() {
        showProgress(false)
    }

    override fun onDestroy() {
        (activity as? NewsActivity)?.unregisterPlayerListener(this)
        super.onDestroy()
    }

    /**
     * The screen analytics event is sent when this page becomes selected, not when the view is
     * created.
     */
    override fun onPageSelected() {
        Analytics.sendAppScreen(Analytics.ScreenName.PODCASTS)
    }

    class SeriesHolder(view: View) : ViewHolder(view) {
        val binding: PodcastItemBinding = PodcastItemBinding.bind(view)
    }

    /**
     * Every read builds a new provider over a snapshot of the current items, so series loaded
     * later appear only on a fresh read.
     */
    val imageProvider: ImageGalleryWidget.ImageProvider<Series> get() = object : ImageGalleryWidget.ImageProvider<Series>(items.toList()) {
        override val actionText = obtainString(R.string.podcast_action)
        // A ratio of 1 gives square gallery images.
        override val ratio = ASPECT_RATIO
        override fun getItemUrl(item: Series): String? {
            return item.attributes?.image?.url
        }

        override fun getItemTitle(item: Series): String? {
            return item.attributes?.title
        }

        // A gallery click records GO_TO_SERIES here, and openSeries then records SERIES_SELECTED,
        // so one click sends two events.
        override fun onItemClick(item: Series) {
            Analytics.sendPodcastEvent(Analytics.EventName.PODCAST_TAB, Analytics.ActionType.GO_TO_SERIES, item.id)
            openSeries(item)
        }

    }

    private fun openSeries(series: Series) {
        Analytics.sendPodcastEvent(Analytics.EventName.PODCAST_SERIES, Analytics.ActionType.SERIES_SELECTED, series.id)
    }

    override fun onBindViewHolder(holder: SeriesHolder, item: Series, position: Int) {
        val attributes = item.attributes

        holder.binding.apply {
            title.text = attributes?.title
            description.text = attributes?.description
            image.loadImageFromUrl(attributes?.image?.url)
        }

        // Without attributes, the Glide request is cleared and the click listener removed, so a
        // recycled holder keeps neither the previous item's image nor its click.
        if (attributes == null) {
            Glide.with(holder.itemView.context).clear(holder.binding.image)
            holder.itemView.setOnClickListener(null)
            return
        }

        holder.itemView.setOnClickListener { openSeries(item) }
    }

    override fun onCreateViewHolder(v: View, viewType: Int) = SeriesHolder(v)

    override fun getItemLayoutId(viewType: Int) = R.layout.podcast_item
}
