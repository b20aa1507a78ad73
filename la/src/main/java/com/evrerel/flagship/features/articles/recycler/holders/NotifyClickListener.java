/*
 * Click listener that closes the embedded gallery. It posts a GalleryCloseRunnable for the
 * holder's adapter to that adapter's notify handler, so the close runs later on the handler rather
 * than inside the click.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import com.evrerel.flagship.features.articles.recycler.ArticleContentRecyclerAdapter;
import com.evrerel.flagship.features.articles.recycler.GalleryCloseRunnable;

public final class NotifyClickListener implements View.OnClickListener {
    final ArticleViewHolder holder;

    public NotifyClickListener(ArticleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        ArticleContentRecyclerAdapter adapter = holder.textLayout.adapter;
        adapter.notifyHandler.post(new GalleryCloseRunnable(adapter));
    }
}
