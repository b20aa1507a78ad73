/*
 * Binds an article big-box ad. When A9 ads are enabled in app config, it builds its own ad
 * container and hands it to A9AdUtil; otherwise it defers to AdBigBoxView.bind. bind derives the
 * ad unit ID, size, slot UUID, targeting and offline image from the ad position. It then inflates
 * the label wrapper and tags the inner container on this view, and the next bind's
 * releaseChildView finds it through that tag.
 */
package com.dorbeza.ads.articles;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorbeza.ads.A9AdUtil;
import com.dorbeza.config.AdsA9SlotUUIDType;
import com.dorbeza.config.AppConfig;
import com.selrator.IMainApp;
import com.selrator.ads.articles.AdBigBoxView;
import com.selrator.ads.articles.AdViewInfoImpl;
import com.selrator.config.DefaultConfigManager;
import com.evrerel.adsinf.AdDimension;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.AdsUtil;
import com.evrerel.adsinf.BannerAds;
import com.evrerel.flagship.features.articles.AdViewInfo;
import com.evrerel.sdk.R;

import java.util.List;
import java.util.Map;

public class LatAdBigBoxView
  extends AdBigBoxView
{
  private static final String TAG = "LatAdBigBoxView";

  public LatAdBigBoxView(Context context)
  {
    super(context);
  }

  public LatAdBigBoxView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public LatAdBigBoxView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  public final void bind(AdViewInfo adViewInfo)
  {
    AppConfig appConfig = (AppConfig)((DefaultConfigManager)((IMainApp)getContext().getApplicationContext()).getConfigManager()).getAppConfig();
    AdsConfig adsConfig = appConfig.ads;
    // With ads disabled, nothing is bound at all, not even through the parent class.
    if ((adsConfig == null) || (!adsConfig.enabled)) {
      return;
    }
    if ((appConfig.adsA9 != null) && (appConfig.adsA9.enabled))
    {
      // Releases the previous container's views and drops its wrapper before a new wrapper is
      // inflated into this view, so the lookup below finds the new container.
      releaseChildView();
      removeAllViews();
      AdViewInfoImpl info = (AdViewInfoImpl)adViewInfo;
      int adPos = info.adPos;
      String baseAdUnitId = adsConfig.adUnitId;
      String adUnitId = baseAdUnitId;
      if (baseAdUnitId != null)
      {
        if (info.adKey != null) {
          // The ad key is appended to the base unit: a base of "/123/app/" with key "news" gives
          // "/123/app/news".
          adUnitId = baseAdUnitId + info.adKey;
        }
      }
      List<AdDimension> adSizes = AdsUtil.getAdSizesListOfAdPos(adPos, adsConfig.articlesAdSizes);
      int width;
      int height;
      // Only the first configured size for the position is used; a position with no sizes gives
      // 0x0.
      if ((adSizes != null) && (adSizes.size() > 0))
      {
        width = adSizes.get(0).w;
        height = adSizes.get(0).h;
      }
      else
      {
        width = 0;
        height = 0;
      }
      String slotUuid = appConfig.adsA9.getSlotUuid(AdsA9SlotUUIDType.ARTICLE, width, height);
      Map<String, String> adTargetsMap = info.adTargetsMap;
      String posToSend = adsConfig.positionsMappings.get(adPos).posToSend;
      // "pos" is written into the info's own targeting map, and only when both the map and the
      // mapped value exist.
      if ((adTargetsMap != null) && (!TextUtils.isEmpty(posToSend))) {
        adTargetsMap.put("pos", posToSend);
      }
      String contentUrl = info.contentUrl;
      // The offline image comes from the section-front size list, not the article list used for
      // the width and height.
      int offlineViewResId = AppConfig.getOfflineViewResId(adsConfig.sectionFrontsAdSizes, adPos);
      ViewGroup wrapper = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.ad_label_wrapper, this, true);
      ViewGroup adContainer = (ViewGroup)wrapper.findViewById(R.id.ad_container);
      // The tag lets releaseChildView reach this container on the next bind.
      setTag(R.id.ad_container, adContainer);
      // A screen too narrow for the position's sizes, or a missing slot UUID, shows the offline
      // image and sends no request.
      if ((!AdsUtil.hasEnoughScreenWidthForAdSizes(getContext(), adsConfig.sectionFrontsAdSizes, adPos)) || (slotUuid == null))
      {
        A9AdUtil.setOfflineAdView(adContainer, offlineViewResId);
        return;
      }
      // skipAdLoad is false, so a spinner and a bid request follow, and the overload turns
      // fallback on.
      A9AdUtil.sendA9DtbAdRequest(getContext(), width, height, slotUuid, adUnitId, adTargetsMap, contentUrl, adContainer, false, offlineViewResId, appConfig.adsA9.enableSampleTestIds);
      return;
    }
    super.bind(adViewInfo);
  }

  /**
   * Releases the children of the container tagged by the last bind. Before the first bind the tag
   * is not a ViewGroup, so nothing happens.
   */
  public final void releaseChildView()
  {
    Object tag = getTag(R.id.ad_container);
    if ((tag instanceof ViewGroup)) {
      BannerAds.releaseChildViews((ViewGroup)tag);
    }
  }
}
