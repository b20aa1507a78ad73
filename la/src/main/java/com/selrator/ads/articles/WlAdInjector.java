/*
 * Decides after which article items ads go and supplies the views that show them. getAdPositions
 * reads the ads config and picks one commercial node for the whole article. It can then add a
 * leading slot, and walks the text paragraphs to place one slot after every configured number of
 * paragraphs, up to the per-article maximum. Each slot holds an AdViewInfoImpl whose targets come
 * from getAdTargetMap. The host binds these infos to views from getAdView.
 */
package com.selrator.ads.articles;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrator.IMainApp;
import com.selrator.ads.AdInfo;
import com.selrator.config.DefaultConfigManager;
import com.selrator.maincontroller.R;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.AdsUtil;
import com.evrerel.flagship.features.articles.AdInjector;
import com.evrerel.flagship.features.articles.AdView;
import com.evrerel.flagship.features.articles.AdViewInfo;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.ArticleModelItem;
import com.evrerel.flagship.features.articles.models.KickerModel;
import com.evrerel.flagship.features.articles.models.TextItem;
import com.evrerel.flagship.json.AdsAdditionalProperties;
import com.evrerel.flagship.json.NativeArticle;
import com.evrerel.flagship.json.NativeContent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WlAdInjector implements AdInjector {
    private final LayoutInflater inflater;
    private final boolean isPhone;
    private AdInfo adInfo;
    private String sectionsAdKey;

    public WlAdInjector(Context context, boolean isPhoneEnv, AdInfo adInfo, String sectionsAdKey) {
        inflater = LayoutInflater.from(context);
        isPhone = isPhoneEnv;
        this.adInfo = adInfo;
        this.sectionsAdKey = sectionsAdKey;
    }

    /**
     * Merges four sources into one map with putAll, so a later source overwrites an earlier one on
     * the same key. For example, "sec"="a" from the defaults and "sec"="b" from the article end as
     * "b". Step 4 serializes the article's properties to JSON and reads them back as a flat string
     * map. Null properties give no entries, and any conversion exception is swallowed, which
     * leaves the map with only the first three sources.
     */
    private Map<String, String> getAdTargetMap(int adPos, AdsConfig adsConfig, AdsAdditionalProperties adsAdditionalProperties) {
        Map<String, String> adTargetMap = new HashMap<>();
        // Custom targets are added in the following order
        // 1. Default articles ad params
        Map<String, String> defaultArticlesAdParams = adsConfig.defaultArticlesAdParams;
        if (defaultArticlesAdParams != null && !defaultArticlesAdParams.isEmpty()) {
            adTargetMap.putAll(defaultArticlesAdParams);
        }
        // 2. Default articles ad slot params
        List<Map<String, String>> defaultArticlesAdSlotParams = adsConfig.defaultArticlesAdSlotParams;
        // Slot params are indexed by adPos, so positions past the end of the list get no
        // slot-specific targets.
        if (defaultArticlesAdSlotParams != null && defaultArticlesAdSlotParams.size() > 0
                && adPos < defaultArticlesAdSlotParams.size()) {
            Map<String, String> defaultSlotParam = defaultArticlesAdSlotParams.get(adPos);
            if (defaultSlotParam != null && !defaultSlotParam.isEmpty()) {
                adTargetMap.putAll(defaultSlotParam);
            }
        }
        // 3. Default common ad params
        Map<String, String> defaultCommonAdParam = adsConfig.defaultCommonAdParams;
        if (defaultCommonAdParam != null && !defaultCommonAdParam.isEmpty()) {
            adTargetMap.putAll(defaultCommonAdParam);
        }
        // 4. Article contributed ad params
        try {
            Gson gson = new Gson();
            String adsAdditionalPropsJson = gson.toJson(adsAdditionalProperties);
            if (!TextUtils.isEmpty(adsAdditionalPropsJson)) {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> adPropsMap = gson
                        .fromJson(adsAdditionalPropsJson, type);
                if (adPropsMap != null && !adPropsMap.isEmpty()) {
                    adTargetMap.putAll(adPropsMap);
                }
            }
        } catch (Exception e) {
            // catch json conversion error
        }
        if (adInfo != null) {
            final Context context = inflater.getContext();
        }
        return adTargetMap;
    }

    @Override
    public final SparseArray<AdViewInfo> getAdPositions(ArticleModel articleModel) {
        // Keys are item indexes that an ad is placed before; the capacity of 1 is only an initial
        // size.
        SparseArray<AdViewInfo> sparseArray = new SparseArray<>(1);
        AdsConfig adsConfig = ((DefaultConfigManager) ((IMainApp) inflater.getContext().getApplicationContext()).getConfigManager())
                .getAppConfig().ads;
        if (adsConfig == null || !adsConfig.enabled) {
            return sparseArray;
        }
        // The commercial node is resolved by precedence: the content's adKey, then the AdInfo key,
        // then the section key, each later one replacing the earlier.
        String commercialNode = new String();
        // set targets
        String contentUrl = null;
        AdsAdditionalProperties adsAdditionalProperties = null;
        Object source = articleModel.getSource();
        if (source != null && (source instanceof NativeArticle || source instanceof NativeContent)) {
            NativeContent nativeContent = (NativeContent) source;
            adsAdditionalProperties = nativeContent.adsAdditionalProperties;
            contentUrl = nativeContent.contentUrl;
            commercialNode = nativeContent.adKey;
        }
        if (adInfo != null) {
            commercialNode = adInfo.getAdKey(articleModel);
        }
        if(sectionsAdKey != null) {
            commercialNode = sectionsAdKey;
        }
        int minTextParagraphsForFirstAd = adsConfig.minTextParagraphsForFirstAd;
        int minTextParagraphsBetweenAds = adsConfig.minTextParagraphsBetweenAds;
        int maxNumberOfAdsPerArticle = adsConfig.maxNumberOfAdsPerArticle;
        // A zero or negative maximum disables ads for the article.
        if (maxNumberOfAdsPerArticle <= 0) {
            return sparseArray;
        }
        List<ArticleModelItem> articleModelItems;
        int paraCount;
        int adCount = 0;
        // With an AdInfo, a slot with adPos 0 goes at key 0, before the first item, and counts
        // toward the maximum. The width check's result does not gate this slot.
        if (adInfo != null) {
            AdsUtil.hasEnoughScreenWidthForAdSizes(inflater.getContext(), adsConfig.articlesAdSizes, 0);
            AdsUtil.getAdPosKeyFromPositionMappings(0, adsConfig.positionsMappings);
            sparseArray.put(0,
                        new AdViewInfoImpl(0, commercialNode, getAdTargetMap(0, adsConfig, adsAdditionalProperties), contentUrl));
            adCount++;
        }
        if (adCount >= maxNumberOfAdsPerArticle) {
            return sparseArray;
        }
        // position of text item to be used for NEXT injection
        int injectionParaNumber = minTextParagraphsForFirstAd > 0 ? minTextParagraphsForFirstAd
                : minTextParagraphsBetweenAds;
        if (injectionParaNumber <= 0) {
            return sparseArray;
        }
        // inline ads - continue from the current ad count
        articleModelItems = articleModel.getItems();
        // This compares the paragraph number against all items, text or not, which is a quick
        // bound because the paragraph count can never exceed the item count.
        if(articleModelItems == null || injectionParaNumber > articleModelItems.size()) {
            return sparseArray;
        }

        paraCount = 0;
        for (int i = 0; i < articleModelItems.size(); i++) {
            // Only text items that are not kickers count as paragraphs.
            if ((articleModelItems.get(i) instanceof TextItem) && !(articleModelItems.get(i) instanceof KickerModel)) {
                paraCount++;
                if (injectionParaNumber == paraCount) {
                    // When the width is too small and there is no AdInfo, the slot is skipped but
                    // adCount still advances. Later slots therefore keep their adPos, and the
                    // skipped slot counts toward the maximum.
                    boolean enoughWidthForAdSize =
                            AdsUtil.hasEnoughScreenWidthForAdSizes(inflater.getContext(), adsConfig.articlesAdSizes, adCount);
                    if (enoughWidthForAdSize || adInfo != null) {
                        AdsUtil.getAdPosKeyFromPositionMappings(adCount, adsConfig.positionsMappings);
                        // For example, when the third paragraph sits at index 5, the ad key is 6,
                        // so the ad shows directly below it.
                        sparseArray.put(i + 1, // Ad must be injected after the text item
                                new AdViewInfoImpl(adCount, commercialNode, getAdTargetMap(adCount, adsConfig, adsAdditionalProperties),
                                        contentUrl));
                    }
                    adCount++;
                    injectionParaNumber += minTextParagraphsBetweenAds;
                    // With no positive gap between ads, only one inline ad is placed.
                    if(minTextParagraphsBetweenAds <= 0){
                        return sparseArray; // Further inline items not for injections
                    }
                }
            }
            // This runs after every item, so placement stops as soon as the maximum is reached.
            if(adCount == maxNumberOfAdsPerArticle) {
                return sparseArray;
            }
        }
        return sparseArray;
    }

    @Override
    public final AdView getAdView(ViewGroup parent) {
        // The layout's root must be the articles AdBigBoxView, or the cast throws. It is inflated
        // unattached, so the caller adds it to parent.
        AdBigBoxView adBigBoxView = (AdBigBoxView) inflater.inflate(R.layout.article_ad_big_box, parent, false);
        adBigBoxView.setIsPhone(isPhone);
        return adBigBoxView;
    }
}
