/*
 * Builds analytics hits for the app and sends them to every TrackingManager in sManagers. Each
 * track method takes a fresh map from getNewMap, fills props and evars through the shared setters,
 * then passes it to trackEvent, which sends screen events as states and all others as actions.
 * Static detect methods read device facts such as app version, connection, orientation and user
 * agent. Navigation state is kept in static fields (previous page, section, slug and content type,
 * the push-origin flag, the sent-events set) and in the map getDefaultMap returns, so it carries
 * across calls and instances. sTrackingDataProvider, and for some screens sTranslator, must be
 * assigned before tracking starts.
 */
package com.evrerel.flagship.analyticsbase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.TrackingInfo;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 *
 * Base class used for tracking. Feature implementation is done in subclasses.
 *
 */
public abstract class MeasurementBase {
    private static final String TAG = "MeasurementBase";

    /**
     * Read on every trackEvent and trackPrint call and passed to setAppVersion; detectAppVersion
     * is one source for it.
     */
    public static String appVersion;

    public static String androidVersion;

    public static String zipCode;

    public static String connectionType;

    public static String deviceModel;

    /**
     * Returned unchanged by getUserAgent; detectUserAgent computes a value but does not store it
     * here.
     */
    public static String userAgent;

    public static String deviceOrientation;

    public static String anonymousUserID;

    public static boolean signInStatus;

    public static String pageDirectory;

    public static String articleCmsId;

    public static boolean subscriptionStatus;

    /**
     * When true, trackAppState, trackState and trackEvents log the event or state name plus every
     * key and value of the map before dispatching.
     */
    public static boolean isDebug = false;

    protected static final String PAGE_PRIVACY_POLICY = "privacypolicy";

    protected static final String PAGE_TERMS_OF_USE = "termsofuse";

    protected static final String PAGE_SETTINGS = "front-settings";

    protected static final String PAGE_FAQ = "faq";

    protected static final String PAGE_MAIN = "main";

    protected static final String PAGE_FRONT = "front";

    public final String PAGE_SEARCH = "search";

    public final String PAGE_COMICS = "comics";

    protected static final String PAGE_TOP_STORIES = "top-stories";

    /**
     * Fallback page name: setPageName uses it for a null name or "wp - homepage", and trackEvent
     * uses it as the state name when a map has no page name.
     */
    protected static final String PAGE_FRONT_TOP_STORIES = "front - top-stories";

    /**
     * Ends in a slash, so if it passes through setPageName the slash is stripped and it is
     * recorded as "front - epaper".
     */
    public final String PAGE_PDFPREVIEW = "front - epaper/";

    /**
     * Default prefix for trackPrint page names; the page id or section hash is appended with no
     * separator, as in "epaper - a01".
     */
    public final String PAGE_PDFFULL = "epaper - ";

    /**
     * Joined to a section or to ALERTS to form front page names such as "front - alerts", which
     * trackTapBackToAlerts and trackWithTrackingInfo_ compare against prevPageName.
     */
    public final String PAGE_FRONT_PREFIX = "front - ";

    protected static final String PAGE_CONTACTUS = "contactus";

    protected static final String PAGE_APP_REVIEW = "appreview";

    protected static final String PAGE_GALLERY = "gallery";

    protected static final String PAGE_HELPCENTER = "helpcenter";

    public final String PAGE_SECTION_NAME = "Top News";

    public final String HOMEPAGE_SECTION_NAME = "Homepage";

    protected static final String CONTENT_TYPE_PDF = "pdf";

    public final String CONTENT_TYPE_MAIN = "today's paper";

    public final String CONTENT_TYPE_BLOG = "blog";

    public final String CONTENT_TYPE_ARTICLE = "article";

    public final String CONTENT_TYPE_GALLERY = "gallery";

    public final String CONTENT_TYPE_COMICS = "comics";

    public final String INTERFACE_TYPE_PRINT = "epaper";

    public final String INTERFACE_TYPE_DIGITAL = "digital";

    protected static final String GALLERY_IMAGE_PREFIX = "gallery-image";

    /**
     * Static, so setPayWallArticle on any instance changes what every instance's getPayWallArticle
     * returns.
     */
    protected static String payWallArticle;

    /**
     * One-shot flag: enablePushOrigination sets it, and the next trackWithTrackingInfo_ call
     * consumes it, tagging that hit's path-to-view as "push" and resetting it to false.
     */
    protected static boolean isPushOriginated = false;

    public final String PATH_TO_VIEW_SWIPE = "swipe";

    public final String PATH_TO_VIEW_SECTION_FRONT = "front-section";

    public final String PATH_TO_VIEW_SECTION_FRONT_LIST = "front-section list";

    public final String PATH_TO_VIEW_PUSH_NOTIFICATION = "push";

    public final String PATH_TO_VIEW_PUSH_BREAKING = "banner_breaking-news";

    public final String PATH_TO_VIEW_FRONT = "front";

    public final String PATH_TO_VIEW_BACK = "back";

    public final String PATH_TO_VIEW_MENU = "menu";

    public final String PATH_TO_VIEW_APP_OPEN = "app-open";

    public final String RATING_PROMPT_INLINE = "prompt: in-line rating";
    public final String RATING_PROMPT_INLINE_NO = "answer: in-line rating - not quite";
    public final String RATING_PROMPT_INLINE_YES = "answer: in-line rating - yes";

    public final String RATING_PROMPT_FEEDBACK = "prompt: feedback";
    public final String RATING_PROMPT_FEEDBACK_NO = "answer: feedback - no thanks";
    public final String RATING_PROMPT_FEEDBACK_YES = "answer: feedback -sure";

    public final String RATING_PROMPT_APP_STORE = "prompt: app store rating";
    public final String RATING_PROMPT_APP_STORE_NO = "answer: app store rating - no thanks";
    public final String RATING_PROMPT_APP_STORE_YES = "answer: app store rating - sure";

    public final String PAGE_VIEW_ARTICLE = "articlePage";
    public final String BANNER_TYPE = "adsDisplay";

    public final String PAGE_ALERT_SETTINGS = "alerts settings";

    public final String ALERTS = "alerts";

    public final String LIVE_VIDEO_BANNER = "live-video";

    public final String BREAKING_NEWS_BANNER = "breaking-news";

    /**
     * Shared by all instances; playVideo empties it before each start is reported.
     */
    protected static final EnumSet<Events> eventsSent = EnumSet.noneOf(Events.class);

    protected static String ssorid;

    /**
     * Last page name passed through setPageName, after normalisation; it becomes the previous-page
     * prop only when the next name differs, and trackTapBackToAlerts and trackWithTrackingInfo_
     * read it to choose path-to-view.
     */
    protected static String prevPageName;

    /**
     * Read by getPreviousContentType and setPreviousContentType; while null they yield "" or write
     * no prop.
     */
    protected static String prevContentType;

    protected static String accessLevel;

    /**
     * Replaced by setSectionName only when a new non-null section differs from it.
     */
    protected static String prevSectionName;

    /**
     * Replaced by setPrevSlug only on change, but by setSlug for any non-null slug.
     */
    protected static String prevSlugName;

    /**
     * Turns an Events ordinal into the event to send for the alerts, settings, opt-in, opt-out,
     * paywall and sign-in screens; those methods throw NullPointerException while it is unset.
     */
    public static Translator sTranslator;

    /**
     * Source of orientation, login, premium, night mode, UUID and article count; trackEvent reads
     * it on every call, so it must be assigned before any event is tracked.
     */
    public static TrackingDataProvider sTrackingDataProvider;

    /**
     * Every dispatch and every pause or resume loops over this list in order; with an empty list
     * these calls do nothing.
     */
    public static List<TrackingManager> sManagers = new ArrayList<>();

    /**
     * Last non-null value given to setSite; it starts empty, so calling setSite with null before
     * any real value writes "".
     */
    public String site = "";

    /**
     * Methods implemented by the concrete analytics integration.
     */
    public abstract MeasurementMap getDefaultMap();

    /**
     * Every track method in this class starts from a map obtained here; what defaults it carries
     * is decided by the subclass.
     */
    protected abstract MeasurementMap getNewMap();

