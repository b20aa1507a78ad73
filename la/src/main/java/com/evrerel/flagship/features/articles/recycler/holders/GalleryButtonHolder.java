/*
 * Holds an EmbeddedGalleryView that opens an embedded gallery. The constructor pads the view
 * vertically from a dimension resource. Each bind sets the hidden-photo count and installs a click
 * listener that forwards the item and its position to the helper's gallery click handler.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import com.evrerel.flagship.features.articles.models.GalleryButtonItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.features.articles.recycler.EmbeddedGalleryClick;
import com.evrerel.view.EmbeddedGalleryView;
import com.lorvalor.android.articles.R;

public final class GalleryButtonHolder extends ArticleContentHolder {
    private final EmbeddedGalleryView embeddedGalleryView;

    public GalleryButtonHolder(EmbeddedGalleryView view) {
        super(view);
        embeddedGalleryView = view;
        int padding = itemView.getResources().getDimensionPixelSize(R.dimen.embedded_gallery_ver_padddig);
        // Only top and bottom padding come from the resource; left and right are set to zero.
        view.setPadding(0, padding, 0, padding);
    }

    @Override
    public final void bind(Object model, final int position, final AdapterHelper helper) {
        super.bind(model, position, helper);
        final GalleryButtonItem embeddedGalleryItem = (GalleryButtonItem) model;
        embeddedGalleryView.setEmbeddedGalleryChildrenCount(embeddedGalleryItem.getHiddenPhotosCount());
        // A new listener replaces the previous one on every bind, so a recycled view opens the
        // item it was last bound to.
        embeddedGalleryView.setOpenClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The handler is read at click time, not at bind time, so a handler set on the
                // helper after binding is still used; a null handler makes the click do nothing.
                EmbeddedGalleryClick embeddedGalleryClick = helper.embeddedGalleryClick;
                if (embeddedGalleryClick != null) {
                    embeddedGalleryClick.onOpenClick(embeddedGalleryItem, position);
                }
            }
        });
    }
}
