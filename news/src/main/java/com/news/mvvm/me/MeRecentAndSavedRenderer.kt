/*
 * Shows up to six recent or saved promo entities as a non-scrolling vertical list inside a
 * container, and hides the container when there are none. The first promo's type key picks both
 * the title and the full-list fragment that "see all" opens. "See all" appears only when more than
 * six promos exist. A local adapter converts each entity with toPromo and hands row drawing to
 * PromoRenderer.
 */
package com.news.mvvm.me

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.extensions.add
import com.news.R
import com.news.databinding.MeRecentAndSavedBinding
import com.news.databinding.PromoBinding
import com.news.db.PromoEntity
import com.news.db.PromoRepository
import com.news.db.toPromo
import com.news.mvvm.library.PromoList
import com.news.rendering.Renderer
import com.news.rendering.misc.PromoRenderer
import kotlin.math.min

class MeRecentAndSavedRenderer(view: View) : Renderer<MeRecentAndSavedRenderer.Data>(view) {

    private val containerBinding = MeRecentAndSavedBinding.bind(view)
    private val containerRecyclerView = containerBinding.meRecentAndSavedRecycler

    override fun render(fragment: Fragment, data: Data) {
        // Null and empty lists both hide the whole container and return, so the code below can
        // rely on promos being non-null with a first element.
        if (data.promos.isNullOrEmpty()) {
            containerBinding.recentAndSavedRendererContainer.visibility = View.GONE
            return
        }
        containerBinding.recentAndSavedRendererContainer.visibility = View.VISIBLE

        // lateinit lets each when branch assign the fragment while the branch's value becomes the
        // title; the click listener reads it only when tapped.
        lateinit var fragmentToBeAdded: PromoList
        // The type key of the first promo tells whether this is the recent or the saved section
        val recentAndSavedTitle = when (data.promos.first().typeKey) {
            PromoRepository.PREFERENCE_KEY_NEW_RECENTS -> {
                fragmentToBeAdded = PromoList.RecentFragment()
                fragment.getString(R.string.recent)
            }
            PromoRepository.PREFERENCE_KEY_NEW_BOOKMARKS -> {
                fragmentToBeAdded = PromoList.SavedFragment()
                fragment.getString(R.string.saved)
            }
            else -> null
        }

        containerBinding.recentAndSavedTitle.text = recentAndSavedTitle
        // The opened fragment gets the full promo list, not just the rows shown here, and is told
        // to show its toolbar.
        containerBinding.seeAll.setOnClickListener {
            fragment.add(fragmentToBeAdded.apply {
                willShowToolbar = true
                promoEntities = data.promos
            })
        }

        // Clears views left from an earlier render before a new adapter is attached.
        containerRecyclerView.removeAllViews()

        // Declared inside render so each row render can capture the current fragment.
        class RecyclerAdapter(private val promos: List<PromoEntity>?) :
            RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.promo, parent, false)
                )

            // Caps rows at ITEMS_LIMIT; for example, 9 promos give 6 rows, 4 promos give 4, and
            // null gives 0.
            override fun getItemCount(): Int = min(promos?.size ?: 0, ITEMS_LIMIT)

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                if (!promos.isNullOrEmpty()) {
                    // position is always below getItemCount, which never exceeds the list size, so
                    // the index stays in range.
                    promos[position]?.let { promo ->
                        PromoRenderer(holder.binding.root).render(fragment, PromoRenderer.Data(promo.toPromo()))
                    }
                }
            }

            inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

                val binding = PromoBinding.bind(view)
            }
        }

        val recentAndSavedAdapter = RecyclerAdapter(data.promos)
        // "See all" shows only when some promos are hidden: 7 promos show it, exactly 6 hide it.
        containerBinding.seeAll.visibility = if (data.promos.size > ITEMS_LIMIT) View.VISIBLE else View.GONE

        containerRecyclerView.run {
            // The list does not scroll on its own, so every row up to the limit is laid out in
            // place.
            layoutManager = object : LinearLayoutManager(fragment.context) {

                override fun canScrollVertically() = false
            }
            adapter = recentAndSavedAdapter
        }
    }

    /**
     * promos may be null; render treats null the same as an empty list.
     */
    class Data(val promos: List<PromoEntity>?)

    companion object {
        /**
         * The maximum number of rows shown, and the count that must be exceeded for "see all" to
         * appear.
         */
        private const val ITEMS_LIMIT = 6
    }
}
