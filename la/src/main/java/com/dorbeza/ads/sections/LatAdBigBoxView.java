/*
 * Shows a section-front big-box ad item. It uses the parent's default binding, or, when A9 is
 * enabled in the app config, inflates a labelled wrapper and sends an A9 DTB request into its
 * container. bind reads the app config from the application's config manager and builds the ad
 * unit id from the item's commercial node. It then takes the first configured size for the ad
 * position, looks up a slot UUID and builds a targeting map before showing an offline view or
 * issuing the request. The container is stored as a view tag, which releaseChildView reads so each
 * new bind can release the previous container first.
 */
package com.dorbeza.ads.sections;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorbeza.ads.A9AdUtil;
import com.dorbeza.config.AdsA9SlotUUIDType;
import com.dorbeza.config.AppConfig;
import com.selrator.IMainApp;
import com.selrator.ads.AdInfo;
import com.selrator.ads.sections.AdBigBoxView;
import com.selrator.config.DefaultConfigManager;
import com.evrerel.adsinf.AdDimension;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.AdsUtil;
import com.evrerel.adsinf.BannerAds;
import com.evrerel.flagship.features.sections.model.AdItem;
import com.evrerel.flagship.features.sections.model.AdProperties;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.sdk.R;

import java.util.List;
import java.util.Map;

public class LatAdBigBoxView extends AdBigBoxView {
  /**
   * When null, the ad key falls back to the item's own commercialNode field.
   */
  private AdInfo adInfo;

  public LatAdBigBoxView(Context context) {
    super(context);
  }

  public LatAdBigBoxView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LatAdBigBoxView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override public final void bind(BaseFeatureItem item, boolean nightMode, boolean isPhone,
      boolean inInitState) {
    // Items that are not AdItem, and a null or disabled ads config, make bind do nothing, so the
    // view keeps whatever it already shows.
    if (item instanceof AdItem) {
      // The application context must implement IMainApp and return a DefaultConfigManager whose
      // app config is an AppConfig; otherwise these casts throw ClassCastException.
      DefaultConfigManager configManager =
          (DefaultConfigManager) ((IMainApp) getContext().getApplicationContext()).getConfigManager();
      AppConfig appConfig = (AppConfig) configManager.getAppConfig();
      AdsConfig ads = appConfig.ads;

      if (ads != null && ads.enabled) {
        // without A9 the default ad binding is used
        if (appConfig.adsA9 == null || !appConfig.adsA9.enabled) {
          super.bind(item, nightMode, isPhone, inInitState);
          return;
        }
        // Releases the container from an earlier bind and drops its wrapper before inflating
        // again, because the wrapper inflate attaches a new child to this view and the lookup
        // below takes the first container it finds.
        releaseChildView();
        removeAllViews();

        // With null properties these stay at position 0 and a 0x0 size, and the slot UUID lookup
        // below receives 0, 0.
        int adPos = 0;
        int width = 0, height = 0;

        String adUnitId = ads.adUnitId;
        AdItem adItem = (AdItem) item;
        final AdProperties adProperties = adItem.properties;

        if (adProperties != null) {
          adPos = AdsUtil.getAdPosValueFromPositionMappings(adProperties.getPos(), ads.positionsMappings);
          final String adKey = adInfo != null ? adInfo.getAdKey(adItem) : adItem.commercialNode;
          final String commercialNode = formatCommercialNode(adKey);
          // The node is appended only when both parts are non-empty, so an empty adUnitId stays
          // empty even when a node exists.
          if (!TextUtils.isEmpty(adUnitId) && !TextUtils.isEmpty(commercialNode)) {
            adUnitId += commercialNode;
          }
        }

        // Only index 0 of the list is used; a null or empty list leaves the 0x0 size.
        List<AdDimension> sizes = AdsUtil.getAdSizesListOfAdPos(adPos, ads.sectionFrontsAdSizes);

        // take the first configured size
        if (sizes != null && sizes.size() > 0) {
          width = sizes.get(0).w;
          height = sizes.get(0).h;
        }

        // Get the A9 SlotUuid
        String slotUuid = appConfig.adsA9.getSlotUuid(AdsA9SlotUUIDType.SECTION, width, height);

        // create a map of objects
        Map<String, String> targetingMap = super.getCustomTargetsMap(0, ads, adProperties);

        // replace the pos in the targeting with the one to send, when available
        if (adProperties != null) {
          // The mapped position serves as the key into positionsMappings to fetch posToSend, which
          // overrides any "pos" value the parent put in the map.
          int keyInPositionMapping = AdsUtil.getAdPosValueFromPositionMappings(adProperties.getPos(), ads.positionsMappings);
          String positionToSend = ads.positionsMappings.get(keyInPositionMapping).posToSend;
          if (positionToSend != null) {
            targetingMap.put("pos", positionToSend);
          }
        }

        // init the container
        ViewGroup adContainer = (ViewGroup)((ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.ad_label_wrapper, this, true))
                .findViewById(R.id.ad_container);
        // Stored so that releaseChildView can find this container on the next bind.
        setTag(R.id.ad_container, adContainer);

        // hide if needed
        if (!AdsUtil.hasEnoughScreenWidthForAdSizes(getContext(), ads.sectionFrontsAdSizes, adPos)
                || slotUuid == null) {
          A9AdUtil.setOfflineAdView(adContainer, AppConfig.getOfflineViewResId(ads.sectionFrontsAdSizes, adPos));
          return;
        }

        // and emit the signals
        A9AdUtil.sendA9DtbAdRequest(getContext(), width, height, slotUuid, adUnitId, targetingMap,
            adItem.pageUrl,
            adContainer,
            inInitState,
            AppConfig.getOfflineViewResId(ads.sectionFrontsAdSizes, adPos),
            appConfig.adsA9.enableSampleTestIds);
      }
    }
  }

  /**
   * Acts only once an A9 bind has tagged a container; before that the tag is null and nothing is
   * released.
   */
  @Override public final void releaseChildView() {
    Object tag = getTag(R.id.ad_container);
    if (tag instanceof ViewGroup) {
      BannerAds.releaseChildViews((ViewGroup) tag);
    }
  }
}
