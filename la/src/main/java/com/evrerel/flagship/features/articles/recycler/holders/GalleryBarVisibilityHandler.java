/*
 * Listener that shows or hides the embedded gallery close bar of one ArticleViewHolder. It maps
 * the visible flag to VISIBLE or GONE, so a hidden bar takes no layout space.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import com.evrerel.flagship.features.articles.recycler.GalleryBarVisibilityListener;

public final class GalleryBarVisibilityHandler implements GalleryBarVisibilityListener {
    final ArticleViewHolder holder;

    public GalleryBarVisibilityHandler(ArticleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onVisibleChanged(boolean visible) {
        holder.galleryCloseBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
