/*
 * Places a banner ad in a footer container for an article screen or a section front, and shows or
 * hides that container. The container is held only weakly, so operations first check it still
 * exists, and each public method does nothing while the footerAd config is absent or disabled.
 * refresh tears down the previous banner and builds a new one from the config's ad unit, sizes and
 * targeting; setViewVisibility slides article footers in and out and toggles section footers
 * instantly.
 */
package com.selrator.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.selrator.IMainApp;
import com.selrator.config.AppConfig;
import com.evrerel.adsinf.AdDimension;
import com.evrerel.adsinf.AdRequestTargets;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.AdsUtil;
import com.evrerel.adsinf.BannerAds;
import com.evrerel.flagship.features.articles.recycler.FooterAd;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DfpFooterAd implements FooterAd, com.evrerel.flagship.features.sections.FooterAd {

    private WeakReference<ViewGroup> footerContainerRef;

    /**
     * Blocks overlapping slide animations; set before animating and cleared in the animation end
     * callback.
     */
    volatile boolean isAnimInProgress;

    private Context appContext;

    private boolean isSection;

    public DfpFooterAd(final Context appContext, final ViewGroup footerContainer, boolean isSection) {

        if (appContext == null ||
                footerContainer == null) {
            throw new IllegalArgumentException("Given(appContext/footerContainer) values are null!");
        }

        this.appContext = appContext;

        this.footerContainerRef = new WeakReference<>(footerContainer);

        this.isSection = isSection;
        // With ads disabled the minimum height stays 0, so the empty container takes no space.
        int minHeight = 0;

        if (enabled()) {
            // Uses the first size of the first position in articlesAdSizes, in dp, for both
            // articles and sections; at density 2.0 a 50 dp ad reserves 100 px.
            float adHeight = getAppConfig().footerAd.articlesAdSizes.get(0).get(0).h;
            minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, this.appContext.getResources().getDisplayMetrics());
        }

        footerContainer.setMinimumHeight(minHeight);

        // init the visibility
        this.setViewVisibility(true);
    }

    /**
     * Config is read on every call, so the result follows the current AppConfig.
     */
    private boolean enabled() {
        AdsConfig footerAd = getAppConfig().footerAd;
        return footerAd != null && footerAd.enabled;
    }

    private AppConfig getAppConfig() {
        return (AppConfig) ((IMainApp) appContext.getApplicationContext()).getConfigManager().getAppConfig();
    }

    /**
     * Starts from the section or article defaults, then overlays the common defaults, which win on
     * shared keys; cid is substituted only when a cid key already exists and the given cid is
     * non-empty. E.g. section {cid: x, pos: a}, common {pos: b} and cid "42" give {cid: 42, pos:
     * b}.
     */
    private Map<String, String> getCustomTargetsMap(boolean isSection, String cid) {

        Map<String, String> params = new HashMap<>();
        // footerAd is used directly, so callers must already have passed enabled(), as refresh
        // does.
        AdsConfig footerAd = getAppConfig().footerAd;
        Map<String, String> customSectionsAdParams = null;
        if (isSection) {
            customSectionsAdParams = footerAd.defaultSectionsAdParams;
        } else {
            customSectionsAdParams = footerAd.defaultArticlesAdParams;
        }
        if (customSectionsAdParams != null && !customSectionsAdParams.isEmpty()) {
            params.putAll(customSectionsAdParams);
        }
        Map<String, String> customCommonAdParams = footerAd.defaultCommonAdParams;
        if (customCommonAdParams != null && !customCommonAdParams.isEmpty()) {
            params.putAll(customCommonAdParams);
        }

        if (params.containsKey("cid") && !TextUtils.isEmpty(cid)) {
            params.put("cid", cid);
        }
        return params;
    }

    @Override
    public final void refresh(String adKey) {
        // Passes no cid, so any configured default cid target is kept.
        refresh(adKey, null);
    }

    @Override
    public final void refresh(String adKey, String cid) {

        if (!enabled()) {
            return;
        }

        AdsConfig footerAd = getAppConfig().footerAd;
        ViewGroup footerContainer = footerContainerRef.get();
        if (footerContainer != null) {
            // The previous banner is released and its views removed before a new one is added, so
            // the container holds one ad at a time.
            this.release();

            footerContainer.removeAllViews();

            List<List<AdDimension>> articlesOrFrontsAdSizes = isSection ? footerAd.sectionFrontsAdSizes : footerAd.articlesAdSizes;

            String adUnitId = footerAd.adUnitId;

            // The key is appended straight onto the base unit id: base "/100/app" with key "/news"
            // gives "/100/app/news"; a null key uses the base alone.
            if (adKey != null) {
                adUnitId += adKey;
            }

            Log.d("Ads", "refresh: AdUnitId - " + adUnitId + "   adKey - " + (adKey == null ? "null" : adKey));

            // Only position 0 of the chosen size list is used, matching the offline view lookup
            // below.
            List<AdDimension> adSizesListAtPosition = AdsUtil.getAdSizesListOfAdPos(0, articlesOrFrontsAdSizes);

            AdRequestTargets requestTargets = new AdRequestTargets();

            Map<String, String> customTargets = getCustomTargetsMap(isSection, cid);

            requestTargets.simpleCustomTargetsMap = customTargets;

            BannerAds.Builder builder = new BannerAds.Builder(appContext);

            builder.adUnitId = adUnitId;
            builder.adSizesList = adSizesListAtPosition;
            builder.adRequestTargets = requestTargets;

            int offlineViewResId = AppConfig.getOfflineViewResId(articlesOrFrontsAdSizes, 0);

            builder.offlineViewResId = offlineViewResId;

            // Create the ad by building it
            BannerAds ad = builder.build();
            View adView = ad.getAdView();

            // Put the adView into the parent view.
            if (adView != null) {
                // A null ad view leaves the container empty after the removal above.
                footerContainer.addView(adView);
            }
        }
    }

    @Override
    public final void release() {

        // Skipped when disabled, matching refresh, which builds no banner then.
        if (enabled()) {
            BannerAds.releaseChildViews(footerContainerRef.get());
        }
    }

    @Override
    public final void setViewVisibility(boolean visible) {

        if (!enabled()) {
            return;
        }

        final ViewGroup footerContainer = footerContainerRef.get();
        if (footerContainer == null) {
            return;
        }

        // Only real transitions act: hiding needs the container VISIBLE, showing needs it GONE, so
        // an INVISIBLE container or a repeated request returns early, e.g. showing an already
        // VISIBLE footer.
        boolean hideAd = !visible && footerContainer.getVisibility() == View.VISIBLE;
        boolean showAd = visible && footerContainer.getVisibility() == View.GONE;

        if (!hideAd && !showAd) {
            return;
        }
        if (!isSection) {
            // A request arriving during a running slide is dropped rather than queued.
            if (isAnimInProgress) {
                return;
            }

            isAnimInProgress = true;
            final boolean finalIsVisible = visible;

            // Hiding slides the container down by its own height over 200 ms and sets GONE at the
            // end; showing slides it back to offset 0 and sets VISIBLE.
            footerContainer.animate().translationY(visible ? 0 : footerContainer.getHeight())
                    .setDuration(200l)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            footerContainer.setVisibility(finalIsVisible ? View.VISIBLE : View.GONE);
                            isAnimInProgress = false;
                        }
                    });

            // When hiding, the container stays visible until the slide ends; when showing, it is
            // made visible now so the slide-up can be seen.
            if (!visible) {
                return;
            }
        }
        // Section footers skip the animation and switch visibility at once.
        footerContainer.setVisibility(visible != false ? View.VISIBLE : View.GONE);
    }

}
