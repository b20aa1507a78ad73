/*
 * Builds a banner ad from Builder settings and hands out its view inside a labelled container. The
 * constructor resolves the ad unit ID, deriving it from a publisher when none is given. It then
 * creates a GoogleBannerAds, which receives the offline placeholder and the AdUiEventsImpl
 * callbacks. getAdView returns either the offline placeholder or the Google ad view, placed inside
 * the inflated label wrapper. That wrapper tags the ad view with its inner container, and
 * AdUiEventsImpl uses the tag to add or remove a spinner or to swap in the offline view.
 * releaseChildViews tears such views out of a container tree.
 */
package com.evrerel.adsinf;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.PinkiePie;
import com.evrerel.adsinf.google.ads.GoogleBannerAds;
import com.evrerel.adsinf.publisher.DefaultPublisher;
import com.evrerel.adsinf.publisher.IPublisher;
import com.evrerel.adsinf.tracking.IAdTracker;
import com.evrerel.adsinf.tracking.IAdTrackerProvider;
import com.evrerel.adsinf.util.LogUtil;
import com.evrerel.adsinf.util.ReachabilityUtil;
import com.evrerel.adsinf.util.UIUtil;

import java.util.List;

public class BannerAds {

    private static final String TAG = "BannerAds";
    /**
     * Tag key under which the spinner is stored on an ad container, so removeProgressBar finds the
     * one that addProgressBar added.
     */
    private static final int PROGRESS_TAG_KEY = R.id.progress_spinner_bar;
    private Context context;
    private AdDimension adSize;
    private List<AdDimension> adSizesList;
    private String adUnitId;
    private String adKey;
    private String adKeyPrepend;
    private AdRequestTargets adRequestTargets;
    private IPublisher publisher;
    private boolean inInitState;
    private GoogleBannerAds googleBannerAds;
    private int offlineViewResId;
    private IAdTracker adTracker;
    private AdStatusListener adStatusListener;
    private int adProvider;
    private boolean showLabel;
    private AdClientDataManager adClientDataManager;
    /**
     * One events object per BannerAds, passed to GoogleBannerAds in the constructor.
     */
    private AdUiEventsListener adUiEventsListener = new AdUiEventsImpl();

    private BannerAds(BannerAds.Builder builder) {
        this.context = builder.context;
        this.adSize = builder.adSize;
        this.adSizesList = builder.adSizesList;
        this.adUnitId = builder.adUnitId;
        this.adKey = builder.adKey;
        this.adKeyPrepend = builder.adKeyPrepend;
        this.adRequestTargets = builder.adRequestTargets;
        this.publisher = builder.publisher;
        this.inInitState = builder.inInitState;
        this.offlineViewResId = builder.offlineViewResId;
        this.adTracker = builder.adTracker;
        this.adStatusListener = builder.adStatusListener;
        this.adProvider = builder.adProvider;
        this.showLabel = builder.showLabel;
        this.adClientDataManager = builder.adClientDataManager;

        // An explicit ad unit ID skips all derivation; otherwise a publisher is used, falling back
        // to DefaultPublisher.
        if (adUnitId == null) {
            if (publisher == null) {
                publisher = new DefaultPublisher(context);
            }

            adUnitId = publisher.getAdUnitId();

            // The publisher's own ad unit ID is used when it is non-empty; otherwise one is built
            // as "/<publisherId>/<prepend><key>".
            if (TextUtils.isEmpty(adUnitId)) {
                String adKey_ = adKey;
                if (TextUtils.isEmpty(adKey)) {
                    adKey_ = publisher.getAdKey();
                }

                // The root path comes from the builder, or else from the publisher's phone or
                // tablet root, depending on UIUtil.isPhone.
                String pathPrepend = adKeyPrepend;
                if (TextUtils.isEmpty(pathPrepend)) {
                    if (UIUtil.isPhone(context)) {
                        pathPrepend = publisher.getAdKeyRootPathForMob();
                    }
                    else {
                        pathPrepend = publisher.getAdKeyRootPathForTab();
                    }
                }

                boolean isDefaultPublisher = publisher instanceof DefaultPublisher;
                // default publisher specific root path to ad key for mobile
                if ((isDefaultPublisher) && (adKey_.startsWith("ipad2"))) {
                    adKey_ = adKey_.replace("ipad2", "androidtab");
                }

                // The prepend is added only when the key does not already start with it, so a key
                // that already carries the path is not doubled.
                if ((!TextUtils.isEmpty(pathPrepend)) && (!adKey_.startsWith(pathPrepend))) {
                    adKey_ = pathPrepend + adKey_;
                }

                // Runs after prepending, so it also rewrites "androidtab" inside the root path.
                // Example: DefaultPublisher on a phone, key "ipad2/news", prepend "app/",
                // publisher ID "123". The key becomes "androidtab/news", then
                // "app/androidtab/news", then "app/android/news", giving "/123/app/android/news".
                if ((isDefaultPublisher) && (UIUtil.isPhone(context))) {
                    adKey_ = adKey_.replace("androidtab", "android");
                }

                adUnitId = String.format("/%s/%s", publisher.getPublisherId(), adKey_);
            }
        }

        // Provider 0 is the Builder's unset default and is treated as Google; any other value
        // leaves googleBannerAds null.
        if (adProvider == 0 || adProvider == AdProvider.Google) {
            googleBannerAds = new GoogleBannerAds(
                    context,
                    adUnitId,
                    adSize,
                    adSizesList,
                    adRequestTargets,
                    inInitState,
                    adStatusListener,
                    adTracker,
                    getOfflineAdView(),
                    adUiEventsListener,
                    adClientDataManager);
        }

    }

