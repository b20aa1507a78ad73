/*
 * Lists reader sections as title rows. Tapping a row reports that section's first page to the
 * fragment that opened it. Each row binds only the section name. The result uses
 * PsBroker.REQUEST_KEY and PagesGrid.PARAMETER_PAGE, the same pair PagesGrid posts. A listener for
 * that key therefore receives a section pick and a page pick in the same form.
 */
package com.news.sollario

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lorsavan.extensions.popBackStack
import com.lorsavan.extensions.update
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.lorsavan.ui.fragments.recycler.ViewHolder
import com.news.R
import com.news.databinding.ModuleTitleBinding
import com.sollario.reader_sdk.component.`object`.content.ReaderSection

class SectionsList : RecyclerFragment<ReaderSection, SectionsList.Holder>() {

    class Holder(view: View) : ViewHolder(view) {
        val binding: ModuleTitleBinding = ModuleTitleBinding.bind(view)
    }

    override fun onCreateViewHolder(v: View, viewType: Int): Holder {
        return Holder(v)
    }

    override fun onBindViewHolder(holder: Holder, item: ReaderSection, position: Int) {
        holder.binding.title.text = item.name
        // The result carries startPage, the section's 1-based first page number. Popping the back
        // stack then closes the list as soon as a section is chosen.
        holder.itemView.setOnClickListener {
            bundleOf(PagesGrid.PARAMETER_PAGE to item.startPage)
            parentFragmentManager.setFragmentResult(
                PsBroker.REQUEST_KEY, bundleOf(PagesGrid.PARAMETER_PAGE to item.startPage)
            )
            popBackStack()
        }
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.module_title
    }

    override fun layoutId(): Int {
        return R.layout.recycler_view_fragment_toolbar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        update(R.string.sections, true)
    }
}
