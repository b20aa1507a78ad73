/*
 * Shows a recycler list of promo entities, each drawn by a PromoRenderer tagged with the
 * library-tab analytics category. Before the view is built it migrates stored promos to Room. It
 * then sets an empty-state layout and title and registers itself with the hosting NewsActivity.
 * The two nested fragments differ mainly in which repository key they observe through
 * PromosViewModel, and both show the observed list reversed. willShowToolbar and promoEntities
 * only take effect if set before onViewCreated runs.
 */
package com.news.mvvm.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.lorsavan.extensions.obtainString
import com.lorsavan.extensions.setTitle
import com.lorsavan.extensions.update
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.lorsavan.utils.Logger
import com.news.NewsActivity
import com.news.R
import com.news.analytics.Analytics
import com.news.db.PromoEntity
import com.news.db.PromoRepository
import com.news.db.toPromo
import com.news.rendering.misc.PromoRenderer
import com.news.services.PromoStorage
import dagger.hilt.android.AndroidEntryPoint

/**
 * Subclasses supply the empty-state string resource and the title shown by setTitle.
 */
abstract class PromoList : RecyclerFragment<PromoEntity, PromoRenderer>() {

    abstract val emptyListText: Int
    abstract val displayName: String?

    var willShowToolbar: Boolean = false
    /**
     * When non-empty at view creation, RecentFragment shows this list in its stored order instead
     * of observing the repository; SavedFragment never reads it.
     */
    var promoEntities: List<PromoEntity> = emptyList()

    override fun onBindViewHolder(holder: PromoRenderer, item: PromoEntity, position: Int) {
        holder.render(
            this,
            PromoRenderer.Data(item.toPromo()).setCategory(Analytics.EventName.MY_LIBRARY_TAB)
        )
    }

    override fun onCreateViewHolder(v: View, viewType: Int): PromoRenderer = PromoRenderer(v)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //for migration
        Logger.i("Migrating data to room if necessary")
        // Runs each time the view is created, before the superclass builds it.
        PromoStorage.migrateToRoom(requireContext())
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout set here must contain a TextView with id text, because onCreateEmptyView
        // looks it up with !!.
        setEmptyViewLayoutId(R.layout.empty_list)
        setTitle(displayName)
        // The cast throws if the host is another activity type; it is null only when the fragment
        // is detached.
        val activity = activity as NewsActivity?
        activity?.register(this)
    }

    override fun onCreateEmptyView(view: View): View {
        val tv = view.findViewById<TextView>(R.id.text)!!
        tv.setText(emptyListText)
        return view
    }

    override fun getItemLayoutId(viewType: Int): Int = R.layout.promo

    @AndroidEntryPoint
    class RecentFragment : Hilt_PromoList_RecentFragment() {
        private val promosViewViewModel: PromosViewModel by viewModels()

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            showToolbar(willShowToolbar)

            if (willShowToolbar) update(getString(R.string.recent), true)
            // The preset list takes priority, so the repository is observed only when nothing was
            // assigned beforehand.
            if (promoEntities.isEmpty()) {
                promosViewViewModel.getArticles(PromoRepository.PREFERENCE_KEY_NEW_RECENTS)
                    .observe(viewLifecycleOwner, Observer {
                        // asReversed gives a reversed view of the copy, so the last entity the
                        // repository emits is shown first; a null emission is ignored and keeps
                        // the current list.
                        it?.let { articles -> setListItems(articles.toMutableList().asReversed()) }  //iterates from the end
                    })
            } else {
                setListItems(promoEntities.toMutableList())
            }

        }

        override val emptyListText: Int
            get() = R.string.no_recent

        override val displayName: String?
            get() = obtainString(R.string.recent)

    }

    @AndroidEntryPoint
    class SavedFragment : Hilt_PromoList_SavedFragment() {
        private val promosViewViewModel: PromosViewModel by viewModels()

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            showToolbar(willShowToolbar)

            if (willShowToolbar) update(getString(R.string.saved), true)
            // Unlike RecentFragment, this always observes the bookmarks key and ignores
            // promoEntities.
            promosViewViewModel.getArticles(PromoRepository.PREFERENCE_KEY_NEW_BOOKMARKS)
                .observe(viewLifecycleOwner, Observer {
                    it?.let { articles -> setListItems(articles.toMutableList().asReversed()) }  //iterates from the end
                })


        }

        override val emptyListText: Int
            get() = R.string.no_bookmarks

        override val displayName: String?
            get() = obtainString(R.string.saved)
    }

}
