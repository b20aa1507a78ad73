/*
 * Wraps one VideoData with top and bottom padding for inline display; all three values are set
 * once in the constructor.
 */
package com.evrerel.flagship.features.articles.models;

public class InlinePlayableMediaContentItem extends ArticleModelItem {

    VideoData videoItem;
    /**
     * Boxed and possibly null, so unboxing to int without a check throws. The fields are
     * package-private, so code in the same package can still reassign them.
     */
    Integer bottomPadding;
    Integer topPadding;

    public InlinePlayableMediaContentItem(VideoData videoItem, Integer bottomPadding, Integer topPadding) {
        this.videoItem = videoItem;
        this.bottomPadding = bottomPadding;
        this.topPadding = topPadding;
    }

    public Integer getBottomPadding() {
        return bottomPadding;
    }

    public Integer getTopPadding() {
        return topPadding;
    }

    public VideoData getVideoItem() {
        return videoItem;
    }
}
