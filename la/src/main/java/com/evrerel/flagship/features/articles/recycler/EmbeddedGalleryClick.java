package com.evrerel.flagship.features.articles.recycler;

import com.evrerel.flagship.features.articles.models.GalleryButtonItem;

/**
 * A tap on the button that opens the rest of an embedded gallery.
 */
public interface EmbeddedGalleryClick {
    void onOpenClick(GalleryButtonItem item, int position);
}
