/*
 * Shows a two-column grid of reader pages grouped under section headers, and reports the page the
 * user taps. create stores the pages, the sections and the current page id in the fragment
 * arguments. onViewCreated reads them back and builds one flat list, with a header entry for each
 * section followed by the page entries in that section's range. Each entry is wrapped in Holder so
 * one list can carry both kinds. The wrapped value's runtime class then decides the view type,
 * span size, layout and binding. Tapping a page posts its number as a fragment result under
 * PsBroker.REQUEST_KEY and pops the back stack.
 */
package com.news.sollario

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrebex.api.data.bs.article.Image
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.getColor
import com.lorsavan.extensions.popBackStack
import com.lorsavan.extensions.update
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.lorsavan.ui.fragments.recycler.ViewHolder
import com.news.R
import com.news.databinding.ModuleTitleBinding
import com.news.databinding.PagesItemBinding
import com.news.utils.Utils
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.`object`.content.BaseReaderPage
import com.sollario.reader_sdk.component.`object`.content.ReaderPage
import com.sollario.reader_sdk.component.`object`.content.ReaderSection

class PagesGrid : RecyclerFragment<PagesGrid.Holder<*>, ViewHolder>() {

    /**
     * Id of the page the grid was opened from, filled in onViewCreated. onBindPageViewHolder
     * compares page ids to it to highlight the current page.
     */
    private var currentPageId: String? = null

    class PageHolder(view: View) : ViewHolder(view) {
        val binding: PagesItemBinding = PagesItemBinding.bind(view)
    }

    class SectionHolder(view: View) : ViewHolder(view) {
        val binding: ModuleTitleBinding = ModuleTitleBinding.bind(view)
    }

