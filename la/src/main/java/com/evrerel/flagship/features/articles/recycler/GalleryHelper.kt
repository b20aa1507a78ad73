/*
 * Keeps embedded image galleries in an article's flat item list collapsed to a short preview.
 * addStaticGalleryItemsTo inserts an optional title row, the next few images and a button row for
 * the rest around each GalleryParentItem. closeEmbeddedGallery strips all such rows and rebuilds
 * them. closeGalleryIfNeed inspects the RecyclerView's attached holders, matching item ids against
 * activeGalleryItemsIds, to decide whether to collapse, where to scroll and whether the close bar
 * shows. The offset and lastOpenedGalleryIndex fields carry state between these calls.
 */
package com.evrerel.flagship.features.articles.recycler

import android.support.v7.widget.RecyclerView

import com.evrerel.flagship.features.articles.models.GalleryButtonItem
import com.evrerel.flagship.features.articles.models.GalleryChildItem
import com.evrerel.flagship.features.articles.models.GalleryParentItem
import com.evrerel.flagship.features.articles.models.GalleryTitleModel
import com.evrerel.flagship.features.articles.recycler.holders.GalleryItemHolder

class GalleryHelper private constructor(
        private val itemIdGenerator: ItemIdGenerator
    ) {
    /**
     * Receives the close bar's visibility; while it is null, nothing is reported.
     */
    @JvmField
    internal var galleryBarVisibilityListener: GalleryBarVisibilityListener? = null
    /**
     * Adapter position of the last active gallery parent seen on screen while a gallery was open;
     * 0 suppresses scrolling, and it is reset when no gallery is open.
     */
    internal var lastOpenedGalleryIndex = 0
    /**
     * 1 when the gallery last handled by addStaticGalleryItemsTo got a title row, else 0;
     * closeGalleryIfNeed reuses that last value.
     */
    private var offset = 0
    /**
     * Ids from itemIdGenerator; a holder counts as an active gallery holder only if its item's id
     * is in this list.
     */
    internal val activeGalleryItemsIds: MutableList<Long> = ArrayList()
    /**
     * Collapsed gallery size counting the parent row: with 3, the parent is followed by images[1]
     * and images[2].
     */
    internal var numberOfDisplayItems = 3

    /**
     * Set only when a close with animation actually removed rows; nothing in this class clears it.
     */
    @JvmField
    internal var showEmbeddedAnimation = false

    constructor(itemIdGenerator: ItemIdGenerator, numberOfDisplayItems: Int) : this(itemIdGenerator) {
        this.numberOfDisplayItems = numberOfDisplayItems
    }

    internal fun getItemId(item: Any) = itemIdGenerator.getItemId(item)

    fun isActiveGalleryItemHolder(holder: RecyclerView.ViewHolder): Boolean {
        return holder is ArticleContentHolder && isActiveGalleryItem(getItemId(holder.item))
    }

    private fun isActiveGalleryItem(itemId: Long) = activeGalleryItemsIds.contains(itemId)

    private fun setGalleryCloseBarVisibility(isVisible: Boolean) =
       galleryBarVisibilityListener?.onVisibleChanged(isVisible)

    /**
     * Removes every title, child and button row in the list, from all galleries at once.
     */
    private fun removeGalleryChildItems(items: MutableList<Any>, withAnimation: Boolean) {
        val oldSize = items.size
        items.removeAll { it is GalleryTitleModel }
        items.removeAll { it is GalleryChildItem }
        items.removeAll { it is GalleryButtonItem }

        if (oldSize != items.size && withAnimation) {
            showEmbeddedAnimation = true
        }
    }

    /**
     * Rows are inserted in place after each GalleryParentItem, and index then skips past them so
     * they are not scanned again. Example with 3 display items, a title and 5 images, parent at 4:
     * the title takes 4 and pushes the parent to 5, images[1] and images[2] land at 6 and 7, a
     * button for 2 more goes to 8, and index ends at 9.
     */
    fun addStaticGalleryItemsTo(itemsFromArticle: MutableList<Any>) {
        var index = 0
        while (index < itemsFromArticle.size) {
            val galleryParentItem = itemsFromArticle[index]
            if (galleryParentItem is GalleryParentItem) {
                val galleryImages = galleryParentItem.images
                offset = 0
                if (!galleryParentItem.title.isNullOrBlank()) {
                    val galleryTitleModel = GalleryTitleModel()
                    galleryTitleModel.content = galleryParentItem.title
                    // Inserting at index shifts the parent down by one; offset adds that shift to
                    // the later insert positions.
                    itemsFromArticle.add(index, galleryTitleModel)
                    offset = 1
                }
                // Starts at 1, so images[0] is never copied; with 0 or 1 images nothing is added
                // and i stays 1.
                var i = 1
                while (i < numberOfDisplayItems && i < galleryImages.size) {
                    val galleryChildItem = galleryImages[i]
                    itemsFromArticle.add(i + index + offset, galleryChildItem)
                    i++
                }
                if (galleryImages.size > numberOfDisplayItems) {
                    itemsFromArticle.add(numberOfDisplayItems + index + offset, GalleryButtonItem(galleryParentItem,
                            galleryImages.size - numberOfDisplayItems))
                }
                galleryParentItem.setIsOpen(false)
                // Skips the i - 1 children, the title and the button just inserted; the index++
                // below then steps past the last of them.
                index += i - 1 + offset + if (galleryImages.size > numberOfDisplayItems) 1 else 0
            }
            index++
        }
    }

    /**
     * Existing rows must go first because addStaticGalleryItemsTo inserts without checking for
     * them.
     */
    internal fun closeEmbeddedGallery(itemsFromArticle: MutableList<Any>, withAnimation: Boolean) {
        removeGalleryChildItems(itemsFromArticle, withAnimation)
        addStaticGalleryItemsTo(itemsFromArticle)
    }

    // Collapses open embedded galleries when forced or once they leave the screen; returns true if they were collapsed.
    fun closeGalleryIfNeed(needToCloseGalleries: Boolean, items: MutableList<Any>, recyclerView: RecyclerView): Boolean {
        var mustClose: Boolean
        val doScroll: Boolean
        val scrollTo: Boolean
        if (needToCloseGalleries) {
            // Takes the first attached holder, in child order, that shows an active gallery's
            // parent or child item.
            val viewHolder = (0 until recyclerView.childCount)
                    .map { recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) }
                    .filter { it is GalleryItemHolder && isActiveGalleryItemHolder(it) &&
                            (it.mediaItem is GalleryParentItem || it.mediaItem is GalleryChildItem) }
                    .firstOrNull()
            val isVisible = viewHolder is GalleryItemHolder && viewHolder.mediaItem is GalleryParentItem

            val hasEmbedded = viewHolder is GalleryItemHolder && viewHolder.mediaItem is GalleryChildItem
            scrollTo = false
            // The position is kept only for a child image; -1 makes the check below false.
            val position = if (viewHolder is GalleryItemHolder && hasEmbedded) {
                viewHolder.adapterPosition
            } else {
                -1
            }

            // True when an active gallery parent lies within numberOfDisplayItems - 1 rows above
            // the visible child; with 3 and the child at 12, items 11 and 10 are checked.
            val hasActiveGalleryAbove = position >= 0
                    && !isVisible
                    && (1 until numberOfDisplayItems)
                        .asSequence()
                        .map { position - it }
                        .filter { it + offset >= 0 }
                        .map { items[it] }
                        .any { it is GalleryParentItem && isActiveGalleryItem(getItemId(it)) }

            mustClose = true
            // A forced close always collapses, and it scrolls to lastOpenedGalleryIndex only when
            // no active parent is visible or just above.
            doScroll = !(isVisible || hasActiveGalleryAbove)
        } else if (hasOpenEmbeddedGalleryContent(items)) {
            var firstChildPosition = -1
            var hasEmbedded = false
            (0 until recyclerView.childCount)
                    .map { recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) }
                    .filter { it is GalleryItemHolder &&
                            isActiveGalleryItemHolder(it) }
                    .forEach {
                        val holder = it as GalleryItemHolder
                        // The last visible active parent wins; if none is attached,
                        // lastOpenedGalleryIndex keeps its earlier value.
                        when (holder.mediaItem) {
                            is GalleryParentItem -> lastOpenedGalleryIndex = holder.adapterPosition
                            is GalleryChildItem -> hasEmbedded = true
                        }
                    }

            recyclerView.getChildAt(0)?.let { recyclerView.getChildViewHolder(it) }?.let {
                firstChildPosition = it.adapterPosition
            }

            mustClose = !hasEmbedded
            // Example: parent last seen at 10, first attached row at 15, no child visible: the
            // gallery collapses and the list scrolls to 11.
            doScroll = mustClose && firstChildPosition > lastOpenedGalleryIndex && (lastOpenedGalleryIndex != 0)
            setGalleryCloseBarVisibility(hasEmbedded)
            scrollTo = doScroll
        } else {
            lastOpenedGalleryIndex = 0
            setGalleryCloseBarVisibility(false)
            mustClose = false
            doScroll = false
            scrollTo = false
        }

        if (mustClose) {
            // Rows are animated only on a forced close.
            closeEmbeddedGallery(items, needToCloseGalleries)
            if (doScroll) {
                if (scrollTo) {
                    recyclerView.scrollToPosition(lastOpenedGalleryIndex + 1)
                } else {
                    recyclerView.scrollToPosition(lastOpenedGalleryIndex)
                }
            }
        }
        // Hides the close bar after every collapse, overriding the value just sent in the second
        // branch.
        if (mustClose) {
            setGalleryCloseBarVisibility(false)
        }
        return mustClose
    }

    companion object {

        private fun hasOpenEmbeddedGalleryContent(itemsFromArticle: List<Any>): Boolean {
            return itemsFromArticle.any {it is GalleryParentItem && it.isOpen }
        }
    }

}
