/*
 * A headlines screen whose list is filled with promo items built from a Modules object passed in
 * the fragment arguments, with pull-to-refresh turned off. create packs the section, modules,
 * title and flags into Arguments. onViewCreated reads the modules back before the base setup, then
 * rebinds the view and sets the list items, and onStart calls update with the model's section
 * name.
 */
package com.news.mvvm.sections.fragments.headlines

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes

import com.lorrebex.api.data.bs.modules.Modules
import com.lorrebex.api.data.configuration.Section
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.update
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.news.R
import com.news.databinding.ArticlesBinding
import com.news.databinding.HeadlinesStandaloneBinding
import com.news.mvvm.sections.HeadlinesHelper

class StandaloneHeadlines : Headlines() {

    // region LifeCycle

    override fun onStart() {
        super.onStart()
        // Runs on every start of the fragment, not only the first.
        update(model.getSectionName(), true)
    }

    // endregion LifeCycle

    // region Overrides

    override fun bind(view: View): ArticlesBinding = HeadlinesStandaloneBinding.bind(view).articles
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read from the arguments before the UI setup below, which passes modules?.listModules to
        // the helper and would otherwise pass null.
        modules = extract().extract(Modules::class.java)
        super.onViewCreated(view, savedInstanceState)
        setupStandaloneHeadlinesUI(view)
    }

    private fun setupStandaloneHeadlinesUI(view: View) {
        binding = bind(view)
        binding?.apply {
            // Swipe refresh is disabled and its spinner cleared, so the list changes only through
            // setListItems.
            swipeRefresh.isEnabled = false
            swipeRefresh.isRefreshing = false
        }
        // With no modules argument, null is handed to getPromosContentFromModules.
        setListItems(
                HeadlinesHelper().getPromosContentFromModules(modules?.listModules).toMutableList()
        )
    }

    @LayoutRes
    override fun layoutId(): Int = R.layout.headlines_standalone

    // endregion Overrides

    companion object {

        /**
         * With the defaults, modules is null and canUpdatePreviousFragment is false, while the
         * standalone tag is set to true on every call.
         */
        @JvmStatic
        fun create(
                section: Section?, modules: Modules? = null, canUpdatePreviousFragment: Boolean = false
        ): StandaloneHeadlines = StandaloneHeadlines().attach(
                Arguments()
                        .attach(section)
                        .attach(modules)
                        .attach(STANDALONE_HEADLINES_TITLE, section?.displayName)
                        .attach(STANDALONE_HEADLINES_TAG, true)
                        .attach(CAN_UPDATE_STORY_OR_HEADLINES, canUpdatePreviousFragment)
        ) as StandaloneHeadlines
    }
}
