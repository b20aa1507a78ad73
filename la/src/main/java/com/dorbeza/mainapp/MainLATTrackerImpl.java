/*
 * Sends the app's screen, section and photo-gallery events to the analytics SDK. Every event is
 * sent only after WapoAnalyticsSDK.Analytics.isEnabled() returns true, so nothing leaves the app
 * while analytics is off. One instance per process is created lazily in getInstance, and creating
 * it bootstraps Meldelio with the application context that UAirship supplies. Section-front views
 * put together an ad unit id and a path from the app config and the entry data. Gallery events
 * read omniture tracking data from the article's NativeContent source.
 */
package com.dorbeza.mainapp;

import android.content.Context;
import android.text.TextUtils;

import com.cyvarix.next.la.R;
import com.meldelio.Meldelio;
import com.dorbeza.config.AppConfig;
import com.selrator.IMainApp;
import com.selrator.config.DefaultConfigManager;
import com.urbanairship.UAirship;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.AttachedImageItem;
import com.evrerel.flagship.features.sections.model.Tracking;
import com.evrerel.flagship.features.sections.tracking.SectionsTracker;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.TrackingInfo;
import com.evrerel.sdk.tracker.WapoMainTracker;

import java.util.List;

public final class MainLATTrackerImpl extends WapoMainTracker {
    /**
     * Holds the single instance, which getInstance reads and sets only while holding the class
     * lock.
     */
    private static MainLATTrackerImpl instance = null;
    /**
     * Sent as the navigation value with every section-front view in trackSectionShown.
     */
    String navValue = "back-to-front";
    /**
     * Starts empty and takes the hierarchy of the last non-null Tracking given to
     * trackPageDownloaded. Every tracker that getSectionTracker returns writes to this same field
     * through MainLATTrackerImpl.this.
     */
    String directory = "";

    /**
     * Only getInstance calls this, so the Meldelio bootstrap runs once per process.
     */
    private MainLATTrackerImpl(final Context context) {
        Meldelio.bootstrap(context, "tronc", context.getString(R.string.meldelio_App_ID), true);
    }

    /**
     * Creates the instance under the class lock, so two threads calling at the same moment still
     * get one instance and one Meldelio bootstrap. The first call needs
     * UAirship.getApplicationContext() to already return the app's context.
     */
    public static MainLATTrackerImpl getInstance() {
        synchronized (MainLATTrackerImpl.class) {
            if (instance == null) {
                instance = new MainLATTrackerImpl(UAirship.getApplicationContext());
            }
            return instance;
        }
    }

