/*
 * Renders one section-front ad slot and builds a banner request from an AdItem. The factory sets
 * the AdInfo and listener before bind. For an AdItem, bind clears the old banner and maps the
 * item's pos to an ad type, which indexes the sizes, slot targets and offline view. It then
 * applies a width check and adds the banner's view as the only child. Any other feature item only
 * gets a placeholder background, and unbind releases the banner through BannerAds.
 */
package com.selrator.ads.sections;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrator.IMainApp;
import com.selrator.ads.AdInfo;
import com.selrator.config.AppConfig;
import com.selrator.config.DefaultConfigManager;
import com.selrator.maincontroller.R;
import com.evrerel.adsinf.AdDimension;
import com.evrerel.adsinf.AdRequestTargets;
import com.evrerel.adsinf.AdStatusListener;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.AdsUtil;
import com.evrerel.adsinf.BannerAds;
import com.evrerel.adsinf.tracking.IAdTrackerProvider;
import com.evrerel.flagship.features.pagebuilder.AdView;
import com.evrerel.flagship.features.pagebuilder.AdViewListener;
import com.evrerel.flagship.features.sections.model.AdItem;
import com.evrerel.flagship.features.sections.model.AdProperties;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdBigBoxView extends FrameLayout implements AdView {
    /**
     * The listener comes from WlAdViewFactory through setAdViewListener and is read inside the
     * banner status callbacks.
     */
    private AdViewListener adViewListener;
    private AdInfo adInfo;

    public AdBigBoxView(Context context) {
        super(context);
    }

    public AdBigBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdBigBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void unbind() {
        releaseChildView();
    }

    @Override
    public void bind(BaseFeatureItem baseFeatureItem, boolean nightMode, boolean isPhone, boolean inInitState) {
        // For a non-ad item the background is set and existing children are left alone.
        if (!(baseFeatureItem instanceof AdItem)) {
            setBackgroundResource(R.drawable.bigbox_ad_background_bitmap);
        } else {
            // This needs the application object to be an IMainApp with a DefaultConfigManager;
            // otherwise the casts throw.
            AdsConfig adsConfig = ((DefaultConfigManager) ((IMainApp) getContext().getApplicationContext()).getConfigManager()).getAppConfig().ads;
            if (adsConfig == null || !adsConfig.enabled) {
                return;
            }
            // Drops the previous banner and its label wrapper before building a new one for this
            // item.
            releaseChildView();
            removeAllViews();
            AdItem adItem = (AdItem) baseFeatureItem;
            String adUnitId = adsConfig.adUnitId;
            // Without properties the ad type stays 0 and the width check is skipped. No commercial
            // node is appended and no custom targets are set, so only the content URL is targeted.
            int adType = 0;
            AdRequestTargets adRequestTargets = new AdRequestTargets();
            AdProperties properties = adItem.properties;
            if (properties != null) {
                adType = AdsUtil.getAdPosValueFromPositionMappings(properties.getPos(), adsConfig.positionsMappings);
                // When the screen is too narrow, bind returns after the old children were removed,
                // leaving the slot empty.
                if (!AdsUtil.hasEnoughScreenWidthForAdSizes(getContext(), adsConfig.sectionFrontsAdSizes, adType)) {
                    return;
                }
                // The AdInfo key takes precedence over the item's own node and is slash-prefixed,
                // so a unit "/1/app" with node "news" becomes "/1/app/news".
                String commercialNode = formatCommercialNode(adInfo != null ? adInfo.getAdKey(adItem) : adItem.commercialNode);
                if(!TextUtils.isEmpty(adUnitId) && !TextUtils.isEmpty(commercialNode)) {
                    adUnitId += commercialNode;
                }
                final Map<String, String> sectionFrontsAdTargetsMap = getCustomTargetsMap(adType, adsConfig, properties);
                adRequestTargets.simpleCustomTargetsMap = sectionFrontsAdTargetsMap;
            }
            adRequestTargets.contentUrl = adItem.pageUrl;

            List<List<AdDimension>> adSizesList = adsConfig.sectionFrontsAdSizes;
            IAdTrackerProvider trackerProvider = getContext().getApplicationContext() instanceof IAdTrackerProvider ?
                    (IAdTrackerProvider) getContext().getApplicationContext() : null;
            BannerAds.Builder builder = new BannerAds.Builder(getContext());
            builder.adUnitId = adUnitId;
            builder.adStatusListener = new AdStatusListener() {
                @Override
                public final void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if(adViewListener != null) {
                        AdViewListener listener = adViewListener;
                    }
                }

                @Override
                public final void onAdOpened() {
                    super.onAdOpened();
                    if(adViewListener != null) {
                        AdViewListener listener = adViewListener;
                    }
                }
            };
            // Sizes and the offline view are both chosen by the same ad type index into
            // sectionFrontsAdSizes.
            builder.adSizesList = AdsUtil.getAdSizesListOfAdPos(adType, adSizesList);
            builder.adRequestTargets = adRequestTargets;
            builder.inInitState = inInitState;
            builder.offlineViewResId = AppConfig.getOfflineViewResId(adSizesList, adType);
            builder.showLabel = true;
            BannerAds bigBoxAds = builder.setAdTrackerProvider(trackerProvider).build();
            View adBigBoxView = bigBoxAds.getAdView();
            if (adBigBoxView != null) {
                addView(adBigBoxView);
            }
        }
    }

    /**
     * Merges four sources with putAll, so later sources overwrite earlier keys: the section
     * defaults, the slot params at index adPos, the common params, then the item's properties. The
     * properties are serialized to JSON and read back as a flat string map, so each serialized
     * field becomes a target key. A conversion exception is swallowed and keeps the first three
     * sources.
     */
    protected final Map<String, String> getCustomTargetsMap(int adPos, AdsConfig adsConfig, AdProperties adProperties) {
        Map<String, String> adTargetsMap = new HashMap<>();
        // Custom targets are added in the following order
        // 1. Default sections ad params
        Map<String, String> defaultCommonAdParams = adsConfig.defaultSectionsAdParams;
        if (defaultCommonAdParams != null && !defaultCommonAdParams.isEmpty()) {
            adTargetsMap.putAll(defaultCommonAdParams);
        }
        // 2. Default section ad slot params
        List<Map<String, String>> defaultArticlesAdSlotParams = adsConfig.defaultSectionsAdSlotParams;
        if (defaultArticlesAdSlotParams != null && defaultArticlesAdSlotParams.size() > 0
                && adPos < defaultArticlesAdSlotParams.size()) {
            Map<String, String> defaultSlotParam = defaultArticlesAdSlotParams.get(adPos);
            if (defaultSlotParam != null && !defaultSlotParam.isEmpty()) {
                adTargetsMap.putAll(defaultSlotParam);
            }
        }
        // 3. Default common ad params
        Map<String, String> defaultSectionFrontAdParam = adsConfig.defaultCommonAdParams;
        if (defaultSectionFrontAdParam != null && !defaultSectionFrontAdParam.isEmpty()) {
            adTargetsMap.putAll(defaultSectionFrontAdParam);
        }
        // 4. Section ad props
        try {
            Gson gson = new Gson();
            String adPropsJsonStr = gson.toJson(adProperties);
            if (!TextUtils.isEmpty(adPropsJsonStr)) {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> adPropstMap = gson.fromJson(adPropsJsonStr, type);
                if (adPropstMap != null && !adPropstMap.isEmpty()) {
                    adTargetsMap.putAll(adPropstMap);
                }
            }
        } catch (Exception e) {
            // error in json conversion
        }
        return adTargetsMap;
    }

    /**
     * Null gives "", "news" gives "/news", and "/news" or "" come back unchanged, so the result
     * can be appended to a unit id directly.
     */
    protected static String formatCommercialNode(String commercialNode) {
        if(commercialNode == null) {
            return "";
        }
        if (commercialNode.length() > 0 && !commercialNode.startsWith("/")) {
            return "/" + commercialNode;
        }
        return commercialNode;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAdViewListener(AdViewListener listener) {
        adViewListener = listener;
    }

    protected void releaseChildView() {
        BannerAds.releaseChildViews(this);
    }

    /**
     * The AdInfo must be set before bind for its key to take precedence over the item's commercial
     * node.
     */
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