    /**
     * Subclass-defined; trackWithTrackingInfo_, trackComics, trackMainScreen and the alerts
     * methods call it with values such as CONTENT_TYPE_ARTICLE or PAGE_FRONT.
     */
    public abstract void setContentType(MeasurementMap map, String type);

    public abstract void setScreenSize(MeasurementMap map, String screenSize);

    public abstract void trackAdIfo(String adName);

    public abstract void setSignInStatus(MeasurementMap map, String signInStatus);

    public abstract void setView(MeasurementMap map, String view);

    public abstract void setPageType(MeasurementMap map, String pageType);

    public abstract void setPageServer(MeasurementMap map, String pageServer);

    public abstract void setContentURL(MeasurementMap map, String contentURL);

    public abstract void setSsorId(MeasurementMap map);

    public abstract void setLinkOrContentType(MeasurementMap map, String contentType);

    public abstract void setGlobalHier(MeasurementMap map, String contentType);

    public abstract void setSiteHier(MeasurementMap map, String contentType);

    public abstract void setTopSection(MeasurementMap map, String contentType);

    public abstract void trackCurrentVideoPercentage(String videoName, int percent);

    public abstract void trackArticleSwipe(String pageName, String contentType, String articleId, String section, String subsection, String author, String headline, String source, String interfaceType, String blogName,
            String pageFormat, String searchKeywords, String channel, long offsetPub, String day, String storyId, String kickerId, String ssorid, String storySubscriptionStatus, String signInStatus, String meterCount, String favOn, String deviceOrientation);

    public abstract void trackArticleView(String pageName, String contentType, String articleId, String section, String subsection,
            String author, String headline, String source, String interfaceType, String blogName, String pageFormat, String searchKeywords, long offsetPub,
            String day, String storyId, String kickerId, String ssorid, String storySubscriptionStatus, String signInStatus, String meterCount,
            String favOn, String deviceOrientation, int wordCount);

    public abstract void trackVideoStart(Context context, String videoName, String videoId, String videoSource, String videoSection, String videoSubsection, String author, String pageTitle, String pageName, String day,
            String blogName, String interfaceType, long offsetPub, String storyId, String kickerId, String ssorid, String signInStatus, String favOn);

    public abstract void trackVideoComplete(Context context, String videoName, String videoId, String videoSource, String videoSection, String videoSubsection, String author, String pageTitle, String pageName, String day,
            String blogName, String interfaceType, long offsetPub, String storyId, String kickerId, String ssorid, String signInStatus, String favOn);

    public abstract void trackCurrentVideoPercentage(Context context, String videoName, String videoId, String videoSource, String videoSection, String videoSubsection, String author, String pageTitle, String pageName, String day,
            String blogName, String interfaceType, long offsetPub, String storyId, String kickerId, String ssorid, String signInStatus, float percent);

    public abstract void trackSearch(String searchString);

    public abstract void trackSectionAppnavigation(String source);

    public abstract void trackSectionFrontView(String section, String contentType, String source, String interfaceType);

    public abstract void trackSavedPageView(String pageName);

    public abstract void trackSettingPage();

    public abstract void trackMenuPageView(String pageName);

    public abstract void trackMenuItemClick(String itemName);

    public abstract void trackArticlePageView(String section, String contentType, String storyId, String channel);

    public abstract void trackNavigation(Context context, String pageView, String errorMessage, String referer, String hockeyAppID,
            String hockeyAppVersionID, String url, NativeContent item, TrackingInfo trackingInfo, int extraInfo);

    public abstract void trackSearchResultsView(String searchString);

    public abstract void trackOpenNotification(String urlType, String url, String receivedTime, String openTime, String primaryMessage,
            String secondaryMessage);

    public abstract void trackVideoEvents(String eventName, Events event);

    public abstract void trackExternalLink(String pageName, String contentURL);

    public abstract void trackFavorite(String contentType, String storyId);

    public abstract void trackFavorite(String pageName, String contentType, String articleId, String section, String subsection, String author, String headline, String source, String interfaceType, String blogName,
            String pageFormat, String searchKeywords, String channel, String day, long offsetPub, String storyId, String kickerId, String ssorid, String storySubscriptionStatus, String signInStatus, String meterCount,
            String favOn, String deviceOrientation, String wordCount);

    public abstract void trackWebArticleClick(String url);

    public abstract void trackShareInfo(String buttonType, String shareMethod, String url, String headline, String section, String subsection, String author, Date publishDate, Date updateDate, long offsetPub,
            String blogName, String pageFormat, String storyId, String kickerId, String ssorid, String storySubscriptionStatus, String signInStatus, String interfaceType, String favOn,
            String contentType, String pageName, String channel, String meterCount);

    public abstract void trackVideoMuteState(boolean muted, String videoName, String errorMessage);

    /**
     * playVideo calls this with a map that already holds the play-head position evar.
     */
    public abstract void trackVideoStart(MeasurementMap _map, String videoName);

    public abstract void trackVideoComplete(String videoName);

    public abstract void trackGalleryLoaded(String pageName, String contentType, String articleId, int index, int count, String galleryTitle, long offsetPub, String storyId, String kickerId, String ssorid,
            String favOn, String accessLevel, String signInStatus);

    public abstract void trackGalleryChange(String pageSource, String pageId, String pageName, int index, int count, String galleryTitle, String channel, String contentSource, String phaseType,
            long offsetPub, String digitalDate, String printDate, String pageLayoutVersion, String screenEdition, String minVersion, String favOn);

    public abstract void trackGalleyOpen(String imageUrl);

    public abstract void trackAlertSettingsPageView(String settingName);

    public abstract void trackPaywallEvents(String paywallType, String pageName, String contentType, String section, String subsection, String author, int meterCount,
            String headline, String source, String interfaceType, String blogName, String pageFormat, String channel, String storyId, String kickerId, String ssorid,
            long offsetPub, String signInStatus, String favOn);

    public abstract void trackRestaurantFavorite(Context _context, boolean fromDetail, String id, String restaurantName, String previousContentType, int index, String contentTypeIfDetail);

    public abstract void trackRestaurantSectionFrontView(Context _context, boolean isRestaurantFront, String id, String restaurantName);

    public abstract void trackRestaurantFavoritePageView(Context _context, boolean isRestaurantFront, String id, String restaurantName);

    public abstract void trackRestaurantDescriptionView(Context _context, boolean isRestaurantFront, String id, String restaurantName, String previousContentType, int index, String contentTypeIfDetail);

    public abstract void trackRestaurantMapPageView(Context _context, boolean isRestaurantFront, String id, String restaurantName);

    /**
     * Tracking Id for the app.
     */
    public final String TRACKING_ID = "tid=a_classic-android";

    /**
     * Default Measurement Map to reduce duplicate code usage.
     */
    protected static MeasurementMap defaultMap;

    /**
     * Reads versionName for this package through the PackageManager; any exception, including a
     * missing package, is logged and "unknown" is returned instead.
     */
    public static String detectAppVersion(Context context) {
        String versionNumber = "unknown";
        try {
            versionNumber = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (Exception e) {
            Log.e(TAG, "Cannot read app version. " + e.getMessage());
        }
        return versionNumber;
    }

    public static String detectAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Uses the system Resources rather than the context's, giving width by height in pixels, such
     * as "1080x1920".
     */
    protected static String detectScreenSize() {
        return String.valueOf(Resources.getSystem().getDisplayMetrics().widthPixels) + "x" + String.valueOf(Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    /**
     * Maps the active network from ConnectivityManager: no active network gives "offline", mobile
     * gives "cellular", Wi-Fi gives "wifi", and any other type, such as Ethernet or Bluetooth,
     * gives "unknown".
     */
    public static String detectConnectionType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connMgr.getActiveNetworkInfo();
        String type = "offline";
        if (ni != null) {
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    type = "cellular";
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    type = "wifi";
                    break;
                default:
                    type = "unknown";
                    break;
            }
        }
        return type;
    }

    /**
     * Only landscape and portrait are named; an undefined or any other configuration value falls
     * through to "unknown".
     */
    public static String detectOrientation(Context context) {
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return "landscape";
            case Configuration.ORIENTATION_PORTRAIT:
                return "portrait";
        }
        return "unknown";
    }

