/*
 * Places bid-backed banner ads into a caller's container view. sendA9DtbAdRequest checks
 * connectivity, adds a PublisherAdView and a progress spinner to the container, then sends a
 * DTBAdRequest. Its callback builds a PublisherAdRequest and loads it into that view: with the bid
 * response as network extras on success, or with targeting only on failure when fallback is on.
 * DfpAdListener then removes the spinner and, when loading fails or the ad does not fit, swaps in
 * an offline image through setOfflineAdView. The spinner is stored as a tag on the container
 * before the load, and every later callback finds it there.
 */
package com.dorbeza.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.PinkiePie;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.amazon.device.ads.DtbSharedPreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.evrerel.android.commons.util.ReachabilityUtil;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;
import com.evrerel.sdk.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public class A9AdUtil
{
  private static final String LOG_TAG = "A9AdUtil";

  /**
   * Builds the placeholder image shown instead of an ad. A resId of zero or less falls back to the
   * bigbox background drawable, so callers can pass 0 when no image is configured.
   */
  private static View getOfflineAdView(Context context, int resId)
  {
    ImageView imageView = new ImageView(context);
    if (resId <= 0) {
      resId = R.drawable.bigbox_ad_background_bitmap;
    }
    imageView.setImageResource(resId);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // The image sits centered at its own size in a FrameLayout container.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    imageView.setLayoutParams(layoutParams);
    return imageView;
  }

  /**
   * Converts the pixel width to dp by dividing by screen density and rounding up. It compares that
   * against the view's fixed ad size or, if none is set, against each allowed size, and returns
   * true as soon as one fits. For example, 600 px at density 2.0 gives 300 dp, which fits a
   * 300-wide size. A 0x0 view that has not been measured yet counts as fitting. A view with
   * neither a fixed size nor allowed sizes returns false.
   */
  public static boolean hasEnoughWidthToDisplayAd(Context context, PublisherAdView adView, int width, int height)
  {
    if ((width == 0) && (height == 0)) {
      return true;
    }
    float density = context.getResources().getDisplayMetrics().density;
    float widthDp = (float)Math.ceil(width / density);
    if (adView.getAdSize() != null)
    {
      if (widthDp >= adView.getAdSize().getWidth()) {
        return true;
      }
    }
    else if (adView.getAdSizes() != null)
    {
      AdSize[] adSizes = adView.getAdSizes();
      for (AdSize adSize : adSizes)
      {
        if (widthDp >= adSize.getWidth()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Same as the full overload with fallback set to true, so a failed bid still triggers a plain ad
   * load.
   */
  public static synchronized void sendA9DtbAdRequest(Context context, int width, int height, String slotUuid, String adUnitId, Map<String, String> customTargeting, String pageUrl, ViewGroup adContainer, boolean skipAdLoad, int offlineViewResId, boolean useSampleTestIds)
  {
    sendA9DtbAdRequest(context, width, height, slotUuid, adUnitId, customTargeting, pageUrl, adContainer, skipAdLoad, offlineViewResId, true, useSampleTestIds);
  }

  /**
   * Throws IllegalArgumentException for a null argument or a non-positive size. When there is no
   * connection, it replaces the container's contents with the offline image and sends no request.
   * The ad view is added before the skipAdLoad check, so skipAdLoad callers get an empty ad view
   * with no spinner, bid request or load.
   */
  public static synchronized void sendA9DtbAdRequest(Context context, int width, int height, String slotUuid, String adUnitId, final Map<String, String> customTargeting, final String pageUrl, final ViewGroup adContainer, boolean skipAdLoad, final int offlineViewResId, final boolean fallback, boolean useSampleTestIds)
  {
    if ((context == null) || (width <= 0) || (height <= 0) || (slotUuid == null) || (adUnitId == null) || (adContainer == null)) {
      throw new IllegalArgumentException("Unexpected value passed to sendA9DtbAdRequest method!");
    }
    if (!ReachabilityUtil.isConnectedOrConnecting(context))
    {
      setOfflineAdView(adContainer, offlineViewResId);
      return;
    }
    String requestSlotUuid;
    String requestAdUnitId;
    // Sample IDs replace both the slot UUID and the ad unit ID; the caller's values are then
    // ignored.
    if (useSampleTestIds)
    {
      requestSlotUuid = context.getString(com.cyvarix.next.la.R.string.a9_sample_slotUuid);
      requestAdUnitId = context.getString(com.cyvarix.next.la.R.string.a9_sample_adUnitId);
    }
    else
    {
      requestSlotUuid = slotUuid;
      requestAdUnitId = adUnitId;
    }
    final PublisherAdView publisherAdView = new PublisherAdView(context);
    publisherAdView.setAdUnitId(requestAdUnitId);
    // The ad view gets exactly the requested size, and DfpAdListener later checks this size
    // against the laid-out width.
    publisherAdView.setAdSizes(new AdSize[] { new AdSize(width, height) });
    adContainer.addView(publisherAdView);
    if (skipAdLoad) {
      return;
    }
    ProgressBar progressBar = new ProgressBar(adContainer.getContext(), null, android.R.attr.progressBarStyleSmall);
    progressBar.setIndeterminate(true);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    progressBar.setLayoutParams(layoutParams);
    // The spinner is kept as a tag so the bid callbacks and DfpAdListener can find and remove it
    // from the container alone.
    adContainer.setTag(R.id.progress_spinner_bar, progressBar);
    adContainer.addView(progressBar);
    DTBAdRequest loader = new DTBAdRequest();
    loader.setSizes(new DTBAdSize[] { new DTBAdSize(width, height, requestSlotUuid) });
    loader.loadAd(new DTBAdCallback()
    {
      public final void onFailure(AdError adError)
      {
        Log.e(A9AdUtil.LOG_TAG, "DTBAdRequest - Oops banner ad load has failed: " + adError.message);
        // The fallback load runs only when fallback is on and the ad view is still attached. If
        // the container was cleared in the meantime, for example by setOfflineAdView, the load is
        // skipped.
        if ((fallback) && (publisherAdView != null) && (publisherAdView.getParent() != null))
        {
          PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
          if (customTargeting != null)
          {
            Iterator iterator = customTargeting.entrySet().iterator();
            while (iterator.hasNext())
            {
              Map.Entry entry = (Map.Entry)iterator.next();
              builder.addCustomTargeting((String)entry.getKey(), (String)entry.getValue());
            }
          }
          // The content URL is sent only when it is non-empty and at most 512 characters long; a
          // longer URL is dropped, not truncated.
          if ((!TextUtils.isEmpty(pageUrl)) && (pageUrl.length() <= 512)) {
            builder.setContentUrl(pageUrl);
          }
          publisherAdView.setAdListener(new A9AdUtil.DfpAdListener(adContainer, publisherAdView, offlineViewResId));
          publisherAdView.loadAd(builder.build());
          PinkiePie.DianePie();
          return;
        }
        // With fallback off, or with the view detached, the spinner is removed and the offline
        // image is shown.
        Log.e(A9AdUtil.LOG_TAG, "onAdFailedToLoad ");
        ProgressBar spinner = (ProgressBar)adContainer.getTag(R.id.progress_spinner_bar);
        if (spinner != null) {
          adContainer.removeView(spinner);
        }
        A9AdUtil.setOfflineAdView(adContainer, offlineViewResId);
      }

      public final void onSuccess(DTBAdResponse response)
      {
        Log.e(A9AdUtil.LOG_TAG, "DTBAdRequest - Success!");
        // If the ad view has been detached since the request, the response is ignored: nothing
        // loads and no offline image is set.
        if ((publisherAdView != null) && (publisherAdView.getParent() != null))
        {
          DTBAdUtil adUtil = DTBAdUtil.INSTANCE;
          PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
          // Bid values are added as AdMob network extras only when the response holds at least one
          // ad; otherwise the request carries targeting alone.
          if (response.getAdCount() > 0)
          {
            Bundle bundle = new Bundle();
            DtbSharedPreferences.getInstance();
            bundle.putString("amzn_h", DtbSharedPreferences.getAaxHostname());
            bundle.putString("amznslots", response.getDefaultPricePoints());
            bundle.putString("amzn_b", response.bidId);
            builder.addNetworkExtras(new AdMobExtras(bundle));
          }
          if (customTargeting != null)
          {
            Iterator iterator = customTargeting.entrySet().iterator();
            while (iterator.hasNext())
            {
              Map.Entry entry = (Map.Entry)iterator.next();
              builder.addCustomTargeting((String)entry.getKey(), (String)entry.getValue());
            }
          }
          if ((!TextUtils.isEmpty(pageUrl)) && (pageUrl.length() <= 512)) {
            builder.setContentUrl(pageUrl);
          }
          publisherAdView.setAdListener(new A9AdUtil.DfpAdListener(adContainer, publisherAdView, offlineViewResId));
          publisherAdView.loadAd(builder.build());
          PinkiePie.DianePie();
        }
      }
    });
    PinkiePie.DianePie();
  }

  /**
   * A null container is ignored. All existing children, such as the ad view and the spinner, are
   * removed first, so the image replaces them instead of sitting beside them.
   */
  public static void setOfflineAdView(ViewGroup adContainer, int resId)
  {
    if (adContainer != null)
    {
      if (adContainer.getChildCount() > 0) {
        adContainer.removeAllViews();
      }
      adContainer.addView(getOfflineAdView(adContainer.getContext(), resId));
    }
  }

  static final class DfpAdListener
    extends AdListener
  {
    /**
     * These are weak references, so the listener, which is attached to the ad view, does not keep
     * a discarded container or view alive. Each callback checks whether they still resolve.
     */
    private final WeakReference<ViewGroup> adContainerRef;
    private int offlineViewResId;
    private final WeakReference<PublisherAdView> publisherAdViewRef;

    public DfpAdListener(ViewGroup adContainer, PublisherAdView publisherAdView, int offlineViewResId)
    {
      this.adContainerRef = new WeakReference<>(adContainer);
      this.publisherAdViewRef = new WeakReference<>(publisherAdView);
      this.offlineViewResId = offlineViewResId;
    }

    public final void onAdClicked()
    {
      super.onAdClicked();
      Log.e(A9AdUtil.LOG_TAG, "onAdClicked");
    }

    public final void onAdClosed()
    {
      super.onAdClosed();
      Log.e(A9AdUtil.LOG_TAG, "onAdClosed");
    }

    public final void onAdFailedToLoad(int errorCode)
    {
      super.onAdFailedToLoad(errorCode);
      Log.e(A9AdUtil.LOG_TAG, "onAdFailedToLoad: " + String.valueOf(errorCode));
      ViewGroup adContainer = this.adContainerRef.get();
      if (adContainer != null)
      {
        ProgressBar progressBar = (ProgressBar)adContainer.getTag(R.id.progress_spinner_bar);
        if (progressBar != null) {
          adContainer.removeView(progressBar);
        }
      }
      // setOfflineAdView ignores null, so a container that has already been collected is simply
      // skipped.
      A9AdUtil.setOfflineAdView(this.adContainerRef.get(), this.offlineViewResId);
    }

    public final void onAdImpression()
    {
      super.onAdImpression();
      Log.e(A9AdUtil.LOG_TAG, "onAdImpression");
    }

    public final void onAdLeftApplication()
    {
      super.onAdLeftApplication();
      Log.e(A9AdUtil.LOG_TAG, "onAdLeftApplication");
    }

    public final void onAdLoaded()
    {
      super.onAdLoaded();
      Log.e(A9AdUtil.LOG_TAG, "onAdLoaded");
      ViewGroup adContainer = this.adContainerRef.get();
      // An empty container has already been cleared, so nothing more is done to it.
      if ((adContainer == null) || (adContainer.getChildCount() <= 0)) {
        return;
      }
      ProgressBar progressBar = (ProgressBar)adContainer.getTag(R.id.progress_spinner_bar);
      if (progressBar != null) {
        adContainer.removeView(progressBar);
      }
      PublisherAdView publisherAdView = this.publisherAdViewRef.get();
      // After layout, an ad view narrower than its ad size is replaced by the offline image.
      if (!A9AdUtil.hasEnoughWidthToDisplayAd(adContainer.getContext(), publisherAdView, publisherAdView.getWidth(), publisherAdView.getHeight())) {
        A9AdUtil.setOfflineAdView(adContainer, this.offlineViewResId);
      }
    }

    public final void onAdOpened()
    {
      super.onAdOpened();
      Log.e(A9AdUtil.LOG_TAG, "onAdOpened");
      // The empty ID is used when the ad view has been collected; tracking only happens when
      // analytics is enabled.
      String adUnitId = "";
      if (this.publisherAdViewRef.get() != null) {
        adUnitId = this.publisherAdViewRef.get().getAdUnitId();
      }
      if (WapoAnalyticsSDK.Analytics.isEnabled()) {
        WapoAnalyticsSDK.Analytics.getAnalytics().trackAdIfo(adUnitId);
      }
    }
  }
}
