/*
 * Opens an embedded gallery when its button is tapped. Any open gallery is closed first, and the
 * button row is replaced by the gallery's extra images. The gallery's ids are recorded as active,
 * and then the whole list is refreshed.
 */
package com.evrerel.flagship.features.articles.recycler

import com.evrerel.flagship.features.articles.models.GalleryButtonItem

internal class EmbeddedGalleryClickListener
constructor(private val adapter: ArticleContentRecyclerAdapter) : EmbeddedGalleryClick {

    override fun onOpenClick(item: GalleryButtonItem, position: Int) {
        var position = position
        val helper = adapter.galleryHelper
        val items = adapter.items

        helper.closeEmbeddedGallery(items, false)
        helper.lastOpenedGalleryIndex = position

        // remove gallery-button
        items.removeAt(position)
        helper.activeGalleryItemsIds.clear()

        // set open gallery
        val parentItem = item.item
        helper.activeGalleryItemsIds.add(helper.getItemId(parentItem))
        // Every image's id is marked active, but only images from index numberOfDisplayItems on
        // are inserted. With numberOfDisplayItems 3 and five images, images 3 and 4 go in at
        // position and position + 1, keeping their order.
        for (i in 0..parentItem.images.size - 1) {
            helper.activeGalleryItemsIds.add(helper.getItemId(parentItem.images[i]))

            if (i >= helper.numberOfDisplayItems) {
                items.add(position, parentItem.images[i])
                position++
            }
        }
        parentItem.setIsOpen(true)
        helper.showEmbeddedAnimation = true
        adapter.notifyDataSetChanged()
    }
}
