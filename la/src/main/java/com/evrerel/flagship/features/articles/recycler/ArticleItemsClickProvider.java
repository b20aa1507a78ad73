package com.evrerel.flagship.features.articles.recycler;

public interface ArticleItemsClickProvider {
    /**
     * May return null when nothing handles the taps.
     */
    ArticleItemsClick getArticleItemsClick();

    boolean shouldZoomOnScroll();
}
