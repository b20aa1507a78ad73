/*
 * Renders a titled, horizontal list of promos. On each render it sets the title, clears the
 * recycler's child views and installs a new local adapter built from the promo list. The adapter
 * captures the fragment passed to render, so image loading and story navigation both go through
 * that fragment. Each item loads the promo's 180x180 image with Glide and opens the promo's story
 * through the Navigation service when tapped.
 */
package com.news.mvvm.me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lorrebex.api.data.bs.articles.Promo
import com.news.Navigation
import com.news.R
import com.news.databinding.MeFeaturedPromosBinding
import com.news.databinding.PerkItemBinding
import com.news.rendering.Renderer
import com.news.services.locator.ServiceLocator

class MeFeaturedPromosRenderer(view: View) :
        Renderer<MeFeaturedPromosRenderer.Data>(view) {

    class Data(val promos: List<Promo>, val title: String)

    private val containerBinding = MeFeaturedPromosBinding.bind(view)
    private val containerRecyclerView = containerBinding.horizontalPerksRecycler

    override fun render(fragment: Fragment, data: Data) {
        containerBinding.perksTitle.text = data.title
        // Clears the recycler's current children before a new adapter replaces the old one;
        // existing adapters are never updated.
        containerRecyclerView.removeAllViews()

        /**
         * Recycler adapter for the featured promo items, opening the story on click
         */
        class RecyclerAdapter(
            private val promos: List<Promo>?
        ) : RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {

            inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
                val binding = PerkItemBinding.bind(view)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.perk_item, parent, false))

            // A null promo list counts as zero items, so onBindViewHolder is never reached for it.
            override fun getItemCount() = promos?.size ?: 0

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val promo = promos?.get(position) ?: return

                val navigation = ServiceLocator.bind(Navigation::class.java)
                // If the fragment has no context, binding stops and the holder keeps its previous
                // image and click listener.
                val context = fragment.context ?: return

                Glide.with(context)
                    .load(promo.image?.url180x180)
                    .thumbnail(0.01f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.binding.image)

                holder.itemView.setOnClickListener {
                    navigation.openStory(fragment, promo, false)
                }
            }
        }

        val adapter = RecyclerAdapter(data.promos)
        containerRecyclerView.adapter = adapter
    }
}
