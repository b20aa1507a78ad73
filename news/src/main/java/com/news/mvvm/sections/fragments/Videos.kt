/*
 * Drives the video tab: a pager page that shows a featured video gallery and a list of promo and
 * title blocks. Each refresh first loads the featured videos, stores the matching featured module,
 * and then asks the view model to refresh. The module list then arrives through a second observer
 * and is rendered into the recycler. The list is built from Content items whose type picks the
 * layout, the holder class and the bind method.
 */
package com.news.mvvm.sections.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.bs.modules.Module
import com.lorrebex.api.data.bs.modules.Modules
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.ui.fragments.PagerFragment
import com.lorsavan.ui.fragments.recycler.ViewHolder
import com.lorsavan.utils.Logger
import com.news.NewsActivity
import com.news.R
import com.news.analytics.Analytics
import com.news.databinding.VideoBinding
import com.news.mvvm.me.GetSpecificSectionPageUseCase
import com.news.mvvm.sections.viewmodels.VideosViewModel
import com.news.rendering.Builder
import com.news.rendering.Content
import com.news.rendering.PromoHelper
import com.news.rendering.blocks.TitleHolder
import com.news.rendering.misc.PromoRenderer
import com.news.utils.PromoAnalyticsReporter
import com.news.widgets.ImageGalleryWidget
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class Videos: Hilt_Videos<Content<*>, ViewHolder>(), PagerFragment.OnPageSelected {
    private val model: VideosViewModel by viewModels()

    /**
     * Set only when a featured load contains a module matching the section's featured list id;
     * never cleared, so a later load with no match keeps the earlier one.
     */
    private var featuredModule: Module? = null
    /**
     * Non-null only between onViewCreated and onDestroyView; safe calls make showProgress a no-op
     * outside that window.
     */
    private var binding: VideoBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ties the view model's lifecycle callbacks to the view lifecycle, not the fragment
        // lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(model)
        binding =
            VideoBinding.bind(view).apply {
                updateAvailable.setOnClickListener { refresh() }
                swipeRefresh.setOnRefreshListener { refresh() }
            }

        (activity as NewsActivity?)?.let {
            it.register(this)
            it.registerPlayerListener(this)
        }
        initObservers()
        refresh()
    }

    override fun layoutId(): Int {
        return R.layout.video
    }

    private fun initObservers() {
        // Whether or not the featured videos loaded, model.refresh() still runs, so the main list
        // loads even when the featured request fails.
        model.featuredVideos.observe(viewLifecycleOwner) { remote ->
            remote.data?.let {
                onFeaturedContentLoaded(it)
            } ?: run {
                Logger.d("Couldn't load featured videos")
            }

            model.refresh()
        }

        model.modules.observe(viewLifecycleOwner) { remote ->
            remote.data?.let {
                onContentLoaded(it)
            } ?: run {
                onContentFailed(remote.error)
            }
        }
    }

    /**
     * The update button, swipe-to-refresh and the snackbar retry all come here, so every refresh
     * restarts with the featured videos.
     */
    override fun refresh() {
        model.loadFeaturedVideos()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Unregisters the player listener here rather than in onDestroyView, so it stays registered
     * while the view is recreated.
     */
    override fun onDestroy() {
        (activity as NewsActivity?)?.unregisterPlayerListener(this)

        super.onDestroy()
    }

    override fun showProgress(show: Boolean) {
        binding?.swipeRefresh?.isRefreshing = show
    }

    override fun onPageSelected() {
        Analytics.sendAppScreen(Analytics.ScreenName.MEDIA_TAB)
    }

    /**
     * Null until featuredModule is set and has results; otherwise a gallery at ratio 4/3f (about
     * 1.33) using each promo's extra-large image, with clicks routed to openVideo.
     */
    val imageProvider: ImageGalleryWidget.ImageProvider<Promo>?
        get() {
            if (featuredModule == null) {
                Logger.w("Featured module isn't available yet.")
                return null
            }

            val results = featuredModule?.results ?: return null

            return object : ImageGalleryWidget.ImageProvider<Promo>(results) {
                override val actionText: String? = null
                override val ratio = 4 / 3f

                override fun getItemUrl(item: Promo) = item.image?.urlXLarge

                override fun getItemTitle(item: Promo) = item.title

                override fun onItemClick(item: Promo) {
                    openVideo(item)
                }

            }
        }

    /**
     * The module id is compared to the section's featured id ignoring case, so "Featured" matches
     * "featured"; a null module list changes nothing.
     */
    private fun onFeaturedContentLoaded(modules: Modules) {
        modules.listModules?.toMutableList()?.let { modules ->
            val section = (model.getVideoSectionPageUseCase as GetSpecificSectionPageUseCase).specificSection
            // The first module whose id matches the section's featured list id becomes the featured one
            modules.firstOrNull { module ->
                module.id.equals(section?.featuredListModuleId, true)
            }?.let { module ->
                featuredModule = module
            }
        }
    }

    /**
     * The UI updates are posted through runOnUiThread; they stop the spinner, replace the list,
     * notify the parent with an empty "contentLoaded" result and scroll back to the top.
     */
    private fun onContentLoaded(modules: Modules) {
        modules.listModules?.toMutableList()?.let { modules ->
            Builder().buildBlocks(modules, Analytics.EventName.MEDIA_TAB) { items ->
                runOnUiThread {
                    showProgress(false)
                    setListItems(items.toMutableList())

                    parentFragmentManager.setFragmentResult("contentLoaded", Bundle())

                    recycler?.scrollToPosition(0)
                }
            }
        }
    }

    /**
     * Empties the list so stale blocks aren't shown, and offers a retry that reruns the full
     * featured-then-modules chain.
     */
    private fun onContentFailed(message: String?) {
        Logger.e("Loading failed: $message")
        showProgress(false)
        setListItems(ArrayList())

        showSnackbar(R.string.content_not_available, R.string.try_again) {
            refresh()
        }
    }

    override fun getItemViewType(item: Content<*>, position: Int): Int {
        return item.type
    }

    /**
     * Unknown view types are logged and mapped to -1 instead of a layout.
     */
    override fun getItemLayoutId(viewType: Int): Int {
        return when (viewType) {
            PromoRenderer.TYPE_TITLE -> R.layout.module_title
            PromoRenderer.TYPE_PROMO -> R.layout.promo
            PromoRenderer.TYPE_PROMO_FEATURED -> R.layout.promo_featured
            else -> {
                Logger.w("Unknown view type: $viewType")
                -1
            }
        }
    }

    /**
     * The casts assume the item's data matches its type; a promo type carrying a Module, for
     * example, would throw ClassCastException.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Content<*>, position: Int) {
        when (item.type) {
            PromoRenderer.TYPE_PROMO,
            PromoRenderer.TYPE_PROMO_FEATURED ->
                bindPromo(holder as PromoRenderer, item.data as PromoRenderer.Data)

            PromoRenderer.TYPE_TITLE ->
                bindTitle(holder as TitleHolder, item.data as Module)

            else -> Logger.w("Unknown type: ${item.type}")
        }
    }

    private fun bindPromo(holder: PromoRenderer, item: PromoRenderer.Data) {
        holder.render(this, item)
    }

    private fun bindTitle(holder: TitleHolder, module: Module) {
        holder.render(this, module)
    }

    /**
     * Any type except the title type, unknown ones included, gets a PromoRenderer that receives
     * the view type, so featured and normal promos share one holder class.
     */
    override fun onCreateViewHolder(v: View, viewType: Int): ViewHolder {
        return when (viewType) {
            PromoRenderer.TYPE_TITLE ->
                TitleHolder(v)

            else ->
                PromoRenderer(v, viewType)
        }
    }

    /**
     * Also reached from gallery clicks; selection is reported under the media tab event name.
     */
    fun openVideo(promo: Promo) {
        PromoHelper.onPromoSelected(this, promo,
            PromoAnalyticsReporter(Analytics.EventName.MEDIA_TAB))
    }
}