    /**
     * From API 17 the platform's getDefaultUserAgent is used; if it throws, the http.agent system
     * property is returned, or "" when that property is unset.
     */
    public static String detectUserAgent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                return System.getProperty("http.agent", "");
            }
        }
        // Older platforms: build a WebSettings instance through its hidden constructor
        try {
            // Looks up the (Context, WebView) constructor reflectively and calls it with a null
            // WebView; the finally block restores accessibility whether or not construction
            // succeeds.
            Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
            constructor.setAccessible(true);
            try {
                WebSettings settings = constructor.newInstance(context, null);
                return settings.getUserAgentString();
            } finally {
                constructor.setAccessible(false);
            }
        } catch (Exception e) {
            // If any step of the reflective path fails, a real WebView is created just to read the
            // user agent from its settings.
            return new WebView(context).getSettings().getUserAgentString();
        }
    }

    /**
     * Returns the highest milestone reached, with percent on a 0 to 100 scale: 80 gives the 75
     * event, exactly 50 gives the 50 event, and 24.9 or 0.8 gives null, so callers must handle
     * null below 25.
     */
    protected static Events getVideoMilestoneMapping(float percent) {
        if (percent >= 75.0F) {
            return Events.EVENT_VIDEO_PLAYED_75;
        }
        if (percent >= 50.0F) {
            return Events.EVENT_VIDEO_PLAYED_50;
        }
        if (percent >= 25.0F) {
            return Events.EVENT_VIDEO_PLAYED_25;
        }
        return null;
    }

    /**
     * Pause collection of data in Analytics.
     */
    public void pauseCollection() {
        // Forwards to each registered manager in list order; nothing happens when none are
        // registered.
        for (TrackingManager manager : sManagers) {
            manager.pauseCollection();
        }
    }

    /**
     * Passes the activity to each manager, in the same order as pauseCollection.
     */
    public void resumeCollection(Activity activity) {
        for (TrackingManager manager : sManagers) {
            manager.resumeCollection(activity);
        }
    }

    /**
     * Sends a print page view as a state straight through trackAppState rather than trackEvent, so
     * it adds orientation and app version itself and skips the clearDefaultValues step.
     */
    public void trackPrint(String section, String pageName, String pageId) {
        MeasurementMap map = getNewMap();

        // A null page name becomes PAGE_PDFFULL; the page id, or failing that the section's
        // hashCode, is appended with no separator, so a null name with page id "A01" ends as
        // "epaper - a01", and a section alone adds a possibly negative integer.
        if (pageName == null) {
            pageName = PAGE_PDFFULL;
        }
        if (pageId != null) {
            pageName += pageId;
        } else if (section != null) {
            pageName += section.hashCode();
        }
        setPageName(map, pageName.toLowerCase());
        setContentSource(map, section);
        setChannel(map, INTERFACE_TYPE_PRINT);
        setInterface(map, INTERFACE_TYPE_PRINT);
        setOrientation(map, sTrackingDataProvider.isPortrait() ? "portrait" : "landscape");
        setAppVersion(map, appVersion);

        // The name is read back from the map because setPageName may have changed it, for example
        // by stripping slashes, and the state name must match what was stored.
        String pageNameStr = (String) map.getEvar(Evars.PAGE_NAME.getVariable());
        trackAppState(map, pageNameStr);
    }

    /**
     * Builds the page name as the optional lowercased edition and " - ", then "epaper", then page
     * id or section hash with no separator: edition "Sunday" with page id "B2" gives "sunday -
     * epaperb2".
     */
    public void trackPrintDownload(String section, String edition, String pageId) {
        MeasurementMap map = getNewMap();

        String pageName = INTERFACE_TYPE_PRINT;
        if (edition != null) {
            pageName = edition.toLowerCase() + " - " + pageName;
        }
        if (pageId != null) {
            pageName += pageId;
        } else if (section != null) {
            pageName += section.hashCode();
        }

        setPageName(map, pageName.toLowerCase());
        setContentSource(map, section);
        setChannel(map, INTERFACE_TYPE_PRINT);
        setInterface(map, INTERFACE_TYPE_PRINT);
        trackEvent(map, Events.EVENT_PRINT_DOWNLOAD);
    }

    public void trackPrintTutorial() {
        MeasurementMap map = getNewMap();
        setPageName(map, "tutorial");
        setChannel(map, INTERFACE_TYPE_PRINT);
        setInterface(map, INTERFACE_TYPE_PRINT);
        trackEvent(map, Events.EVENT_PRINT_TUTORIAL_VIEWED);
    }

    /**
     * The help center, privacy, terms, contact and FAQ views each set only the page name and send
     * EVENT_SCREEN, which trackEvent routes as a state named after that page.
     */
    public void trackHelpCenter() {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_HELPCENTER);
        trackEvent(map, Events.EVENT_SCREEN);
    }

    public void trackPrivacyPolicy() {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_PRIVACY_POLICY);
        trackEvent(map, Events.EVENT_SCREEN);
    }

    public void trackTermsOfUse() {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_TERMS_OF_USE);
        trackEvent(map, Events.EVENT_SCREEN);
    }

    public void trackContactUs() {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_CONTACTUS);
        trackEvent(map, Events.EVENT_SCREEN);
    }

    public void trackFaq() {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_FAQ);
        trackEvent(map, Events.EVENT_SCREEN);
    }

    /**
     * The position is recorded as the content source.
     */
    public void trackMainScreen(String position) {
        MeasurementMap map = getNewMap();
        setContentSource(map, position);
        setContentType(map, CONTENT_TYPE_MAIN);
        setPageName(map, PAGE_MAIN);
        trackEvent(map, Events.EVENT_SCREEN);
    }

    /**
     * The page name is the series title, or the seriesId hash when there is no title, so seriesId
     * must be non-null whenever seriesTitle is null; a chapter is prefixed, so chapter "Part 2"
     * and title "Tales" give "part 2 - tales".
     */
    public void trackComics(String seriesId, String author, String chapter, String seriesTitle) {
        MeasurementMap map = getNewMap();
        String pageName = seriesTitle != null ? seriesTitle : "" + seriesId.hashCode();
        if (chapter != null) {
            pageName = chapter.toLowerCase() + " - " + pageName;
        }
        setPageName(map, pageName.toLowerCase());
        setContentSource(map, seriesId);
        setContentAuthor(map, author);
        // The subsection is "comic - " plus the lowercased chapter, or "comic - unknown"; it is
        // sent both as the comics subsection and as the channel, where setChannel also copies it
        // into the site section and the default map.
        String comicsSubsection = "comic - " + (chapter != null ? chapter.toLowerCase() : "unknown");
        comicsSubsection = comicsSubsection.toLowerCase();
        setComicsSubsection(map, comicsSubsection);
        setChannel(map, comicsSubsection);
        setInterface(map, INTERFACE_TYPE_DIGITAL);
        setContentType(map, PAGE_COMICS);
        trackEvent(map, Events.EVENT_SCREEN);
    }

    /**
     * The page name is "front - " plus the raw section, so a null section gives "front - null",
     * while the channel is skipped in that case because setChannel ignores null.
     */
    public void trackTapPushArticle(String section, String contentType) {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_FRONT_PREFIX + section);
        setChannel(map, section);
        setContentType(map, contentType);
        setPathToView(map, "alerts");
        trackEvent(map, Events.EVENT_SCREEN);
    }

    /**
     * The Events ordinal goes through sTranslator, which chooses the event actually sent; the
     * settings, opt-in, opt-out, paywall, registration-submitted, authentication and
     * forgot-password views use the same pattern.
     */
    public void trackAlertsPageView() {
        MeasurementMap map = getNewMap();
        setPageName(map, "front - " + ALERTS);
        setChannel(map, ALERTS);
        setContentType(map, PAGE_FRONT);
        setPathToView(map, "frontbutton");
        trackEvent(map, sTranslator.getEventScreen(Events.EVENT_ALERTS_VIEW.ordinal()));
    }

    public void trackSettingsPageView() {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_SETTINGS);
        setChannel(map, "settings");
        setContentType(map, PAGE_FRONT);
        trackEvent(map, sTranslator.getEventScreen(Events.EVENT_SETTINGS_VIEW.ordinal()));
    }

    /**
     * Sends only when a previous page is known and it is not already the alerts front, compared
     * case-insensitively; since setPageName then stores the alerts front as prevPageName, an
     * immediate second call sends nothing.
     */
    public void trackTapBackToAlerts() {
        if (prevPageName != null && !prevPageName.equalsIgnoreCase(PAGE_FRONT_PREFIX + ALERTS)) {
            MeasurementMap map = getNewMap();
            setPageName(map, PAGE_FRONT_PREFIX + ALERTS);
            setChannel(map, ALERTS);
            setContentType(map, PAGE_FRONT);
            setPathToView(map, "backtofront");
            trackEvent(map, Events.EVENT_SCREEN);
        }
    }

    /**
     * Recorded on the alerts front page with push action "turn-on".
     */
    public void trackEnableNotifications() {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_FRONT_PREFIX + ALERTS);
        setChannel(map, ALERTS);
        setContentType(map, PAGE_FRONT);
        setPushAction(map, "turn-on");
        trackEvent(map, Events.EVENT_TOGGLE_NOTIFICATIONS);
    }

    public void trackEnableAlerts() {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_ALERT_SETTINGS);
        setChannel(map, ALERTS);
        setContentType(map, PAGE_ALERT_SETTINGS);
        setPushAction(map, "enable");
        setContentType(map, "settings");
        trackEvent(map, Events.EVENT_TOGGLE_NOTIFICATIONS);
    }

    public void trackDisableAlerts() {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_ALERT_SETTINGS);
        setChannel(map, ALERTS);
        setContentType(map, PAGE_ALERT_SETTINGS);
        setPushAction(map, "disable");
        setContentType(map, "settings");
        trackEvent(map, Events.EVENT_TOGGLE_NOTIFICATIONS);
    }

    /**
     * The topic goes into the subscribed-topics evar; trackOptOut sends the same fields with the
     * opt-out event.
     */
    public void trackOptIn(String topic) {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_ALERT_SETTINGS);
        setChannel(map, ALERTS);
        setContentType(map, "settings");
        setSubscribedTopics(map, topic);
        trackEvent(map, sTranslator.getEventScreen(Events.EVENT_ALERTS_OPT_IN.ordinal()));
    }

    public void trackOptOut(String topic) {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_ALERT_SETTINGS);
        setChannel(map, ALERTS);
        setContentType(map, "settings");
        setSubscribedTopics(map, topic);
        trackEvent(map, sTranslator.getEventScreen(Events.EVENT_ALERTS_OPT_OUT.ordinal()));
    }

    /**
     * Writes the same value to both the prop and the evar slot, a pattern several setters below
     * share.
     */
    public void setAppVersion(MeasurementMap map, String appVersion) {
        map.setProp(Props.APP_VERSION_NUMBER.getVariable(), appVersion);
        map.setEvar(Evars.APP_VERSION_NUMBER.getVariable(), appVersion);

    }

    public void setAnalyticsId(MeasurementMap map, String id) {
        map.setProp(Props.ANALYTICS_ID.getVariable(), id);
    }

    public void setCountry(MeasurementMap map, String country) {
        map.setProp(Props.COUNTRY.getVariable(), country);
    }

    public void setAnonymoUsuserID(MeasurementMap map, String anonymousUserID) {
        map.setProp(Props.ANONYMOUS_USER_ID.getVariable(), anonymousUserID);
        map.setEvar(Evars.ANONYMOUS_USER_ID.getVariable(), anonymousUserID);
    }

    public void setZipCode(MeasurementMap map, String zip) {
        map.setEvar(Evars.ZIP_CODE.getVariable(), zip);
        map.setProp(Props.ZIP_CODE.getVariable(), zip);
    }

    /**
     * Writes to the map from getDefaultMap rather than to a per-hit map, as setUUID does.
     */
    public void setSignInMedium(String signInMedium) {
        MeasurementMap map = getDefaultMap();
        map.setEvar(Evars.SIGNIN_MEDIUM.getVariable(), signInMedium);
        map.setProp(Props.SIGNIN_MEDIUM.getVariable(), signInMedium);
    }

    public void setDetailedType(MeasurementMap map, String type) {
        map.setProp(Props.USER_DETAILED_TYPE.getVariable(), type);
    }

    public void setBirthYear(MeasurementMap map, String birthYear) {
        map.setProp(Props.BIRTH_YEAR.getVariable(), birthYear);
    }

    public void setNewspaperSubsriptionStatus(MeasurementMap map, String status) {
        map.setProp(Props.USER_NEWSPAPER_SUBSCRIPTION_STATUS.getVariable(), status);
    }

    public void setUUID(String UUID) {
        MeasurementMap map = getDefaultMap();
        map.setProp(Props.USER_DEVICE_ID.getVariable(), UUID);
        map.setEvar(Evars.USER_DEVICE_ID.getVariable(), UUID);
    }

    /**
     * Sends the logged-in user id, or "" when the provider reports no logged-in user.
     */
    public void setUserName(MeasurementMap map) {
        String userName = "";
        if (sTrackingDataProvider.isWpUserLoggedIn()) {
            userName = sTrackingDataProvider.getLoggedInUserId();
        }
        map.setProp(Props.USER_NAME.getVariable(), userName);
    }

    public void setUserAgent(MeasurementMap map, String userAgent) {
        map.setEvar(Evars.USER_AGENT.getVariable(), userAgent);
        map.setProp(Props.USER_AGENT.getVariable(), userAgent);
    }

    public void setConnectionType(MeasurementMap map, String connectionType) {
        map.setProp(Props.CONNECTION_TYPE.getVariable(), connectionType);
    }

    public void setAndroidVersion(MeasurementMap map, String androidVersion) {
        map.setEvar(Evars.ANDROID_VERSION.getVariable(), androidVersion);
        map.setProp(Props.ANDROID_VERSION.getVariable(), androidVersion);
    }

    public void setOrientation(MeasurementMap map, String orientation) {
        map.setProp(Props.ORIENTATION.getVariable(), orientation);
        map.setEvar(Evars.ORIENTATION.getVariable(), orientation);
    }

    /**
     * The stored slug is replaced only by a non-null slug that differs from it, and the old one is
     * first written as the previous-slug prop; the evar, prop and default-map evar then receive
     * the given slug, null included.
     */
    public void setPrevSlug(MeasurementMap map, String slug) {
        if (slug != null && !slug.equals(prevSlugName)) {
            setPreviousSlug(map);
            prevSlugName = slug;
        }
        map.setEvar(Evars.PREV_SLUG.getVariable(), slug);
        map.setProp(Props.PREV_SLUG.getVariable(), slug);
        getDefaultMap().setEvar(Evars.PREV_SLUG.getVariable(), slug);
    }

    public void enablePushOrigination() {
        isPushOriginated = true;
    }

    public void setPathToView(MeasurementMap map, String pathToView) {
        map.setEvar(Evars.PATH_TO_VIEW.getVariable(), pathToView);
        map.setProp(Props.PATH_TO_VIEW.getVariable(), pathToView);
    }

    /**
     * A null channel leaves both maps untouched, so the default map keeps the previous channel.
     */
    public void setChannel(MeasurementMap map, String channel) {

        if (channel == null) {
            return;
        }

        // An "atab -" prefix is removed, so "atab - sports" becomes "sports".
        if (channel.trim().startsWith("atab -")) {
            channel = channel.replace("atab -", "").trim();
        }

        // Both replacements act on any substring, in this order, so "wp - homepage" becomes "front
        // - homepage" and then "front - top-stories".
        channel = channel.replace("wp", "front");
        channel = channel.replace("homepage", "top-stories");

        // The normalised channel is stored in the default map and the given map, and also copied
        // into the site-section evar of the given map.
        getDefaultMap().setEvar(Evars.CHANNEL.getVariable(), channel);
        map.setEvar(Evars.CHANNEL.getVariable(), channel);

        setSiteSection(map, channel);
    }

    public void setPageFormat(MeasurementMap map, String pageFormat) {
        map.setProp(Props.PAGE_FORMAT.getVariable(), pageFormat);
    }

    /**
     * The title is also stored in the default map's page-title evar.
     */
    public void setPageTitle(MeasurementMap map, String pageTitle) {
        map.setEvar(Evars.PAGE_TITLE.getVariable(), pageTitle);
        map.setProp(Props.PAGE_TITLE.getVariable(), pageTitle);
        getDefaultMap().setEvar(Evars.PAGE_TITLE.getVariable(), pageTitle);
    }

    public void setBlogName(MeasurementMap map, String blogName) {
        map.setEvar(Evars.BLOG_NAME.getVariable(), blogName);
        map.setProp(Props.BLOG_NAME.getVariable(), blogName);
    }

    public void setSearchKeywords(MeasurementMap map, String keywords) {
        map.setEvar(Evars.SEARCHED_KEYWORD.getVariable(), keywords);
        map.setProp(Props.SEARCHED_KEYWORD.getVariable(), keywords);
    }

    public void closeVideo(String videoName) {
    }

    public void openVideo(String videoName, double videoPosition, String breakingClose) {
    }

    /**
     * Empties the shared eventsSent set before reporting the start, then hands the subclass's
     * trackVideoStart a map carrying the play-head position.
     */
    public void playVideo(String videoName, double videoPosition) {
        MeasurementMap map = getNewMap();
        eventsSent.clear();
        map.setEvar(Evars.PLAY_HEAD_TIME.getVariable(), String.valueOf(videoPosition));
        trackVideoStart(map, videoName);
    }

    public void stopVideo(String videoName, double videoPosition) {

        MeasurementMap map = getNewMap();
        map.setEvar(Evars.PLAY_HEAD_TIME.getVariable(), String.valueOf(videoPosition));
        trackVideoComplete(videoName);
    }

    public void trackVideoAdStart(String videoName) {
        MeasurementMap map = getNewMap();
        setVideoName(map, videoName);
        trackEvents(map, Events.EVENT_VIDEO_AD_START.getVariable());
    }

    public void trackVideoAdComplete(String videoName) {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_VIDEO_AD_COMPLETE.getVariable());
    }

    /**
     * The single share value is written as the social-share evar and, through the subclass, as the
     * content URL.
     */
    public void trackShare(String socialShare) {
        MeasurementMap map = getNewMap();
        setSocialShare(map, socialShare);
        setContentURL(map, socialShare);
        trackEvents(map, Events.EVENT_SHARE.getVariable());
    }

    public void trackShare(String socialShare, String socialNetwork, String pageName) {
        MeasurementMap map = getNewMap();
        setPageName(map, pageName);
        setSocialShare(map, socialShare);
        setSocialNetwork(map, socialNetwork);
        trackEvents(map, Events.EVENT_SHARE.getVariable());
    }

    /**
     * The page name goes straight into the site-section evar; setPageName is not called, so
     * prevPageName stays as it was.
     */
    public void trackSectionSwipe(String pageName, String pathToView) {
        MeasurementMap map = getNewMap();
        setPathToView(map, pathToView);
        map.setEvar(Evars.SITE_SECTION.getVariable(), pageName);
        trackEvent(map, Events.EVENT_ARTICLE_SWIPE);
    }

    public void setSocialShare(MeasurementMap map, String share) {
        map.setEvar(Evars.SOCIAL_SHARE.getVariable(), share);
    }

    public void trackSubscriptionClicked() {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_SUBSCRIPTION_CLICKED.getVariable());
    }

    public void trackSubscriptionRestored() {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_SUBSCRIPTION_RESTORED.getVariable());
    }

    public void trackSubscriptionPurchased() {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_SUBSCRIPTION_PURCHASED.getVariable());
    }

    public void trackIAPSubscriptionLinked() {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_IAP_SUBSCRIPTION_LINKED.getVariable());
    }

    public void trackPaywallShown() {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_PAYWALL_OVERLAY.getVariable());
    }

    public void trackPaywallDismissed() {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_PAY_CLOSE_OVERLAY.getVariable());
    }

    public void trackRegistrationAttempt() {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_REGISTRATION_ATTEMPT.getVariable());

    }

    public void trackRegistrationSelected() {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_REGISTRATION_SELECTED.getVariable());

    }

    public void trackRegistrationSuccessful() {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_REGISTRATION_SUCCESSFUL.getVariable());

    }

    public void trackSignInAttempt() {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_CLICK_SIGNIN_ATTEMPT.getVariable());
    }

    public void trackSignInSuccessful() {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_SIGNIN_SUCCESSFUL.getVariable());
    }

    public void trackPaywallView() {
        MeasurementMap map = getNewMap();
        trackEvent(map, sTranslator.getEventScreen(Events.EVENT_PAYWALL_VIEW.ordinal()));
    }

    public void trackRegistrationSubmittedView() {
        MeasurementMap map = getNewMap();
        trackEvent(map, sTranslator.getEventScreen(Events.EVENT_REGISTRATION_SUBMITTED_VIEW.ordinal()));
    }

    public void trackAuthenticationView() {
        MeasurementMap map = getNewMap();
        trackEvent(map, sTranslator.getEventScreen(Events.EVENT_AUTHENTICATION_VIEW.ordinal()));
    }

    public void trackForgotPasswordView() {
        MeasurementMap map = getNewMap();
        trackEvent(map, sTranslator.getEventScreen(Events.EVENT_FORGET_PASSWORD_VIEW.ordinal()));
    }

    /**
     * Writes the section directly into the site-section evar without touching prevSectionName.
     */
    public void trackSectionStartedScrolling(String section) {
        MeasurementMap map = getNewMap();
        map.setEvar(Evars.SITE_SECTION.getVariable(), section);
        trackEvents(map, Events.EVENT_SECTION_STARTED_SCROLLING.getVariable());
    }

    /**
     * Fills the map with the same article fields as trackArticle, so it also consumes a pending
     * push-origin flag.
     */
    public void trackArticleStartedScrolling(TrackingInfo trackingInfo) {
        MeasurementMap map = getNewMap();
        trackWithTrackingInfo_(map, trackingInfo);
        trackEvent(map, Events.EVENT_ARTICLE_STARTED_SCROLLING);
    }

    public void setSubscribedTopics(MeasurementMap map, String topic) {
        map.setEvar(Evars.SUBSCRIBED_TOPICS.getVariable(), topic);
    }

    public void trackNotificationReceived(String pushNotificationId, String pushUrl) {
        MeasurementMap map = getNewMap();
        setPushNotificationID(map, pushNotificationId);
        setPushUrl(map, pushUrl);
        trackEvent(map, Events.EVENT_PUSH_RECEIVED);
    }

    public void setPushKicker(MeasurementMap map, String kicker) {
        map.setProp(Props.PUSH_KICKER.getVariable(), kicker);
    }

    public void setPushUrl(MeasurementMap map, String url) {
        map.setEvar(Evars.PUSH_URL.getVariable(), url);
    }

    public void setPushNotificationID(MeasurementMap map, String pushNotificationId) {
        map.setEvar(Evars.PUSH_NOTIFICATION_ID.getVariable(), pushNotificationId);
    }

    public void setPushAction(MeasurementMap map, String pushAction) {
        map.setEvar(Evars.PUSH_ACTION.getVariable(), pushAction);
    }

    public void setPushType(MeasurementMap map, String pushType) {
        map.setEvar(Evars.PUSH_TYPE.getVariable(), pushType);
    }

    public void setPushHeadline(MeasurementMap map, String headline) {
        map.setEvar(Evars.PUSH_HEADLINE.getVariable(), headline);
    }

    public void setPushTimestamp(MeasurementMap map, String timestamp) {
        map.setProp(Props.PUSH_TIMESTAMP.getVariable(), timestamp);
    }

    /**
     * Writes the static field shared by every instance.
     */
    public void setPayWallArticle(String url) {
        this.payWallArticle = url;
    }

    /**
     * Returns "" rather than null when no article has been set.
     */
    public String getPayWallArticle() {
        if (this.payWallArticle != null) {
            return this.payWallArticle;
        } else {
            return "";
        }
    }

    /**
     * Unlike setMenuName and trackLiveImageToggle, this leaves the menu name in the default map
     * until something else overwrites or clears it.
     */
    public void setMenuNameInDefaultMap(String menuName) {
        getDefaultMap().setEvar(Evars.MENU_NAME.getVariable(), menuName);
    }

    /**
     * The type is placed in the default map only while the menu event is sent and is then set back
     * to null, so it does not remain there for later hits.
     */
    public void trackLiveImageToggle(String type) {
        getDefaultMap().setEvar(Evars.MENU_NAME.getVariable(), type);
        trackEvents(getNewMap(), Events.EVENT_MENU.getVariable());
        //Clear out the Menu Name from DefaultMap.
        getDefaultMap().setEvar(Evars.MENU_NAME.getVariable(), null);
    }

    public void trackMenuClick() {
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_MENU.getVariable());
    }

    /**
     * Same set, send, clear order as trackLiveImageToggle, applied to the banners evar.
     */
    public void trackBannersDisplayedEvent(String banners) {
        getDefaultMap().setEvar(Evars.BANNERS.getVariable(), banners);
        MeasurementMap map = getNewMap();
        trackEvents(map, Events.EVENT_BANNER_DISPLAYED.getVariable());
        //Clear out Banners Evar.
        getDefaultMap().setEvar(Evars.BANNERS.getVariable(), null);
    }

    /**
     * A null name becomes PAGE_FRONT_TOP_STORIES; slashes are then removed anywhere, so "front -
     * epaper/" becomes "front - epaper".
     */
    public void setPageName(MeasurementMap map, String pageName) {
        if (pageName == null) {
            pageName = PAGE_FRONT_TOP_STORIES;
        }
        pageName = pageName.replace("/", "");

        // Checked after slash removal and without regard to case, so "WP - Homepage" also maps to
        // "front - top-stories".
        if (pageName.equalsIgnoreCase("wp - homepage")) {
            pageName = PAGE_FRONT_TOP_STORIES;
        }

        // The old name is written as the previous-page prop only when the page changes, so sending
        // the same page twice never reports it as its own predecessor.
        if (!pageName.equals(prevPageName)) {
            setPreviousPageName(map);
            prevPageName = pageName;
        }
        map.setEvar(Evars.PAGE_NAME.getVariable(), pageName);
        map.setProp(Props.PAGE_NAME.getVariable(), pageName);
        map.setEvar(Evars.PAGENAME.getVariable(), pageName);

        // Defaulting the PageName into the Default Map
        getDefaultMap().setEvar(Evars.PAGENAME.getVariable(), pageName);
    }

    /**
     * Returns "" instead of null; getPreviousContentType and getPreviousSectionName follow the
     * same rule.
     */
    public String getPreviousPageName() {
        if (prevPageName != null) {
            return prevPageName;
        } else {
            return "";
        }
    }

    /**
     * Writes nothing until a page has been seen.
     */
    public void setPreviousPageName(MeasurementMap map) {
        if (prevPageName != null) {
            map.setProp(Props.PREV_PAGE.getVariable(), prevPageName);
        }
    }

    public String getPreviousContentType() {
        if (prevContentType != null) {
            return prevContentType;
        } else {
            return "";
        }
    }

    public void setPreviousContentType(MeasurementMap map) {
        if (prevContentType != null) {
            map.setProp(Props.PREV_CONTENT_TYPE.getVariable(), prevContentType);
        }
    }

    public void setPreviousSectionName(MeasurementMap map) {
        if (prevSectionName != null) {
            map.setProp(Props.PREV_SECTION.getVariable(), prevSectionName);
        }
    }

    public String getPreviousSectionName() {
        if (prevSectionName != null) {
            return prevSectionName;
        } else {
            return "";
        }
    }

    /**
     * A null section is ignored entirely; otherwise the previous section is written only on
     * change, as setPageName does for pages.
     */
    public void setSectionName(MeasurementMap map, String sectionName) {
        if (sectionName != null) {
            if (!sectionName.equals(prevSectionName)) {
                setPreviousSectionName(map);
                prevSectionName = sectionName;
            }
            map.setEvar(Evars.SITE_SECTION.getVariable(), sectionName);
        }
    }

    /**
     * Null becomes "unknown", giving "front - unknown"; "Sports" gives "front - sports".
     */
    protected String getPageNameForSection(String section) {
        String pageName;
        if (section == null) {
            section = "unknown";
        }
        pageName = PAGE_FRONT_PREFIX + section.toLowerCase();

        return pageName;
    }

    public void setSection(MeasurementMap map, String section) {
        map.setEvar(Evars.SECTION_NAME.getVariable(), section);
    }

    /**
     * Unlike setPrevSlug, this overwrites prevSlugName without writing a previous-slug prop, so a
     * following setPrevSlug with the same slug sees no change.
     */
    public void setSlug(MeasurementMap map, String slug) {
        if (slug == null) {
            return;
        }

        prevSlugName = slug;
        map.setProp(Props.SLUG.getVariable(), slug);
    }

    /**
     * Writes nothing until a slug has been stored.
     */
    public void setPreviousSlug(MeasurementMap map) {
        if (prevSlugName != null) {
            map.setProp(Props.PREV_SLUG.getVariable(), prevSlugName);
        }
    }

    public void setVideoSubsection(MeasurementMap map, String subsection) {
        map.setEvar(Evars.VIDEO_SUBSECTION.getVariable(), subsection);
    }

    public void setVideoSection(MeasurementMap map, String section) {
        map.setEvar(Evars.VIDEO_SECTION.getVariable(), section);
    }

    public void setVideoSource(MeasurementMap map, String source) {
        map.setEvar(Evars.VIDEO_SOURCE.getVariable(), source);
    }

    public void setVideoDomain(MeasurementMap map, String domain) {
        map.setEvar(Evars.VIDEO_DOMAIN.getVariable(), domain);
    }

    public void setVideoAdDetails(MeasurementMap map, String videoDetails) {
        map.setEvar(Evars.VIDEO_AD_DETAILS.getVariable(), videoDetails);
    }

    public void setVideoPlayerType(MeasurementMap map, String playerType) {
        map.setEvar(Evars.VIDEO_PLAYER_TYPE.getVariable(), playerType);
    }

    public void setVideoName(MeasurementMap map, String videoName) {
        map.setEvar(Evars.VIDEO_NAME.getVariable(), videoName);
    }

    public void setVideoPrevious(MeasurementMap map, String previous) {
        map.setEvar(Evars.VIDEO_PREV_NAME.getVariable(), previous);
    }

    public void setVideoBrowser(MeasurementMap map, String browser) {
        map.setEvar(Evars.VIDEO_BROWSER.getVariable(), browser);
    }

    /**
     * After this runs, the default map's menu-name evar is null whatever it held before, including
     * a value left by setMenuNameInDefaultMap.
     */
    public void setMenuName(MeasurementMap map, String menuName) {
        MeasurementMap defaultMap = getDefaultMap();
        defaultMap.setEvar(Evars.MENU_NAME.getVariable(), menuName);
        //We set the MenuName in the both DefaultMap and in the returned Map
        map.setEvar(Evars.MENU_NAME.getVariable(), menuName);
        //Clear the MenuName Evar from the DefaultMap
        defaultMap.setEvar(Evars.MENU_NAME.getVariable(), null);
    }

    private void setSocialNetwork(MeasurementMap map, String socialNetwork) {
        map.setEvar(Evars.SOCIAL_NETWORK.getVariable(), socialNetwork);
    }

    public void setPagination(MeasurementMap map, String pagination) {
        map.setEvar(Evars.PAGINATION.getVariable(), pagination);
    }

    public void setExternalLink(MeasurementMap map, String link) {
        map.setEvar(Evars.EXTERNAL_LINK.getVariable(), link);
    }

    /**
     * The meter-count evar and prop come from the provider's current article count, so 3 gives
     * "3"; the two rule evars are written as name=count strings.
     */
    public void setMeterCount(MeasurementMap map) {
        String meterCount = Integer.toString(sTrackingDataProvider.getCurrentArticleCount());

        String rollingMeterCount = Integer.toString(0);
        String zeuzMeterCount = Integer.toString(0);

        map.setEvar(Evars.METER_COUNT.getVariable(), meterCount);
        map.setProp(Props.METER_COUNT.getVariable(), meterCount);
        map.setEvar(Evars.METER_COUNT_RULE1.getVariable(), "politics-opinions" + "=" + zeuzMeterCount);
        map.setEvar(Evars.METER_COUNT_RULE2.getVariable(), "rolling-meter" + "=" + rollingMeterCount);

    }

    /**
     * trackEvent calls this on the default map after each dispatch, resetting its path-to-view to
     * null.
     */
    protected void clearDefaultValues(MeasurementMap map) {
        setPathToView(map, null);
    }

    public void trackGoogleAppIndexing(String url) {
        MeasurementMap map = getNewMap();
        map.setEvar(Evars.GOOGLE_INDEXING.getVariable(), url);
        map.setProp(Props.GOOGLE_INDEXING.getVariable(), url);
        trackEvents(map, Events.EVENT_GOOGLE_INDEXING.getVariable());
    }

    /**
     * Track a screen view with the specified TrackingInfo. The second argument is ignored.
     *
     * @param info
     */

    public void trackWithTrackingInfo(TrackingInfo info, int bodyLength) {
        trackWithTrackingInfo(info);
    }

    /**
     * Article fields come from trackWithTrackingInfo_; trackArticle differs only in sending
     * EVENT_ARTICLE_VIEW instead of EVENT_SCREEN.
     */
    public void trackWithTrackingInfo(TrackingInfo info) {
        MeasurementMap map = getNewMap();
        trackWithTrackingInfo_(map, info);
        trackEvent(map, Events.EVENT_SCREEN);
    }

    public void trackArticle(TrackingInfo trackingInfo) {
        MeasurementMap map = getNewMap();
        trackWithTrackingInfo_(map, trackingInfo);
        trackEvent(map, Events.EVENT_ARTICLE_VIEW);
    }

    /**
     * The index is zero-padded to at least three digits after the prefix, so 7 gives
     * "gallery-image-007" and 1234 gives "gallery-image-1234".
     */
    public void trackGalleryImage(TrackingInfo info, int index) {
        MeasurementMap map = getNewMap();
        map.setEvar(Evars.GALLERY_IMAGE_INDEX.getVariable(), String.format("%s-%03d", GALLERY_IMAGE_PREFIX, Integer.valueOf(index)));
        setPageName(map, info.pageName);
        setChannel(map, info.channel);
        setContentType(map, info.contentType);
        setContentSource(map, info.contentSource);
        trackEvent(map, Events.EVENT_GALLERY_IMAGE_VIEWED);
    }

    public void trackPDF(String screenName) {
        MeasurementMap newMap = getNewMap();
        setContentType(newMap, CONTENT_TYPE_PDF);
        setPageName(newMap, screenName);
        trackEvent(newMap, Events.EVENT_SCREEN);
    }

    public void trackReviewApp() {
        MeasurementMap map = getNewMap();
        setPageName(map, PAGE_APP_REVIEW);
        trackEvent(map, Events.EVENT_SCREEN);
    }

    /**
     * Always reported on the top-stories front: the position goes in as menu name, the
     * content-type evar is set directly rather than through setContentType, and night mode is
     * written as "true" or "false".
     */
    public void trackInlineRating(String position, Events eventName) {
        MeasurementMap map = getNewMap();
        setMenuName(map, position);
        setPageName(map, PAGE_FRONT_TOP_STORIES);
        setSiteSection(map, PAGE_TOP_STORIES);
        map.setEvar(Evars.CONTENT_TYPE.getVariable(), PAGE_FRONT);
        map.setEvar(Evars.NIGHT_MODE.getVariable(), String.valueOf(sTrackingDataProvider.isNightMode()));

        // setUUID stores the id in the default map, not in this hit's map.
        if (sTrackingDataProvider.getUUID() != null) {
            setUUID(sTrackingDataProvider.getUUID());
        }
        setLoginSubscriptionStatus(map);
        trackEvent(map, eventName);
    }

    /**
     * Track the App Event.
     *
     * @param event
     */
    protected void trackEvent(MeasurementMap map, Events event) {
        // Every map passing through here gets orientation and app version, so callers need not set
        // them.
        setOrientation(map, sTrackingDataProvider.isPortrait() ? "portrait" : "landscape");
        setAppVersion(map, appVersion);
        String eventName = event.getVariable();
        // The fallback only names the state; the map itself is left without a page name.
        String pageName = (String) map.getEvar(Evars.PAGE_NAME.getVariable());
        if (pageName == null) {
            pageName = PAGE_FRONT_TOP_STORIES; // Top Stories
        }

        // Screen events are sent as states, all others as actions
        if (eventName != null && eventName.contains(Events.EVENT_SCREEN.getVariable())) {
            // Routing uses contains, so any event whose variable includes the screen event's
            // variable is sent as a state named after the page.
            trackAppState(map, pageName);
        } else {
            trackEvents(map, event.getVariable());
        }

        // Runs after dispatch and acts on the default map, not on the map just sent.
        clearDefaultValues(getDefaultMap());
    }

    /**
     * Here the state name is a page name chosen by trackEvent or trackPrint, while trackState
     * takes any state name; both forward the same map to each manager's trackState.
     */
    protected void trackAppState(MeasurementMap map, String pageName) {
        if (isDebug) {
            StringBuilder sb = new StringBuilder();
            sb.append(("trackAppState" + " =>> " + pageName));
            // HashMap order is unspecified, so keys in the debug dump may appear in any order.
            HashMap<String, Object> hashMap = map.getHashMap();
            for (String key : hashMap.keySet()) {
                sb.append("\n " + key + " =>> " + hashMap.get(key));
            }
            sb.append("\n\n");
            Log.d(TAG, sb.toString());
        }
        for (TrackingManager manager : sManagers) {
            manager.trackState(pageName, map);
        }
    }

    public void trackState(MeasurementMap map, String state) {
        if (isDebug) {
            StringBuilder sb = new StringBuilder();
            sb.append(("trackState" + " =>> " + state));
            HashMap<String, Object> hashMap = map.getHashMap();
            for (String key : hashMap.keySet()) {
                sb.append("\n " + key + " =>> " + hashMap.get(key));
            }
            sb.append("\n\n");
            Log.d(TAG, sb.toString());
        }
        for (TrackingManager manager : sManagers) {
            manager.trackState(state, map);
        }
    }

    //Track AppEvent from Pre-Built MeasurementMap
    public void trackEvents(MeasurementMap map, String eventName) {
        if (isDebug) {
            StringBuilder sb = new StringBuilder();
            sb.append(("trackEvent" + " =>> " + eventName));
            HashMap<String, Object> hashMap = map.getHashMap();
            for (String key : hashMap.keySet()) {
                sb.append("\n " + key + " =>> " + hashMap.get(key));
            }
            sb.append("\n\n");
            Log.d(TAG, sb.toString());
        }

        // Each manager receives the event as an action; callers that come here directly rather
        // than through trackEvent get no orientation or app version added.
        for (TrackingManager manager : sManagers) {
            manager.trackAction(eventName, map);
        }
    }

    /**
     * A null site re-sends the last stored value.
     */
    public void setSite(MeasurementMap map, String newSite) {
        if (newSite != null) {
            this.site = newSite;
        }
        map.setEvar(Evars.SITE.getVariable(), site);
    }

    public void setDefaultInterface(MeasurementMap map) {
        setInterface(map, INTERFACE_TYPE_DIGITAL);
    }

    /**
     * setChannel and trackInlineRating route through here; trackSectionSwipe,
     * trackSectionStartedScrolling and setSectionName write the same evar directly.
     */
    public void setSiteSection(MeasurementMap map, String channel) {
        map.setEvar(Evars.SITE_SECTION.getVariable(), channel);
    }

    /**
     * trackingInfo must be non-null; its fields are copied into the map, with "featured" content
     * sent as CONTENT_TYPE_ARTICLE.
     */
    protected void trackWithTrackingInfo_(MeasurementMap map, TrackingInfo trackingInfo) {
        setBlogName(map, trackingInfo.blogName);
        setContentAuthor(map, trackingInfo.contentAuthor);

        if ("featured".equals(trackingInfo.contentType)) {
            setContentType(map, CONTENT_TYPE_ARTICLE);
        } else {
            setContentType(map, trackingInfo.contentType);
        }

        setContentSource(map, trackingInfo.contentSource);
        setSubsection(map, trackingInfo.contentSubsection);
        setPageFormat(map, trackingInfo.pageFormat);
        setSearchKeywords(map, trackingInfo.searchKeywords);

        // This must run before setPageName below, while prevPageName still names the page the user
        // came from; the push flag takes precedence over the alerts check and is cleared once
        // used.
        if (isPushOriginated) {
            setPathToView(map, "push");
            isPushOriginated = false;
        } else if (prevPageName != null && prevPageName.equalsIgnoreCase(PAGE_FRONT_PREFIX + ALERTS)) {
            setPathToView(map, ALERTS);
        }

        // With a null page name nothing is set here and prevPageName is left unchanged.
        if (trackingInfo.pageName != null) {
            setPageName(map, trackingInfo.pageName);
        }

        setChannel(map, trackingInfo.channel);
        setMeterCount(map);
        setLoginSubscriptionStatus(map);
        setUserName(map);
        setNightModeStatus(map);

        // The interface defaults to digital when the info supplies none.
        String interfaceType = trackingInfo.interfaceType != null ? trackingInfo.interfaceType : INTERFACE_TYPE_DIGITAL;
        setInterface(map, interfaceType);
        setContentURL(map, trackingInfo.contentURL);
    }

    /**
     * Logged-out users are always "logged-out" with subscriber status "0"; premium status is asked
     * only when logged in, giving "1" or "0".
     */
    public void setLoginSubscriptionStatus(MeasurementMap map) {
        String loginStatus = "logged-out";
        String subStatus = "0";
        boolean isLoggedIn = sTrackingDataProvider.isWpUserLoggedIn();
        if (isLoggedIn) {
            loginStatus = "logged-in";
            boolean isPaidUser = sTrackingDataProvider.isPremiumUser();
            subStatus = isPaidUser ? "1" : "0";
        }
        map.setProp(Props.USER_LOGIN_STATUS.getVariable(), loginStatus);
        map.setEvar(Evars.USER_LOGIN_STATUS.getVariable(), loginStatus);
        map.setProp(Props.USER_SUBSCRIBER_STATUS.getVariable(), subStatus);
        map.setEvar(Evars.SUBSCRIBER_STATUS.getVariable(), subStatus);
    }

    public void setNightModeStatus(MeasurementMap map) {
        String mode = sTrackingDataProvider.isNightMode() ? "night mode" : "day mode";
        map.setProp(Props.NIGHT_MODE.getVariable(), mode);
        map.setEvar(Evars.NIGHT_MODE.getVariable(), mode);
    }

    /**
     * Joins the lowercased type, ":article - ", the last-modified date as yyyyMMdd digits in the
     * default time zone, " - " and the lowercased title; type "Story", a null date and title
     * "Hello World" give "story:article -  - hello world".
     */
    private String getPageName(NativeContent item) {
        StringBuilder pageName = new StringBuilder();
        String headline = item.title;
        String contentType = item.getType();
        String created = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date lmt = item.lmt;
        if (lmt != null) {
            created = sdf.format(lmt);
        }

        pageName.append((contentType == null ? "" : contentType.toLowerCase())).append(":article - ");
        pageName.append((created == null ? "" : created)).append(" - ");
        pageName.append((headline == null ? "" : headline.toLowerCase()));
        return pageName.toString();
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public String archiveDateSectionPageNum(long offsetPub, String section, Integer pageNumber) {
        // A null section adds nothing, so 5, null and 3 give "5:03".
        Long date = Long.valueOf(offsetPub);
        // Format is offset, colon, upper-cased section, then a page number padded to two digits.
        // For example, 5, "a" and 3 give "5:A03". A null pageNumber counts as 0, and 123 stays
        // "123" because %02d only pads.
        StringBuilder pageName = new StringBuilder() //
                .append(date).append(":").append( //
                section == null ? "" : section.toUpperCase()).append(String.format("%02d", pageNumber != null ? pageNumber.intValue() : 0));

        return pageName.toString();
    }

    public String archiveDateSectionWithPageNumReplaced(String archiveDateSection, Integer pageNumber) {
        // With exactly three characters only the first is kept, so "A03" and 5 give "A05".
        String aDS = "epaper:";
        // The page number is assumed to be the last two characters and is replaced. For example,
        // "5:A03" with pageNumber 7 gives "5:A07". A null or shorter-than-3 input gives "epaper:" plus the
        // page, as in "epaper:07".
        if (archiveDateSection != null && archiveDateSection.length() >= 3)
            aDS = archiveDateSection.substring(0, archiveDateSection.length() - 2);
        // A null pageNumber is written as "00", just as in archiveDateSectionPageNum.
        StringBuilder pageName = new StringBuilder() //
                .append(aDS).append(String.format("%02d", pageNumber != null ? pageNumber.intValue() : 0));
        return pageName.toString();
    }

    /**
     * Reads the stored id from the private APP_MEASUREMENT_CACHE preferences and mirrors it in
     * Utils.visitorId, which is also what the method returns.
     */
    public String getVisitorIdFromPrefs(Context context) {
        String key = "APP_MEASUREMENT_VISITOR_ID";
        String vid = null;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("APP_MEASUREMENT_CACHE", context.MODE_PRIVATE);
            vid = prefs.getString(key, null);
        }
        com.evrerel.flagship.analyticsbase.Utils.visitorId = vid;
        // A missing id is replaced by a random UUID with dashes removed, 32 hex characters, and
        // saved synchronously with commit; with a null context it is not saved, so each such call
        // yields a new id.
        if (vid == null) {
            //try to generate a new one
            com.evrerel.flagship.analyticsbase.Utils.visitorId =  UUID.randomUUID().toString().replace("-","");
            vid = com.evrerel.flagship.analyticsbase.Utils.visitorId;

            //save vid and return
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("APP_MEASUREMENT_CACHE", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, vid);
                editor.commit();
            }


        }

        return com.evrerel.flagship.analyticsbase.Utils.visitorId;
    }

    public void setContentAuthor(MeasurementMap map, String contentAuthor) {
        map.setEvar(Evars.CONTENT_AUTHOR.getVariable(), contentAuthor);
        map.setProp(Props.CONTENT_AUTHOR.getVariable(), contentAuthor);
    }

    public void setContentSource(MeasurementMap map, String contentSource) {
        map.setProp(Props.CONTENT_SOURCE.getVariable(), contentSource);
        map.setEvar(Evars.CONTENT_SOURCE.getVariable(), contentSource);
    }

    public void setSubsection(MeasurementMap map, String subsection) {
        map.setEvar(Evars.CONTENT_SUBSECTION.getVariable(), subsection);
        map.setProp(Props.CONTENT_SUBSECTION.getVariable(), subsection);
    }

    /**
     * trackWithTrackingInfo_, trackPrint, trackPrintDownload, trackComics and setDefaultInterface
     * set this to "epaper" or "digital", unless a TrackingInfo supplies its own value.
     */
    public void setInterface(MeasurementMap map, String contentInterface) {
        map.setProp(Props.CONTENT_INTERFACE.getVariable(), contentInterface);
        map.setEvar(Evars.CONTENT_INTERFACE.getVariable(), contentInterface);
    }

    /**
     * Only the comics-specific evar is written here; trackComics sends the same value as the
     * channel separately.
     */
    public void setComicsSubsection(MeasurementMap map, String subsection) {
        map.setEvar(Evars.COMICS_CONTENT_SUBSECTION.getVariable(), subsection);
    }

}