    @Override
    public final void trackAlertsPageView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackAlertsPageView();
        }
    }

    @Override
    public final void trackAlertSettingsPageView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            // The fixed "change-tab" argument is also passed for the menu and saved page views
            // below.
            WapoAnalyticsSDK.Analytics.getAnalytics().trackAlertSettingsPageView("change-tab");
        }
    }

    @Override
    public final void trackMenuPageView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackMenuPageView("change-tab");
        }
    }

    @Override
    public final void trackSavedPageView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSavedPageView("change-tab");
        }
    }

    @Override
    public final void trackExternalLink(final String url) {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackExternalLink(url, "external-link ");
        }
    }

    @Override
    public final void trackSectionShown(final String entryName, final String entryPath, final String entryPageType) {
        // These casts need the application context to implement IMainApp, its config manager to be
        // a DefaultConfigManager and its config to be an AppConfig, or a ClassCastException is
        // thrown. They run before the enabled check, so they run even when analytics is off.
        final AppConfig appConfig = (AppConfig) ((DefaultConfigManager) ((IMainApp) UAirship.getApplicationContext()).getConfigManager()).getAppConfig();
        String adUnitId = "";
        // The ad unit id stays empty when the config has no ads block or its adUnitId is empty.
        if (appConfig.ads != null && !TextUtils.isEmpty(appConfig.ads.adUnitId)) {
            adUnitId = appConfig.ads.adUnitId;
        }
        // A non-empty page type is appended directly. For example, adUnitId "/unit/" with page
        // type "front" gives "/unit/front", and with no ads config it gives just "front".
        if (adUnitId != null && !TextUtils.isEmpty(entryPageType)) {
            adUnitId += entryPageType;
        }
        String path = entryPath;
        // A null or empty path becomes "" so that the contains check below cannot hit a null.
        if (TextUtils.isEmpty(entryPath)) {
            path = "";
        }
        // The match is a substring test, so "Top News/Local" is also reported as "/homepage".
        if (path.contains("Top News")) {
            path = "/homepage";
        }
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSectionFrontView(entryName, navValue, adUnitId, path);
        }
    }

    @Override
    public final SectionsTracker getSectionTracker() {
        // Each call returns a new anonymous tracker. All of them write to this instance's
        // directory field.
        return new SectionsTracker() {
            @Override
            public final void trackPageDownloaded(Tracking tracking) {
                // A null Tracking leaves the last stored hierarchy in place.
                if (tracking != null) {
                    MainLATTrackerImpl.this.directory = tracking.hierarchy;
                }
            }

            // Scroll starts are not reported.
            @Override
            public final void trackSectionStartedScrolling() {
            }
        };
    }

    @Override
    public final void galleryLoad(ArticleModel articleItem) {
        if (articleItem != null) {
            // The source must be a NativeContent, or the cast throws. Nothing is sent when the
            // source or its omniture data is null.
            NativeContent nativeContent = (NativeContent) articleItem.getSource();
            if (nativeContent != null && nativeContent.omniture != null) {
                TrackingInfo omnitureObj = nativeContent.omniture;
                String directory = omnitureObj.directory != null ? omnitureObj.directory : "";
                List<String> keywords = omnitureObj.keywords;
                long numberOfChars = omnitureObj.numberOfChars;
                StringBuilder sb = new StringBuilder();
                if (keywords != null) {
                    // Each keyword is followed by ", ", so ["a", "b"] gives "a, b, ", and null
                    // keywords give "".
                    for (String k : keywords) {
                        sb.append(k + ", ");
                    }
                }
                if (WapoAnalyticsSDK.Analytics.isEnabled()) {
                    // Compared with trackGalleryChange, this passes "" where the image URL goes
                    // and 0 as the position. The full image count is still sent, so getImages()
                    // must not be null.
                    WapoAnalyticsSDK.Analytics.getAnalytics().trackGalleryLoaded(
                            articleItem.getTitle(),
                            articleItem.getId(),
                            "",
                            articleItem.getImages().size(),
                            0, directory, numberOfChars, sb.toString(),
                            nativeContent.omniture.contentSource,
                            nativeContent.omniture.contentType,
                            nativeContent.sourceid,
                            nativeContent.omniture.printid,
                            nativeContent.sourceid);
                }
            }
        }
    }

    @Override
    public final void photoChange(int currentElementPosition, ArticleModel articleItem) {
        // get the source of the article we are interacting with
        NativeContent nativeContent = (NativeContent) articleItem.getSource();
        // A position at or past the image count sends nothing. For example, position 5 with 5
        // images is skipped, while position 4 sends the fifth image.
        if (nativeContent != null && nativeContent.omniture != null && currentElementPosition < articleItem.getImages().size()) {
            TrackingInfo omnitureObj = nativeContent.omniture;
            String directory = omnitureObj.directory != null ? omnitureObj.directory : "";
            List<String> keywords = omnitureObj.keywords;
            long numberOfChars = omnitureObj.numberOfChars;
            StringBuilder sb = new StringBuilder();
            if (keywords != null) {
                for (String k : keywords) {
                    sb.append(k + ", ");
                }
            }
            // The image at that position must be an AttachedImageItem. Its title, URL, credits and
            // blurb describe the photo now shown.
            final AttachedImageItem attachedImageItem = (AttachedImageItem) articleItem.getImages().get(currentElementPosition);
            if (WapoAnalyticsSDK.Analytics.isEnabled()) {
                WapoAnalyticsSDK.Analytics.getAnalytics().trackGalleryChange(attachedImageItem.getTitle(),
                        articleItem.getId(),
                        attachedImageItem.getSurfaceUrl(),
                        articleItem.getImages().size(),
                        currentElementPosition,
                        attachedImageItem.getPhotographerCredit(),
                        attachedImageItem.getCredit(),
                        attachedImageItem.getBlurb(),
                        directory, numberOfChars, sb.toString(),
                        nativeContent.omniture.contentSource,
                        nativeContent.omniture.contentType,
                        nativeContent.sourceid,
                        nativeContent.omniture.printid,
                        nativeContent.sourceid);
            }
        }
    }

    @Override
    public final void trackSearchResultsView() {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            // An empty string is passed as the SDK's only argument for this view.
            WapoAnalyticsSDK.Analytics.getAnalytics().trackSearchResultsView("");
        }
    }
}
