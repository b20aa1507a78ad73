/*
 * Click listener bound to one media item that passes clicks on to the article click handler. The
 * handler is looked up on each click rather than at construction, so it follows whatever the
 * provider returns at that moment. A click with no handler is ignored.
 */
package com.evrerel.flagship.features.articles;

import android.view.View;

import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClickProvider;

public final class MediaOnClickListener implements View.OnClickListener {

    private MediaItem mediaItem;
    private ArticleItemsClickProvider articleItemsClick;

    public MediaOnClickListener(final MediaItem mediaItem, final ArticleItemsClickProvider articleItemsClick) {
        this.mediaItem = mediaItem;
        this.articleItemsClick = articleItemsClick;
    }

    @Override
    public void onClick(final View v) {
        final ArticleItemsClick click = articleItemsClick.getArticleItemsClick();
        if (click == null) {
            return;
        }
        click.onMediaClicked(mediaItem);
    }
}
