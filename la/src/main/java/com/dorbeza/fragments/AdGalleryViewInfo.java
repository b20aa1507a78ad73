/*
 * Holds the ad key and page URL that AdGalleryView.bind reads to request a gallery ad; getType
 * always returns 0.
 */
package com.dorbeza.fragments;

import com.evrerel.flagship.features.articles.AdViewInfo;

public final class AdGalleryViewInfo implements AdViewInfo {

    final String adKey;
    final String pageUrl;

    public AdGalleryViewInfo(String adKey, String pageUrl) {
        this.adKey = adKey;
        this.pageUrl = pageUrl;
    }

    @Override
    public final int getType() {
        return 0;
    }
}
