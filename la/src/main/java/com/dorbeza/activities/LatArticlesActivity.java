/*
 * Hosts the article pager, turning reader actions (first view, swipes, shares, saves, gallery and
 * photo taps, video player events) into analytics and measurement calls, and runs a delayed
 * paywall check on each page change. Each page change posts a message to PaywallTimeoutHandler.
 * After three seconds, unless a later page change replaces it or onPause removes it, the handler
 * asks the paywall helper whether the article is at its limit and, if so, starts the blocking
 * screen for a result. onActivityResult closes this activity when that screen returns anything but
 * RESULT_OK. A static flag set in onCreate turns the check off for articles opened from a
 * notification.
 */
package com.dorbeza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvarix.next.la.R;
import com.meldelio.tracking.MeldelioMeasurement;
import com.dorbeza.config.AppConfig;
import com.main.paywall.PaywallHelper;
import com.main.paywall.model.ArticleMeta;
import com.main.paywall.ui.BlockingActivity;
import com.main.paywall.util.Common;
import com.selrator.IMainApp;
import com.selrator.ads.articles.WlAdInjector;
import com.selrator.config.DefaultConfigManager;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.util.UIUtil;
import com.evrerel.analyticssdk.WapoAnalyticsSDK;
import com.evrerel.flagship.features.articles.AdInjector;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.tracking.ArticleTracker;
import com.evrerel.flagship.features.posttv.model.TrackingType;
import com.evrerel.flagship.features.posttv.model.Video;
import com.evrerel.flagship.json.Author;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.TrackingInfo;
import com.evrerel.flagship.json.VideoItem;
import com.evrerel.sdk.activity.WapoArticlesActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class LatArticlesActivity extends WapoArticlesActivity {

    private static final String ARTICLE_SHARE = "articleShare";
    private static final String ARTICLE_VIEW = "articleShown";
    private static final String ARTICLE_SWIPE = "articleSwipe";
    private static final String ARTICLE_SAVE = "articleSave";
    private static final String TRIGGER_EVENT_VALUE = "triggerEventValue";
    private static final int MSG_HANDLER_TIMEOUT = 1;
    /**
     * Delay in milliseconds between a page change and its paywall check; swiping again within
     * these 3000 ms cancels the pending check, so only the page the reader stays on is checked.
     */
    private static final long PAYWALL_TIMEOUT = 3000L;
    /**
     * Access level that selects the subscriber-only blocking view instead of the limit-reached
     * view.
     */
    private static final String ACCESS_LEVEL_PAID = "paidOnly";
    private static final String PARAM_PAYWALL_MAX = "paywall_max";
    private static final String NO_ACCESS = "no_access";
    /**
     * Request code for the blocking screen; onActivityResult acts only on results that carry it.
     */
    private static final int ACTION_CODE = 1000;

    /**
     * Static, so it holds the value from the most recent onCreate of any instance, and that is
     * what every paywall handler reads.
     */
    private static boolean mIsFromNotification;
    /**
     * True until the first article view is tracked. onArticleShown clears it, so later shown
     * callbacks in this activity send nothing. onSaveInstanceState keeps it across recreation, so
     * a rotation does not send the view again.
     */
    boolean eventTriggerState = true;
    PaywallTimeoutHandler paywallTimeoutHandler;
    /**
     * False until the first onPageChanged, so the initial page selection is not reported as a
     * swipe; every later page change is.
     */
    boolean isSwiped = false;
    private LatVideoTracker videoTracker;

    /**
     * Builds the ad unit id by appending a key to the configured base id: the section key from the
     * launching intent if present, otherwise the article's own key. Example: base "/x/" with no
     * section key and article key "news" gives "/x/news". Returns "" when the ads config, base id,
     * article or article key is null; the article key must be non-null even when the section key
     * ends up being used.
     */
    private String getAdUnitId(final ArticleModel articleModel) {
        NativeContent nativeContent = (NativeContent) articleModel.getSource();
        String sectionAdKey = getIntent().getStringExtra(PARAM_SECTIONS_AD_KEY);
        // The casts require the application to implement IMainApp with a DefaultConfigManager
        // holding an AppConfig; any other setup throws ClassCastException here.
        final AppConfig appConfig = (AppConfig) ((DefaultConfigManager) ((IMainApp) getApplicationContext())
                .getConfigManager()).getAppConfig();
        AdsConfig ads = appConfig.ads;
        String adUnitId = "";
        if (ads != null && ads.adUnitId != null && nativeContent != null && nativeContent.adKey != null) {
            if (sectionAdKey == null) {
                sectionAdKey = nativeContent.adKey;
            }
            adUnitId = ads.adUnitId + sectionAdKey;
        }
        return adUnitId;
    }

    /**
     * Sends one analytics event for pageData, chosen by trackingType, which is one of the four
     * ARTICLE_ constants; any other value sends nothing. Nothing is sent when the article has no
     * tracking info or analytics is disabled. The source is cast to NativeContent without a type
     * check.
     */
    private void getTrackEvent(ArticleModel pageData, String trackingType) {
        final NativeContent article = (NativeContent) pageData.getSource();
        if (article.omniture != null) {
            String directory = "";
            // A null directory is sent as "".
            if (article.omniture.directory != null) {
                directory = article.omniture.directory;
            }
            List<String> keywordsList = article.omniture.keywords;
            long numOfChars = article.omniture.numberOfChars;
            String keywords = "";
            // Keywords are joined with a trailing separator, so ["a", "b"] becomes "a, b, "; a
            // null list gives "".
            if (keywordsList != null) {
                for (String key : keywordsList) {
                    keywords = keywords + key + ", ";
                }
            }
            // Content owner text read from a string resource and passed to every event kind.
            String sennightenContentOwner = getString(R.string.meldelio_content_owner);

            if (trackingType.equals(ARTICLE_SHARE)) {
                if (WapoAnalyticsSDK.Analytics.isEnabled()) {
                    WapoAnalyticsSDK.Analytics.getAnalytics().trackShareInfo(article.title, article.getType(),
                            article.shareUrl, article.contentUrl,
                            article.omniture.contentAuthor, article.omniture.contentSource, article.omniture.pageNumber, article.lmt, article.published, numOfChars,
                            directory, keywords, getAdUnitId(pageData), article.slugId, article.accessLevel,
                            article.omniture.contentType, article.omniture.contentSource, article.sourceid,
                            article.omniture.leadartCredit, article.omniture.leadartSourceid, article.omniture.printid,
                            article.omniture.screenType, sennightenContentOwner);
                }
            } else if (trackingType.equals(ARTICLE_VIEW)) {
                // The view, swipe and save events call toString on published and lmt, so both must
                // be non-null for those events.
                if (WapoAnalyticsSDK.Analytics.isEnabled()) {
                    WapoAnalyticsSDK.Analytics.getAnalytics().trackArticleView(pageData.getTitle(), article.contentUrl,
                            article.sourceid, article.omniture.pageNumber, article.published.toString(), article.lmt.toString(),
                            article.omniture.contentAuthor, getAdUnitId(pageData), article.accessLevel, article.slugId,
                            article.omniture.contentType, article.omniture.contentSource, numOfChars, directory, keywords,
                            article.omniture.contentType, sennightenContentOwner, article.omniture.printid, article.sourceid,
                            article.omniture.leadartSourceid, article.omniture.leadartCredit,
                            article.omniture.screenType,
                            (article.images == null ? 0 : article.images.length));

                }
            } else if (trackingType.equals(ARTICLE_SWIPE)) {
                if (WapoAnalyticsSDK.Analytics.isEnabled()) {
                    WapoAnalyticsSDK.Analytics.getAnalytics().trackArticleSwipe(pageData.getTitle(), article.contentUrl,
                            article.sourceid, article.omniture.pageNumber, article.published.toString(), article.lmt.toString(),
                            sennightenContentOwner, article.id, getAdUnitId(pageData),
                            article.accessLevel, article.slugId, article.omniture.contentType, article.omniture.contentSource,
                            numOfChars, directory, keywords,
                            article.omniture.contentType, sennightenContentOwner, article.omniture.printid, article.sourceid,
                            article.omniture.leadartSourceid, article.omniture.leadartCredit,
                            article.omniture.screenType);
                }
            } else if (trackingType.equals(ARTICLE_SAVE)) {
                if (WapoAnalyticsSDK.Analytics.isEnabled()) {
                    WapoAnalyticsSDK.Analytics.getAnalytics().trackFavorite(pageData.getTitle(), article.omniture.contentAuthor,
                            article.contentUrl, article.sourceid,
                            article.omniture.pageNumber, article.published.toString(), article.lmt.toString(),
                            article.omniture.contentAuthor, article.id, getAdUnitId(pageData),
                            article.accessLevel, article.slugId, article.omniture.contentType, article.omniture.contentSource,
                            numOfChars, directory, keywords,
                            article.omniture.contentType, sennightenContentOwner, article.omniture.printid, article.sourceid,
                            article.omniture.leadartSourceid, article.omniture.leadartCredit,
                            article.omniture.screenType);
                }
            }
        }
    }

    @Override
    public final AdInjector getAdInjector() {
        // Creates a new injector on each call, set up with whether the device is a phone, the
        // app-wide ad info and the section ad key from the launching intent.
        return new WlAdInjector(getApplicationContext(),
                UIUtil.isPhone(getApplicationContext()),
                ((IMainApp) getApplication()).getMainAppController().getAdInfo(),
                getIntent().getStringExtra(PARAM_SECTIONS_AD_KEY));
    }

    @Override
    public final void onArticleLoaded(ArticleModel articleModel, int position) {
        super.onArticleLoaded(articleModel, position);
    }

    @Override
    public final void trackFavorite(final ArticleModel pageData) {
        // Analytics for saving an article is the favourite event.
        getTrackEvent(pageData, ARTICLE_SAVE);

    }

    @Override
    public final void onGalleryClick(final String galleryUrl, final String selectedImageUrl) {
        ArticleModel currentArticleModel = getCurrentArticleModel();
        // Gallery click tracking runs only when the current article's source is native content;
        // the gallery opens either way.
        if (currentArticleModel != null && currentArticleModel.getSource() instanceof NativeContent) {
            trackGalleryClick(((NativeContent) currentArticleModel.getSource()).omniture);
        }
        startActivity(LatGalleryActivity.createGalleryIntent(this, galleryUrl, selectedImageUrl));
    }

    @Override
    public final void onGalleryChildClick(final String galleryUrl, final String photoUrl, final String caption) {

        Intent intent;
        // A null gallery url means the child is a standalone photo, so it opens in single-photo
        // mode with its caption; otherwise gallery mode opens with photoUrl preselected.
        if (galleryUrl != null) {
            intent = LatGalleryActivity.createGalleryIntent(this, galleryUrl, photoUrl);
        } else {
            intent = LatGalleryActivity.createSinglePhotoIntent(this, photoUrl, caption);
        }

        startActivity(intent);

    }

    @Override
    public final void onPhotoClick(final String url, final String caption) {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackGalleyOpen(url);
        }
        startActivity(LatGalleryActivity.createSinglePhotoIntent(this, url, caption));
    }

    @Override
    public final void onPageChanged(final int position, final ArticleModel pageData) {
        super.onPageChanged(position, pageData);
        if (isSwiped) {
            getTrackEvent(pageData, ARTICLE_SWIPE);
        }
        isSwiped = true;
        // if the page was changed we want to check for a paywall
        if (paywallTimeoutHandler == null) {
            paywallTimeoutHandler = new PaywallTimeoutHandler(this);
        }
        paywallTimeoutHandler.removeMessages(MSG_HANDLER_TIMEOUT);
        Message msg = paywallTimeoutHandler.obtainMessage();
        // The wrapper carries the position because the handler includes it in the paywall event.
        msg.obj = new ArticleModelWrapper(pageData, position);
        msg.what = MSG_HANDLER_TIMEOUT;
        paywallTimeoutHandler.sendMessageDelayed(msg, PAYWALL_TIMEOUT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending check when the activity leaves the foreground, so the blocking screen
        // is not launched while paused; the check is not posted again on resume, only on the next
        // page change.
        if (paywallTimeoutHandler != null) {
            paywallTimeoutHandler.removeMessages(MSG_HANDLER_TIMEOUT);
        }
    }

    @Override
    public final void shareArticle(final ArticleModel article
            , final CharSequence subject) {
        super.shareArticle(article, subject);
        // The share event is sent after the superclass has handled the share.
        getTrackEvent(article, ARTICLE_SHARE);
    }

    @Override
    public final void trackOpenNotification(final String articleTitle
            , final String articleSlug
            , final String email
            , final String url
            , final String donotDisturb
            , final String otherNotifications) {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            WapoAnalyticsSDK.Analytics.getAnalytics().trackOpenNotification(articleTitle
                    , articleSlug
                    , email
                    , url
                    , donotDisturb
                    , otherNotifications);
        }

    }

    @Override
    public final void trackGalleryClick(TrackingInfo trackingInfo) {
        if (WapoAnalyticsSDK.Analytics.isEnabled()) {
            // Always reports image index 0, whichever image was tapped.
            WapoAnalyticsSDK.Analytics.getAnalytics().trackGalleryImage(trackingInfo, 0);
        }
    }

    @Override
    public final ArticleTracker getArticleTracker() {
        // Returns a new tracker on each call; its callbacks read and write this activity's
        // eventTriggerState.
        return new ArticleTracker() {
            @Override
            public final void onArticleStartedScrolling(final ArticleModel articleModel) {
                // A null model is ignored.
                if (articleModel == null) {
                    return;
                }
                NativeContent article = (NativeContent) articleModel.getSource();
                TrackingInfo info = article.omniture;
                if (info != null && article != null) {
                    // Copies the content url, or "" when there is none, into the article's own
                    // tracking info object before reporting it, so that object is changed in
                    // place.
                    info.contentURL = article.contentUrl != null ? article.contentUrl : "";
                    if (WapoAnalyticsSDK.Analytics.isEnabled()) {
                        WapoAnalyticsSDK.Analytics.getAnalytics().trackArticleStartedScrolling(info);
                    }
                }
            }

            @Override
            public final void onArticleShown(final ArticleModel articleModel) {
                // Only the first shown article in the activity's life, counting restored state, is
                // tracked as a view; the pages after it are reported as swipes by onPageChanged.
                if (eventTriggerState) {
                    eventTriggerState = false;
                    getTrackEvent(articleModel, ARTICLE_VIEW);
                }
            }
        };

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(TRIGGER_EVENT_VALUE, eventTriggerState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the view-tracking flag so a recreated activity does not track the first
            // view again.
            eventTriggerState = savedInstanceState.getBoolean(TRIGGER_EVENT_VALUE);
        }
        // Calls getExtras without a null check, so the launching intent must carry extras. Sets
        // the static flag that PaywallTimeoutHandler reads.
        mIsFromNotification = getIntent().getExtras().getBoolean("ArticlesActivity.isNotification", false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == ACTION_CODE) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // moving on
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onTrackingEvent(int code, Video video, Object data) {
        super.onTrackingEvent(code, video, data);
        if (videoTracker == null) {
            videoTracker = new LatVideoTracker(this);
        }
        // TrackingType values are plain int fields, so they are compared one by one;
        // full screen, share and error events are not tracked here
        if (code == TrackingType.AD_PLAY_STARTED) {
            if (WapoAnalyticsSDK.Analytics.isEnabled()) {
                WapoAnalyticsSDK.Analytics.getAnalytics().trackVideoAdStart(video.videoName);
            }
        } else if (code == TrackingType.AD_PLAY_COMPLETED) {
            if (WapoAnalyticsSDK.Analytics.isEnabled()) {
                WapoAnalyticsSDK.Analytics.getAnalytics().trackVideoAdStart(video.videoName);
            }
        } else if (code == TrackingType.VIDEO_PERCENTAGE_WATCHED) {
            // For this code data is the watched percentage as an Integer, sent as a fraction: 25
            // becomes 0.25F.
            Integer percentage = (Integer) data;
            if (video.source instanceof VideoItem) {
                VideoItem item = (VideoItem) video.source;
                // Nullable string fields are replaced by "", and the image size is written as
                // width "X" height, so 640 and 360 give "640X360". The same argument pattern is
                // used for complete and start below.
                MeldelioMeasurement.getInstance().trackCurrentVideoPercentage(videoTracker.context,
                        item.title != null ? item.title : "",
                        item.videoSource != null ? item.videoSource : "", "",
                        item.title != null ? item.title : "",
                        item.sourceid != null ? item.sourceid : "", item.getType(),
                        item.videoCredit != null ? item.videoCredit : "",
                        item.videoSlug != null ? item.videoSlug : "",
                        item.videoClassification != null ? item.videoClassification : "",
                        item.videoOwner != null ? item.videoOwner : "", "", 0L,
                        item.getImageWidth() + "X" + item.getImageHeight(),
                        LatVideoTracker.getContentId(item), Long.toString(item.duration),
                        item.videoSource != null ? item.videoSource : "", percentage.intValue() / 100.0F);
            }
        } else if (code == TrackingType.ON_PLAY_COMPLETED) {
            if (video.source instanceof VideoItem) {
                VideoItem item = (VideoItem) video.source;
                MeldelioMeasurement.getInstance().trackVideoComplete(videoTracker.context,
                        item.title != null ? item.title : "",
                        item.videoSource != null ? item.videoSource : "", "",
                        item.title != null ? item.title : "",
                        item.sourceid != null ? item.sourceid : "", item.getType(),
                        item.videoCredit != null ? item.videoCredit : "",
                        item.videoSlug != null ? item.videoSlug : "",
                        item.videoClassification != null ? item.videoClassification : "",
                        item.videoOwner != null ? item.videoOwner : "", "", 0L,
                        item.getImageWidth() + "X" + item.getImageHeight(),
                        LatVideoTracker.getContentId(item), Long.toString(item.duration),
                        item.videoSource != null ? item.videoSource : "",
                        item.getType() != null ? item.getType() : "");
            }
        } else if (code == TrackingType.ON_MUTE) {
            // The mute state comes from data as a Boolean; a null data skips the event.
            if (data != null) {
                boolean muted = (Boolean) data;
                if (video.source instanceof VideoItem) {
                    VideoItem item = (VideoItem) video.source;
                    MeldelioMeasurement.getInstance().trackVideoMuteState(muted,
                            LatVideoTracker.getContentId(item), item.title);
                }
            }
        } else if (code == TrackingType.ON_PLAY_STARTED) {
            if (video.source instanceof VideoItem) {
                VideoItem item = (VideoItem) video.source;
                MeldelioMeasurement.getInstance().trackVideoStart(videoTracker.context,
                        item.title != null ? item.title : "",
                        item.videoSource != null ? item.videoSource : "", "",
                        item.title != null ? item.title : "",
                        item.sourceid != null ? item.sourceid : "", item.getType(),
                        item.videoCredit != null ? item.videoCredit : "",
                        item.videoSlug != null ? item.videoSlug : "",
                        item.videoClassification != null ? item.videoClassification : "",
                        item.videoOwner != null ? item.videoOwner : "", "", 0L,
                        item.getImageWidth() + "X" + item.getImageHeight(),
                        LatVideoTracker.getContentId(item), Long.toString(item.duration),
                        item.videoSource != null ? item.videoSource : "",
                        item.getType() != null ? item.getType() : "");
            }
        }
    }

    /**
     * Pairs a page's model with its pager position so both can travel in one Message.obj.
     */
    public final class ArticleModelWrapper {
        ArticleModel articleModel;
        int position;

        public ArticleModelWrapper(final ArticleModel pageData, final int position) {
            articleModel = pageData;
            this.position = position;
        }
    }

    /**
     * Static and holding only a weak reference, so a message pending for the paywall delay does
     * not keep the activity reachable.
     */
    public static final class PaywallTimeoutHandler extends Handler {
        private WeakReference<LatArticlesActivity> baseActivityRef;

        public PaywallTimeoutHandler(final LatArticlesActivity articlesActivity) {
            super();
            baseActivityRef = new WeakReference<LatArticlesActivity>(articlesActivity);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public final void handleMessage(final Message msg) {
            if (msg.what == MSG_HANDLER_TIMEOUT) {
                ArticleModelWrapper originalMessage = (ArticleModelWrapper) msg.obj;
                LatArticlesActivity activity = baseActivityRef.get();
                // Keywords are joined with a trailing ", " for the paywall event.
                List<String> keywords = ((NativeContent) originalMessage.articleModel.getSource()).omniture.keywords;
                StringBuilder sb = new StringBuilder();
                if (keywords != null) {
                    for (String key : keywords) {
                        sb.append(key + ", ");
                    }
                }
                // Asks the paywall helper about the article's content url and access level; a
                // notification launch then forces the result to false.
                boolean isAtlimit = PaywallHelper.getInstance().isAtLimit(new ArticleMeta(((NativeContent) originalMessage.articleModel.getSource()).contentUrl, originalMessage.articleModel.getAccessLevel()));
                if (mIsFromNotification) {
                    isAtlimit = false;
                }
                if (isAtlimit) {
                    // Chooses the subscriber-only view for "paidOnly" articles and the
                    // limit-reached view otherwise, adds the no_access extra, and starts it for a
                    // result so onActivityResult can close the article.
                    Intent intent = BlockingActivity.getLauncherIntent(activity,
                            (ACCESS_LEVEL_PAID.equals(originalMessage.articleModel.getAccessLevel())) ? Common.BlockingViewType.SubscriberOnly : Common.BlockingViewType.LimitReached);
                    activity.startActivityForResult(intent.putExtra(PARAM_PAYWALL_MAX, NO_ACCESS), ACTION_CODE);
                    NativeContent nativeContent = (NativeContent) originalMessage.articleModel.getSource();
                    Author[] authors = nativeContent.authors;
                    // Authors are joined through their toString with a trailing ", "; a null or
                    // empty array gives "".
                    StringBuilder authorBuilder = new StringBuilder();
                    if (authors != null && authors.length > 0) {
                        for (Author author : authors) {
                            authorBuilder.append(author + ", ");
                        }
                    }
                    if (nativeContent != null) {
                        // Reports the blocked article together with the pager position taken from
                        // the wrapper.
                        WapoAnalyticsSDK.Analytics.getAnalytics().trackPaywallEvents(originalMessage.articleModel.getTitle(),
                                nativeContent.omniture.contentAuthor, nativeContent.contentUrl,
                                nativeContent.published.toString(), nativeContent.lmt.toString(),
                                nativeContent.omniture.contentId, originalMessage.position, nativeContent.sourceid,
                                nativeContent.sourceid,
                                nativeContent.omniture.screenType,nativeContent.slugId,sb.toString(),
                                nativeContent.omniture.contentId,nativeContent.omniture.leadartSourceid,
                                nativeContent.omniture.leadartCredit, nativeContent.omniture.printid,
                                nativeContent.omniture.numberOfChars, authorBuilder.toString(),nativeContent.omniture.contentSource);
                    }
                }

            }
        }
    }

}
