/*
 * Shows promos in a four-column grid with swipe-to-refresh, fed by a view model. Once the view
 * exists, the fragment binds the layout, observes the model's module data and starts a refresh
 * that turns the spinner on. A successful result flattens every module's promos into the list and
 * a failure logs its error; both turn the spinner off. Each cell loads its image with Glide, and a
 * tap opens the promo as a story through the navigation service.
 */
package com.news.mvvm.sections.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.bs.modules.Modules
import com.lorsavan.extensions.setTitle
import com.lorsavan.ui.fragments.recycler.ViewHolder
import com.lorsavan.utils.Logger
import com.news.Navigation
import com.news.NewsActivity
import com.news.R
import com.news.databinding.PerkItemBinding
import com.news.databinding.PerksBinding
import com.news.mvvm.sections.viewmodels.FeaturedPromosViewModel
import com.news.services.locator.ConfigurationService
import com.news.services.locator.ServiceLocator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FeaturedPromos: Hilt_FeaturedPromos<Promo, FeaturedPromos.PromoHolder>() {
    private val model: FeaturedPromosViewModel by viewModels()
    /**
     * Stays null until onViewCreated, so progress changes made earlier have no effect.
     */
    private var binding: PerksBinding? = null
    private val navigation = ServiceLocator.bind(Navigation::class.java)

    override fun layoutId() = R.layout.perks
    /**
     * A span count of 4 with vertical orientation gives rows of four cells that scroll down.
     */
    override fun createLayoutManager() = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
    override fun getItemLayoutId(viewType: Int) = R.layout.perk_item
    override fun onCreateViewHolder(v: View, viewType: Int): PromoHolder {
        return PromoHolder(v)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the view model observes the view's lifecycle, its lifecycle callbacks follow the
        // view rather than the fragment.
        viewLifecycleOwner.lifecycle.addObserver(model)
        // The binding must be set before refresh(), or showProgress(true) finds no binding and the
        // spinner never appears.
        binding = PerksBinding.bind(view)
        initObservers()
        refresh()
        binding?.swipeRefresh?.setOnRefreshListener { refresh() }
        (activity as NewsActivity?)?.register(this)
        setTitle(ServiceLocator.bind(ConfigurationService::class.java).configuration.consumerApi?.featuredPromos?.displayName)
    }

    private fun initObservers() {
        // Observing with the view lifecycle drops this observer when the view is destroyed, so a
        // recreated view subscribes once more instead of twice.
        model.modules.observe(viewLifecycleOwner){ data ->
            data.data?.let { onLoaded(it) } ?: onFailed(data.error)
        }
    }

    /**
     * Runs on first view creation and on every swipe; only onLoaded or onFailed turns the spinner
     * off again.
     */
    override fun refresh() {
        model.refresh()
        showProgress(true)
    }

    override fun showProgress(show: Boolean) {
        binding?.swipeRefresh?.isRefreshing = show
    }

    private fun onLoaded(modules: Modules){
        val list = ArrayList<Promo>()
        // Promos from every module are concatenated in module order; a null module list or null
        // results adds nothing, so all-null data shows an empty grid.
        modules.listModules?.forEach { it.results?.toList()?.let { promos -> list.addAll(promos) } }
        setListItems(list)
        showProgress(false)
    }

    private fun onFailed(error: String?) {
        showProgress(false)
        Logger.w(error)
    }

    override fun onBindViewHolder(holder: PromoHolder, item: Promo, position: Int) {
        // The thumbnail at 0.01 of full size appears first, then the full image cross-fades in; a
        // null image passes null to load.
        Glide.with(requireContext())
            .load(item.image?.url180x180)
            .thumbnail(0.01f)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.binding.image)

        // The listener is set again on every bind, so a recycled holder opens the item it now
        // shows.
        holder.itemView.setOnClickListener{ navigation.openStory(this, item, false) }
    }

    class PromoHolder(view: View): ViewHolder(view) {
        /**
         * The binding is built once per holder and reused on each bind.
         */
        val binding = PerkItemBinding.bind(view)
    }
}
