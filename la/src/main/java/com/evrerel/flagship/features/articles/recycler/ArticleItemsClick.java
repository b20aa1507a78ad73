/*
 * Callbacks that article views call on taps: links, web views, tweets, and media or video items,
 * each passing the URL, tweet id or item.
 */
package com.evrerel.flagship.features.articles.recycler;

import com.evrerel.flagship.features.articles.models.MediaItem;

/**
 * Taps inside an article page.
 */
public interface ArticleItemsClick {
    void onLinkClick(String url);

    void onWebviewStart(String url);

    void onTweetItemClick(String tweetId);

    void onMediaClicked(MediaItem item);

    void onVideoClicked(MediaItem item);
}
