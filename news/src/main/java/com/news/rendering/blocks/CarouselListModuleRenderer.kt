/*
 * Shows a module's results in a RecyclerView and hides the view when the list is missing or empty.
 * Each render call clears the views and installs a fresh adapter that captures this results list
 * and the fragment. The adapter inflates a CarouselPromoItemBinding layout per item and renders
 * each promo through CarouselItemRenderer with PromoRenderer.Data.
 */
package com.news.rendering.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lorrebex.api.data.bs.modules.Module
import com.news.databinding.CarouselListmoduleBinding
import com.news.databinding.CarouselPromoItemBinding
import com.news.rendering.Renderer
import com.news.rendering.misc.PromoRenderer

class CarouselListModuleRenderer(view: View) : Renderer<CarouselListModuleRenderer.Data>(view) {

    private val binding = CarouselListmoduleBinding.bind(view)

    override fun render(fragment: Fragment, data: CarouselListModuleRenderer.Data) {

        binding.apply {

            val results = data.listModule?.results

            // A null module, null results or an empty list all hide the recycler, and the earlier
            // adapter is left in place.
            if (results.isNullOrEmpty()) {
                carouselRecycler.isVisible = false
                return
            }

            carouselRecycler.apply {
                isVisible = true
                removeAllViews()
                adapter = object : RecyclerView.Adapter<CarouselItemRenderer>() {
                    // attachToRoot is false because the RecyclerView attaches the item view
                    // itself.
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CarouselItemRenderer(CarouselPromoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)

                    override fun onBindViewHolder(holder: CarouselItemRenderer, position: Int) {
                        // results is non-empty here but still nullable in type, hence the safe
                        // calls; a null promo still gets padding but is not rendered.
                        val promo = results?.get(position)
                        promo.also {
                            // This compares by position, so only the item at the final position
                            // gets the extra right padding.
                            if (position == results?.lastIndex) {
                                holder.updateViewPadding(fragment.context, 20f, right = 20f)
                            } else {
                                holder.updateViewPadding(fragment.context, 20f)
                            }

                            it?.also { promo -> holder.render(fragment, PromoRenderer.Data(promo)) }
                        }

                    }

                    override fun getItemCount() = results?.size ?: 0
                }
            }
        }
    }


    class Data(val listModule: Module?)
}
