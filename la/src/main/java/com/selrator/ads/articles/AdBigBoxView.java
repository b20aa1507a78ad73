/*
 * Shows one banner ad inside an article by turning the slot data from the injector into a banner
 * request. On each bind it reads the app's ads config and drops any earlier banner. It then builds
 * the ad unit id, sizes, targets and tracker for the slot's position and adds the resulting banner
 * view as its only child. unbind releases that child through BannerAds.
 */
package com.selrator.ads.articles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selrator.IMainApp;
import com.selrator.config.AppConfig;
import com.selrator.config.DefaultConfigManager;
import com.evrerel.adsinf.AdDimension;
import com.evrerel.adsinf.AdRequestTargets;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.AdsUtil;
import com.evrerel.adsinf.BannerAds;
import com.evrerel.adsinf.tracking.IAdTrackerProvider;
import com.evrerel.flagship.features.articles.AdView;
import com.evrerel.flagship.features.articles.AdViewInfo;

import java.util.List;

public class AdBigBoxView extends FrameLayout implements AdView {
    private boolean isPhone = false;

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
    public void bind(AdViewInfo adViewInfo) {
        // This requires the application object to implement IMainApp and return a
        // DefaultConfigManager; otherwise these casts throw ClassCastException.
        AdsConfig adsConfig = ((DefaultConfigManager) ((IMainApp) getContext().getApplicationContext()).getConfigManager()).getAppConfig().ads;
        // With no ads config or ads turned off, the method returns before releasing anything, so
        // the view keeps whatever it already held.
        if (adsConfig == null || !adsConfig.enabled) {
            return;
        }
        // Drops any banner and its label wrapper from an earlier bind, so a recycled view never
        // holds two.
        releaseChildView();
        removeAllViews();
        // The cast holds only for infos built by WlAdInjector; any other AdViewInfo throws
        // ClassCastException here.
        AdViewInfoImpl adViewInfoImpl = (AdViewInfoImpl) adViewInfo;
        int adPos = adViewInfoImpl.adPos;
        String adUnitId = adsConfig.adUnitId;
        // The key is appended as is, with no separator added, so a unit "/1/app" and key "/news"
        // give "/1/app/news".
        if (adUnitId != null && adViewInfoImpl.adKey != null) {
            adUnitId += adViewInfoImpl.adKey;
        }
        List<AdDimension> adSizeList = AdsUtil.getAdSizesListOfAdPos(adPos, adsConfig.articlesAdSizes);
        // If the lookup for this position returns null while the size table has entries, the sizes
        // for position 0 are used instead. With no table, or an empty one, the null list is kept.
        List<AdDimension> adSizesList = (adSizeList != null || adsConfig.articlesAdSizes == null || adsConfig.articlesAdSizes.size() <= 0) ?
                adSizeList : AdsUtil.getAdSizesListOfAdPos(0, adsConfig.articlesAdSizes);
        AdRequestTargets adRequestTargets = new AdRequestTargets();
        adRequestTargets.simpleCustomTargetsMap = adViewInfoImpl.adTargetsMap;
        adRequestTargets.contentUrl = adViewInfoImpl.contentUrl;

        // The tracker is used only when the application object implements IAdTrackerProvider;
        // otherwise the builder gets null.
        IAdTrackerProvider trackerProvider = getContext().getApplicationContext() instanceof IAdTrackerProvider ?
                (IAdTrackerProvider) getContext().getApplicationContext() : null;
        BannerAds.Builder builder = new BannerAds.Builder(getContext());
        builder.adUnitId = adUnitId;
        builder.adSizesList = adSizesList;
        builder.adRequestTargets = adRequestTargets;
        // The offline view is looked up with the slot's own adPos, even when the sizes fell back
        // to position 0.
        builder.offlineViewResId = AppConfig.getOfflineViewResId(adsConfig.articlesAdSizes, adPos);
        builder.showLabel = true;
        BannerAds bigBoxAds = builder.setAdTrackerProvider(trackerProvider).build();
        View adBannerView = bigBoxAds.getAdView();
        // When the builder yields no view, the frame stays empty after the earlier removeAllViews.
        if (adBannerView != null) {
            addView(adBannerView);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    protected void releaseChildView() {
        BannerAds.releaseChildViews(this);
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }
}