    /**
     * Generic wrapper so sections and pages can share the recycler's single item type.
     */
    class Holder<T>(val item: T)

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        /**
         * The grid has two spans per row. Each page fills one span, so two pages sit side by side.
         * The lookup gives a section header both spans, so every header takes a whole row.
         */
        return GridLayoutManager(context, 2, RecyclerView.VERTICAL, false).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return this@PagesGrid.getSpanSize(position)
                }
            }
        }
    }

    private fun getSpanSize(position: Int): Int {
        val item = getItem(position)
        if (item?.item is ReaderSection) {
            return 2
        } else {
            return 1
        }
    }

    /**
     * A ReaderPage maps to TYPE_PAGE and a ReaderSection to TYPE_SECTION. Anything else gets 0.
     */
    override fun getItemViewType(item: Holder<*>, position: Int): Int {
        return when {
            item?.item is ReaderPage -> {
                TYPE_PAGE
            }

            item?.item is ReaderSection -> {
                TYPE_SECTION
            }

            else -> {
                0
            }
        }
    }

    /**
     * Every view type other than TYPE_PAGE builds a SectionHolder.
     */
    override fun onCreateViewHolder(v: View, viewType: Int): ViewHolder {
        return when (viewType) {
            TYPE_PAGE -> {
                PageHolder(v)
            }

            else -> {
                SectionHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Holder<*>, position: Int) {
        // The casts rely on getItemViewType and onCreateViewHolder agreeing: a ReaderPage always
        // gets TYPE_PAGE and so a PageHolder. Items of any other class are left unbound.
        when (item?.item) {
            is ReaderPage -> {
                onBindPageViewHolder(holder as PageHolder, item.item)
            }

            is ReaderSection -> {
                onBindSectionViewHolder(holder as SectionHolder, item.item)
            }
        }
    }

    private fun onBindSectionViewHolder(holder: SectionHolder, item: ReaderSection) {
        holder.binding.title.text = item.name
    }

    private fun onBindPageViewHolder(holder: PageHolder, item: ReaderPage) {
        holder.binding.text.text = item.pageNum.toString()
        // The reader SDK's endpoint manager builds the page image URL from the page's iosPid.
        val uri =
            ReaderManagerInstance.getInstance().endpointManager.getPageJpgEndpoint(item.iosPid, 0L)
        holder.binding.image.setTag(R.id.tag_imageUrl, uri.toString())
        // Utils.setImage takes an Image, so the URL is wrapped in one with only urlXLarge set.
        val image = Image().apply { urlXLarge = uri.toString() }
        Utils.setImage(
            context,
            holder.binding.image,
            null,
            image
        )
        // The picked page number goes back to the fragment manager's result listener, and popping
        // the back stack closes the grid after a single tap.
        holder.itemView.setOnClickListener {
            parentFragmentManager.setFragmentResult(PsBroker.REQUEST_KEY, bundleOf(PARAMETER_PAGE to item.pageNum))
            popBackStack()
        }
        // The match ignores case. A null currentPageId never matches, so no page is highlighted.
        // The current page gets the accent colour behind both its number and its image, and every
        // other page gets gray80.
        val isCurrent = item.id.equals(currentPageId, true)
        val color = getColor(if (isCurrent) R.color.colorAccent else R.color.gray80)
        holder.binding.text.setBackgroundColor(color)
        holder.binding.image.setBackgroundColor(color)
    }

    /**
     * Page cells and section title rows use separate layouts.
     */
    override fun getItemLayoutId(viewType: Int): Int {
        when (viewType) {
            TYPE_PAGE -> {
                return R.layout.pages_item
            }

            TYPE_SECTION -> {
                return R.layout.module_title
            }
        }
        return -1
    }

    override fun layoutId(): Int {
        return R.layout.recycler_view_fragment_toolbar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = extract()
        val bundle = arguments.bundle
        currentPageId = arguments.extractString(PARAMETER_PAGE_ID)
        // The reader keeps an edition's advert page zero first in its page list; the grid lists the numbered pages.
        val pages: List<ReaderPage>? = bundle.getParcelableArrayList<BaseReaderPage>(PARAMETER_PAGES)?.filterIsInstance<ReaderPage>()
        val sections: ArrayList<ReaderSection>? =
            bundle.getParcelableArrayList(PARAMETER_SECTIONS)
        // If either list is missing from the arguments, no items are set and the grid stays empty.
        // The toolbar update below still runs.
        if (pages != null && sections != null) {
            val items = ArrayList<Holder<*>>()
            // startPage is 1-based. A section therefore covers page indices from its startPage-1
            // up to, but not including, the next section's startPage-1, and the last section runs
            // to the end of pages. Example: startPages 1 and 5 with 8 pages give indices 0..3
            // under the first header and 4..7 under the second.
            sections.forEachIndexed { index, section ->
                val nextSection = sections.getOrNull(index + 1)
                items.add(Holder(section))
                val from = section.startPage - 1
                val until = nextSection?.startPage?.minus(1) ?: pages.size
                (from until until).forEach { page ->
                    items.add(Holder(pages[page]))
                }
            }
            setItems(items, 0)
        }
        update(R.string.pages, true)
    }

    companion object {
        /**
         * Public so SectionsList can post its result under the same bundle key.
         */
        const val PARAMETER_PAGE = "page"
        private const val PARAMETER_PAGE_ID = "pageId"
        private const val TYPE_SECTION = 1
        private const val TYPE_PAGE = 2
        private const val PARAMETER_PAGES = "pages"
        private const val PARAMETER_SECTIONS = "sections"

        /**
         * Packs the page list, the section list and the current page id into the arguments, under
         * the keys that onViewCreated reads back.
         */
        fun create(
            pages: List<BaseReaderPage>,
            sections: List<ReaderSection>,
            pageId: String,
        ): Fragment {
            return PagesGrid().attach(Arguments().attach(PARAMETER_PAGE_ID, pageId).apply {
                bundle.putParcelableArrayList(PARAMETER_PAGES, pages as ArrayList<BaseReaderPage>)
                bundle.putParcelableArrayList(PARAMETER_SECTIONS, sections as ArrayList<ReaderSection>)
            })
        }
    }

}
