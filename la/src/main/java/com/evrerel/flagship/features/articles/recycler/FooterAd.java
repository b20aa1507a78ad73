package com.evrerel.flagship.features.articles.recycler;

/**
 * The banner pinned under the article pages.
 */
public interface FooterAd {
    void refresh(String adKey);

    void refresh(String adKey, String cid);

    void release();

    void setViewVisibility(boolean visible);
}
