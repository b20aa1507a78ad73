package com.evrerel.flagship.features.articles.models;

import com.evrerel.flagship.features.articles.AdViewInfo;

/**
 * An ad slot placed between article items.
 */
public class InlineAdItem {

    private final AdViewInfo adViewInfo;

    public InlineAdItem(AdViewInfo adViewInfo) {
        this.adViewInfo = adViewInfo;
    }

    public AdViewInfo getAdViewInfo() {
        return adViewInfo;
    }
}
