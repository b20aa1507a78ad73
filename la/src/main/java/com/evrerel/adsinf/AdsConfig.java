/*
 * Plain data holder for ad settings: an on switch, the ad unit, per-article placement limits,
 * default request parameters, position mappings, and allowed ad sizes for section fronts and
 * articles.
 */
package com.evrerel.adsinf;

import java.util.List;
import java.util.Map;

public final class AdsConfig {
    public boolean enabled;
    public String adUnitId;
    public int maxNumberOfAdsPerArticle;
    public int minTextParagraphsBetweenAds;
    public int minTextParagraphsForFirstAd;
    public Map<String, String> defaultCommonAdParams;
    public Map<String, String> defaultArticlesAdParams;
    public Map<String, String> defaultSectionsAdParams;
    public List<PositionsMappings> positionsMappings;
    public List<Map<String, String>> defaultSectionsAdSlotParams;
    public List<Map<String, String>> defaultArticlesAdSlotParams;
    /**
     * Nested lists: each inner list groups several AdDimension sizes.
     */
    public List<List<AdDimension>> sectionFrontsAdSizes;
    public List<List<AdDimension>> articlesAdSizes;
}
