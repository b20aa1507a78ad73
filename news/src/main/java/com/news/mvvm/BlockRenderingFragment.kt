/*
 * Backs a recycler list of Content items that are drawn by renderers. getItemViewType picks a
 * layout for each item, and Mapping turns that layout into a view type. onCreateViewHolder then
 * builds a renderer for the type, and getItemLayoutId maps the type back to a layout.
 * onBindViewHolder hands each item to Mapping.render. Lists that hold a media set also widen the
 * recycler's view cache.
 */
package com.news.mvvm

import android.view.View
import com.lorrebex.api.data.bs.article.BasePojo
import com.lorrebex.api.data.bs.article.blocks.ListModule
import com.lorrebex.api.data.bs.article.blocks.MediaSetModule
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.news.R
import com.news.extensions.hasValidPromoVideo
import com.news.extensions.isSpotlight
import com.news.mvvm.sections.TemplateValidator
import com.news.rendering.Content
import com.news.rendering.Mapping
import com.news.rendering.Renderer
import com.news.rendering.blocks.BlockListModuleRenderer
import com.news.rendering.misc.PromoRenderer

open class BlockRenderingFragment : RecyclerFragment<Content<*>, Renderer<*>>() {

    override fun onBindViewHolder(holder: Renderer<*>, item: Content<*>, position: Int) {
        Mapping.render(this, holder, item)
    }

    /**
     * Both list-module layouts get a BlockListModuleRenderer, and only the endorsement one is
     * tagged with a module name. Every other view type is left to Mapping.createRenderer.
     */
    override fun onCreateViewHolder(v: View, viewType: Int): Renderer<*> =
        when (viewType) {
            Mapping.getTypeByLayout(R.layout.block_endorsement_list_module) -> {
                BlockListModuleRenderer(v, "ENDORSEMENT_LIST_MODULE")
            }

            Mapping.getTypeByLayout(R.layout.block_list_module) -> {
                BlockListModuleRenderer(v)
            }

            else -> Mapping.createRenderer(v, viewType)
        }

    /**
     * Promo data is matched on item.type first. ListModule data is matched on its template, and
     * all other content uses Mapping.getTypeByContentData.
     */
    override fun getItemViewType(item: Content<*>, position: Int): Int =
        if (item.data is PromoRenderer.Data) {
            val data = item.data
            val layoutId = when (item.type) {
                PromoRenderer.TYPE_PROMO_FEATURED -> {
                    R.layout.promo_featured
                }

                PromoRenderer.TYPE_TOP_STORIES_LARGE_PROMO -> {
                    R.layout.promo_large_top_stories
                }

                PromoRenderer.TYPE_PROMO -> {
                    R.layout.promo
                }

                PromoRenderer.TYPE_TOP_STORIES_PROMO_SMALL -> {
                    R.layout.promo_small_top_stories
                }

                PromoRenderer.TYPE_TOP_STORIES_VIDEO -> {
                    R.layout.promo_vertical_video_inf_top_stories
                }

                else -> {
                    // Spotlight is checked before video, so a spotlight promo that also has a
                    // valid promo video still gets spotlight_promo. A promo that is neither falls
                    // back to the plain promo layout.
                    val promo = (data as PromoRenderer.Data).promo
                    if (promo.isSpotlight()) {
                        R.layout.spotlight_promo
                    } else if (promo.hasValidPromoVideo()) {
                        R.layout.vertical_and_livestream_video
                    } else {
                        R.layout.promo
                    }
                }
            }
            Mapping.getTypeByLayout(layoutId)
        } else {
            when {
                item.data is ListModule -> {
                    Mapping.getTypeByLayout(
                        when (TemplateValidator.getTemplateType((item.data as BasePojo).template)) {
                            TemplateValidator.SupportedTemplates.EndorsementListTemplate ->
                                R.layout.block_endorsement_list_module

                            else ->
                                R.layout.block_list_module
                        }
                    )
                }

                else ->
                    Mapping.getTypeByContentData(item)
            }
        }

    /**
     * Resolves a view type back to a layout id through Mapping, the counterpart of the
     * getTypeByLayout calls above.
     */
    override fun getItemLayoutId(viewType: Int): Int =
        Mapping.getLayoutIdByType(viewType)

    override fun setListItems(
        items: MutableList<Content<*>>,
        itemViewCacheSize: Int
    ): BlockRenderingFragment {
        // Media sets keep every item view cached
        if (items.any { it.data is MediaSetModule }) {
            // For example, ten items that include one media set give a cache of ten views. This is
            // set before super.setListItems, which still receives the caller's itemViewCacheSize.
            recycler?.setItemViewCacheSize(items.size)
        }
        super.setListItems(items, itemViewCacheSize)
        return this
    }

}
