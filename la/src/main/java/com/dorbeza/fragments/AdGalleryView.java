/*
 * Serves as the ad page inside the gallery pager. bind reads the app's A9 and ads config from the
 * application context, looks up a 300x250 gallery slot and requests an ad through A9AdUtil,
 * passing this view. unbind releases the child views through BannerAds.
 */
package com.dorbeza.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorbeza.ads.A9AdUtil;
import com.dorbeza.config.AdsA9Config;
import com.dorbeza.config.AdsA9SlotUUIDType;
import com.dorbeza.config.AppConfig;
import com.selrator.IMainApp;
import com.selrator.config.DefaultConfigManager;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.BannerAds;
import com.evrerel.flagship.features.articles.AdView;
import com.evrerel.flagship.features.articles.AdViewInfo;
import com.evrerel.sdk.R;

import java.util.Collections;

public class AdGalleryView extends FrameLayout implements AdView {

    public AdGalleryView(Context context) {
        super(context);
    }

    public AdGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void bind(AdViewInfo adViewInfo) {
        // Only AdGalleryViewInfo is accepted; any other AdViewInfo throws ClassCastException.
        AdGalleryViewInfo adGalleryViewInfo = (AdGalleryViewInfo) adViewInfo;
        // The application must implement IMainApp and its config manager must be a
        // DefaultConfigManager.
        IMainApp app = (IMainApp) getContext().getApplicationContext();
        DefaultConfigManager defaultConfigManager = (DefaultConfigManager) app.getConfigManager();
        AppConfig appConfig = (AppConfig) defaultConfigManager.getAppConfig();
        AdsConfig config = appConfig.ads;

        AdsA9Config adsA9Config = appConfig.adsA9;

        int imageWidth = 300;
        int imageHeight = 250;
        String slotUUID = adsA9Config.getSlotUuid(AdsA9SlotUUIDType.GALLERY, imageWidth, imageHeight);
        // The article's ad key is appended to the configured ad unit id.
        String adId = config.adUnitId + adGalleryViewInfo.adKey;
        String url = adGalleryViewInfo.pageUrl;
        // Without a slot for the gallery at this size no request is sent and the page stays empty.
        if (slotUUID != null) {
            // Sends this view, an empty String map, the page URL and the default 300x250 drawable,
            // along with the sample test id flag.
            A9AdUtil.sendA9DtbAdRequest(getContext(), imageWidth, imageHeight, slotUUID, adId, Collections.<String, String>emptyMap(), url, this, false, R.drawable.default_ad_300x250, adsA9Config.enableSampleTestIds);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public final void unbind() {
        BannerAds.releaseChildViews(this);
    }
}
