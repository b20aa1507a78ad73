/*
 * Holds the immutable slot data that WlAdInjector computes and AdBigBoxView.bind reads: slot
 * index, ad key, targets and content URL.
 */
package com.selrator.ads.articles;

import com.evrerel.flagship.features.articles.AdViewInfo;

import java.util.Map;

public final class AdViewInfoImpl implements AdViewInfo {
    public final int adPos;
    public final String adKey;
    public final Map<String, String> adTargetsMap;
    public final String contentUrl;

    /**
     * The constructor is package-private, so only code in this package, such as the injector,
     * creates these.
     */
    AdViewInfoImpl(int adPos, String commercialNode, Map<String, String> adTargetsMap, String url) {
        this.adPos = adPos;
        this.adKey = commercialNode;
        this.adTargetsMap = adTargetsMap;
        this.contentUrl = url;
    }

    @Override
    public final int getType() {
        return AdType.INLINE;
    }
}