    /**
     * Each call builds a separate centred ImageView, so the copy handed to GoogleBannerAds and the
     * one shown by getAdView are distinct views. It uses offlineViewResId when that is positive
     * and the bundled background otherwise.
     */
    private View getOfflineAdView() {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(offlineViewResId > 0 ? offlineViewResId : R.drawable.bigbox_ad_background_bitmap);
        FrameLayout.LayoutParams position = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        position.gravity = Gravity.CENTER;
        imageView.setLayoutParams(position);
        return imageView;
    }

    /**
     * Depth-first walk that removes each child GoogleBannerAds.destroyAdView reports as its own
     * and each ImageView. It searches other ViewGroups recursively and leaves other views in
     * place.
     */
    public static void releaseChildViews(ViewGroup viewGroup) {
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View view = viewGroup.getChildAt(index);
                if (view != null) {
                    boolean isGoogleView = GoogleBannerAds.destroyAdView(view);
                    boolean isImageView = view instanceof ImageView;
                    if (isGoogleView || isImageView) {
                        viewGroup.removeView(view);
                        // the next child has shifted into this index
                        index--;
                    } else if (view instanceof ViewGroup) {
                        releaseChildViews((ViewGroup) view);
                    }
                }
            }
        }
    }

    /**
     * Inflates the label layout without a parent and puts the ad in its ad_container. It tags the
     * ad view with that container so AdUiEventsImpl can reach it, and it hides the label when
     * showLabel is false.
     */
    private View wrapAdViewWithLabelWrapper(View adView) {
        ViewGroup adLabelWrapper = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.ad_label_wrapper, null, false);
        ViewGroup adContainer = (ViewGroup) adLabelWrapper.findViewById(R.id.ad_container);
        adContainer.addView(adView);
        adView.setTag(R.id.ad_container, adContainer);
        if (!this.showLabel) {
            View adLabelView = adLabelWrapper.findViewById(R.id.ad_label_view);
            if (adLabelView != null) {
                adLabelView.setVisibility(View.GONE);
            }
        }
        return adLabelWrapper;
    }

    public final View getAdView() {
        // Without a connection the offline placeholder is returned, unless inInitState is set, in
        // which case the Google view is returned regardless.
        boolean isConnected = ReachabilityUtil.isConnectedOrConnecting(context);
        // Check if network available
        if (!isConnected && !inInitState) {
            LogUtil.d(TAG, "No network. Showing offline add!");
            return wrapAdViewWithLabelWrapper(getOfflineAdView());
        }
        View adView = wrapAdViewWithLabelWrapper(this.googleBannerAds.getAdView());
        PinkiePie.DianePie();
        return adView;
    }

    public interface AdClientDataManager {
    }

    public final static class AdProvider {
        /**
         * Compared against adProvider in the constructor.
         */
        public static final int Google = 1;
        private static final int[] VALUES = {Google};

        protected AdProvider() {
        }
    }

    /**
     * Callers set fields directly rather than through setters; build passes the builder to the
     * private constructor, which copies every field.
     */
    public final static class Builder {
        int adProvider;
        Context context;
        AdDimension adSize;
        public List<AdDimension> adSizesList;
        public String adUnitId;
        String adKey;
        String adKeyPrepend;
        public AdRequestTargets adRequestTargets;
        IPublisher publisher;
        public boolean inInitState;
        AdClientDataManager adClientDataManager;
        public int offlineViewResId;
        IAdTracker adTracker;
        public AdStatusListener adStatusListener;
        public boolean showLabel;

        public Builder(Context context) {
            this.context = context;
        }

        public final BannerAds build() {
            return new BannerAds(this);
        }

        public final Builder setAdTrackerProvider(IAdTrackerProvider adTrackerProvider) {
            // A null provider leaves any existing tracker unchanged.
            if (adTrackerProvider != null) {
                this.adTracker = adTrackerProvider.getAdTracker();
            }
            return this;
        }
    }

    /**
     * Each method finds the ad container through the tag set by wrapAdViewWithLabelWrapper and
     * does nothing for views without that tag.
     */
    static final class AdUiEventsImpl implements AdUiEventsListener {

        public final void addProgressBar(View view) {
            Object container = view.getTag(R.id.ad_container);
            if (container instanceof ViewGroup) {
                ViewGroup adContainer = (ViewGroup) container;
                // Small indeterminate spinner centred over the ad, remembered on the container so
                // it can be removed later.
                ProgressBar progressBar = new ProgressBar(adContainer.getContext(), null, android.R.attr.progressBarStyleSmall);
                progressBar.setIndeterminate(true);
                FrameLayout.LayoutParams position = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                position.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(position);
                adContainer.setTag(PROGRESS_TAG_KEY, progressBar);
                adContainer.addView(progressBar);
            }
        }

        public final void removeProgressBar(View view) {
            Object container = view.getTag(R.id.ad_container);
            if (container instanceof ViewGroup) {
                ViewGroup adContainer = (ViewGroup) container;
                // Only the spinner stored under PROGRESS_TAG_KEY is removed; the tag itself stays
                // set.
                ProgressBar progressBar = (ProgressBar) adContainer.getTag(PROGRESS_TAG_KEY);
                if ((progressBar != null)) {
                    adContainer.removeView(progressBar);
                }
            }
        }

        public final void showOfflineAd(View view, View offlineAdView) {
            // The offline view is attached only while it has no parent, since adding a view that
            // already has one throws IllegalStateException. The container's current children,
            // including any spinner, are cleared first.
            if ((offlineAdView != null) && (offlineAdView.getParent() == null)) {
                Object container = view.getTag(R.id.ad_container);
                if (container instanceof ViewGroup) {
                    ViewGroup adContainer = (ViewGroup) container;
                    adContainer.removeAllViews();
                    adContainer.addView(offlineAdView);
                }
            }
        }
    }


}
