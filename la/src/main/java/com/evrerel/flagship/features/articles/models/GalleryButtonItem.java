/*
 * Immutable pairing of a gallery with a count of its hidden photos, both fixed at construction.
 * The count is stored unchecked, so zero or negative values pass through.
 */
package com.evrerel.flagship.features.articles.models;

public class GalleryButtonItem extends ArticleModelItem {

    private final int hiddenPhotosCount;

    private final GalleryParentItem item;


    public GalleryButtonItem(GalleryParentItem item, int hiddenPhotosCount) {

        this.item = item;
        this.hiddenPhotosCount = hiddenPhotosCount;
    }

    public int getHiddenPhotosCount() {
        return hiddenPhotosCount;
    }

    public GalleryParentItem getItem() {
        return item;
    }
}
