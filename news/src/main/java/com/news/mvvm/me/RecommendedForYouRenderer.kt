/*
 * Shows the promos of the first list module as a non-scrolling vertical list under that module's
 * title, capped at maxItemsToShow, and hides everything when there are no list modules. "See all"
 * opens a standalone headlines screen built from a Section named after the module plus the whole
 * Modules object. It appears only when the caller allows it and the results exceed the cap. A
 * local adapter hands each row to PromoRenderer.
 */
package com.news.mvvm.me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrebex.api.data.bs.articles.Promo
import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Section
import com.lorsavan.extensions.add
import com.news.Navigation
import com.news.R
import com.news.databinding.PromoBinding
import com.news.databinding.RecommendedForYouBinding
import com.news.rendering.Renderer
import com.news.rendering.misc.PromoRenderer
import kotlin.math.min

class RecommendedForYouRenderer(view: View) : Renderer<RecommendedForYouRenderer.Data>(view) {

    private val containerBinding = RecommendedForYouBinding.bind(view)
    private val containerRecyclerView = containerBinding.recommendedForYouRecycler

    override fun render(fragment: Fragment, data: Data) {
        // A null modules object, a null listModules and an empty listModules all hide the
        // container and stop here.
        if (data.modules?.listModules.isNullOrEmpty()) {
            containerBinding.recommendedForYouRendererContainer.visibility = View.GONE
            return
        }

        containerBinding.recommendedForYouRendererContainer.visibility = View.VISIBLE
        // The divider stays hidden unless the caller asks for it.
        containerBinding.recommendedForYouDivider.visibility = if (data.showDivider) View.VISIBLE else View.GONE
        // Only the first list module is used; its display name titles the section and also names
        // the Section passed to the headlines screen.
        containerBinding.recommendedForYouTitle.text = data.modules?.listModules?.first()?.displayName
        containerBinding.seeAll.setOnClickListener {
            // The Section is a new instance, and displayName is the only field set on it here.
            fragment.add(Navigation.createStandaloneHeadlines(Section().apply { displayName = data.modules?.listModules?.first()?.displayName }, data.modules))
        }

        // Clears views left from an earlier render.
        containerRecyclerView.removeAllViews()

        class RecyclerAdapter(private val promos: List<Promo>?) :
            RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.promo, parent, false)
                )

            // Rows are capped by maxItemsToShow; with the default of 6, ten results give six rows
            // and null results give none.
            override fun getItemCount(): Int = min(promos?.size ?: 0, data.maxItemsToShow)

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                if (!promos.isNullOrEmpty()) {
                    // position stays below the capped count, so it indexes within the list.
                    promos[position]?.let { promo ->
                        PromoRenderer(holder.binding.root).render(fragment, PromoRenderer.Data(promo))
                    }
                }
            }

            inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

                val binding = PromoBinding.bind(view)
            }
        }

        // Null results produce an adapter with no rows while the titled container stays visible.
        val recommendedForYouAdapter = RecyclerAdapter(data.modules?.listModules?.first()?.results)
        // Both conditions must hold: with the default cap of 6, eight results show the button only
        // if showSeeAllButton is true, and six results never show it.
        if (data.showSeeAllButton && (data.modules?.listModules?.first()?.results?.size ?: 0) > data.maxItemsToShow) {
            containerBinding.seeAll.visibility = View.VISIBLE
        } else {
            containerBinding.seeAll.visibility = View.GONE
        }

        containerRecyclerView.run {
            // Vertical scrolling is disabled, so the rows move only with their container.
            layoutManager = object : LinearLayoutManager(fragment.context) {

                override fun canScrollVertically() = false
            }
            adapter = recommendedForYouAdapter
        }
    }

    /**
     * By default up to six rows are shown, "see all" is allowed and the divider is hidden.
     */
    class Data(val modules: Modules?, val maxItemsToShow: Int = 6, val showSeeAllButton: Boolean = true, val showDivider: Boolean = false)
}
