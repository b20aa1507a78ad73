/*
 * Turns app activity into analytics hits for the base measurement layer. The covered activity
 * includes article views, swipes, favorites and shares, galleries, menu and section navigation,
 * search, push opens, paywall overlays, video start, milestones and completion, and restaurant
 * pages. Nearly every track method starts from getNewMap, which clones the shared default map and
 * stamps device, site, access-level, directory and id fields on it. The small setters then add
 * per-hit evars and props. The hit is sent through trackEvents or trackAppState, or through
 * trackEvent, which chooses between those two and clears the default map. Fields such as
 * pageDirectory and articleCmsId, together with the previous-value fields, carry from one hit into
 * the next, so the order in which track methods run changes what later hits report.
 */
package com.meldelio.tracking;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evrerel.android.commons.util.DeviceUtils;
import com.evrerel.flagship.analyticsbase.Evars;
import com.evrerel.flagship.analyticsbase.Events;
import com.evrerel.flagship.analyticsbase.MeasurementBase;
import com.evrerel.flagship.analyticsbase.MeasurementMap;
import com.evrerel.flagship.analyticsbase.Props;
import com.evrerel.flagship.analyticsbase.TrackingDataProvider;
import com.evrerel.flagship.analyticsbase.Utils;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.TrackingInfo;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tracker built on MeasurementBase. Nearly all its state is static and shared across calls:
 * context, provider, translator, cached device values, and the prev* fields that record the last
 * content type, slug and section. initialize must run before any track method, because getNewMap
 * reads cxt and sTrackingDataProvider.
 */
public class MeldelioMeasurement extends MeasurementBase {

    private static final String TAG = "MeldelioMeasurement";
    public static final int MELDELIO = 8;
    public static Context cxt;
    private static MeldelioMeasurement sInstance;
    /**
     * Name of the string resource that initialize looks up, and its text becomes siteName. The
     * field is public and not final, so a change only takes effect if it is made before initialize
     * runs.
     */
    public static String site = "meldelio_site_name";
    /**
     * Sent as the page-server value by each of the five restaurant track methods.
     */
    private static final String PAGE_SERVER = "lat:NR-Android";
    /**
     * Written to every map by getNewMap. The restaurant methods then replace it on their own maps
     * with a fixed site literal.
     */
    protected static String siteName;

    /**
     * Second segment of the restaurant navigation hierarchy, appended after PAGE_FOOD with a
     * colon.
     */
    private static final String JONATHAN_GOLD = "foodcritic";
    /**
     * First hierarchy segment. Every restaurant method except trackRestaurantFavorite sends it
     * alone as the top section before the second segment is appended.
     */
    private static final String PAGE_FOOD = "food";
    /**
     * Used only as the link-or-content type of the restaurant favorite event.
     */
    private static final String PAGE_TYPE_SAVE_CONTENT = "savecontent";
    /**
     * Screen type and link-or-content type of the restaurant description view, and only the screen
     * type of the restaurant favorite event.
     */
    private static final String PAGE_TYPE_RESTAURANT = "restaurant";
    /**
     * Reads through the static provider, which is null until initialize sets it.
     */
    private static String getAccssLevel() {
        return sTrackingDataProvider.getaccessLevel();
    }

    /**
     * Expects the layout that Date.toString() produces, parsed with US English names. It
     * re-emits the date as month-day-year hour:minute using the 12-hour hh field. A null or
     * unparsable input is caught and becomes "".
     */
    private static String getDateFormat(String date) {
        SimpleDateFormat format = new SimpleDateFormat(
                "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        Date d;
        try {
            d = format.parse(date);
            // This formatter has no locale or time zone argument, so it uses the device defaults.
            // The parsed instant is therefore shown in the device's zone, whatever zone the input
            // text named. Because hh is the 12-hour field and no AM/PM marker is added, an hour of
            // 14 is written as 02.
            SimpleDateFormat format1 = new SimpleDateFormat("MM-dd-yyyy hh:mm");
            return format1.format(d);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static MeldelioMeasurement getInstance() {
        return sInstance;
    }

    /**
     * Returns the text from the last slash up to five characters before the end, slash included.
     * For "a/b/story.html" the last slash is at index 3 and the length is 14, so substring(3, 9)
     * gives "/story". A null or empty URL gives "".
     */
    private String getSlugId(String url) {
        if (url == null || url.equals("")) {
            return "";
        }
        // The URL needs a slash with at least five characters after it. With no slash, lastIndexOf
        // gives -1, and when the slash sits too near the end the start passes length minus 5. In
        // both cases substring throws StringIndexOutOfBoundsException.
        int startIndex = url.lastIndexOf("/");

        return url.substring(startIndex, url.length() - 5);
    }

    /**
     * Each call overwrites every static field. It also appends a new manager to sManagers, even
     * when sInstance already exists, so calling it twice registers two managers. The returned
     * instance is always the same object.
     */
    public static MeldelioMeasurement initialize(Context context,
                                              boolean isDebug, int mode, TrackingDataProvider trackingDataProvider) {

        if (sInstance == null) {
            sInstance = new MeldelioMeasurement();
        }
        MeldelioTrackingManager meldelioMgr = new MeldelioTrackingManager(
                context);
        sManagers.add(meldelioMgr);
        // A new translator replaces the shared one on each call. trackMenuPageView and trackSearch
        // ask it for their screen events, so they depend on this line having run.
        sTranslator = new MeldelioTranslator();
        cxt = context;
        // getIdentifier returns 0 when the app defines no string resource with the name held in
        // site, and getString(0) then throws Resources.NotFoundException. That string resource is
        // a precondition of initialize.
        int resID = context.getResources().getIdentifier(site, "string",
                context.getPackageName());
        siteName = context.getResources().getString(resID);
        // Assigned only after the site-name lookup. If that lookup throws, cxt, sTranslator and
        // sManagers have already changed, but the provider from an earlier call, or null, stays in
        // place.
        sTrackingDataProvider = trackingDataProvider;

        // The class qualifier is needed because the parameter of the same name shadows the
        // inherited static flag.
        MeldelioMeasurement.isDebug = isDebug;
        // App version, user agent and Android version are computed once here. getNewMap copies
        // appVersion and androidVersion into each map without detecting them again.
        appVersion = detectAppVersion(context);

        userAgent = detectUserAgent(context);
        androidVersion = detectAndroidVersion();
        connectionType = detectConnectionType(context);

        // Dereferences the provider that was just assigned. A null trackingDataProvider throws
        // NullPointerException here, after the earlier statics have already been overwritten.
        zipCode = sTrackingDataProvider.getZipCode();
        // Example: with manufacturer "Xyz", a model "Xyz One" is used alone, while a model "One"
        // becomes the capitalized manufacturer followed by " One".
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. A model that already begins with the manufacturer is used
        // alone, so the manufacturer is not repeated. Any other model gets the manufacturer, a
        // space and the model.
        deviceModel = model.startsWith(manufacturer) ? Utils.capitalize(model)
                : (Utils.capitalize(manufacturer) + " " + model);

        deviceOrientation = detectOrientation(context);
        // Sign-in, subscription status and connection type are read once here and cached. They are
        // not refreshed on later maps unless initialize runs again.
        signInStatus = sTrackingDataProvider.isWpUserLoggedIn();
        // The anonymous id comes from DeviceUtils and the device, not from the provider, and it is
        // cached like the other values here.
        anonymousUserID = DeviceUtils.getUniqueDeviceId(context);
        subscriptionStatus = sTrackingDataProvider.isPremiumUser();

        return sInstance;
    }

    /**
     * Writes one value under both the prop and the evar. getNewMap fills it from the provider, and
     * trackArticleSwipe, trackArticleView, trackFavorite and trackShareInfo then overwrite it with
     * their own argument.
     */
    private static void setAccessLevel(MeasurementMap defaultMap,
                                       String accessLevel) {

        defaultMap.setProp(Props.ACCESS_LEVEL.getVariable(), accessLevel);
        defaultMap.setEvar(Evars.ACCESS_LEVEL.getVariable(), accessLevel);
    }

    private static void setBitRate(MeasurementMap videoMap, String bitRate) {
        videoMap.setEvar(Evars.BIT_RATE.getVariable(), bitRate);
    }

    /**
     * A null id leaves articleCmsId at its last non-null value, but the null is still passed to
     * the map. For calls with "A", null and "B", the field goes A, A, B, and the map ends with
     * "B".
     */
    private static void setCurrentCmsId(MeasurementMap defaultMap,
                                        String cmsId) {
        if (cmsId != null) {
            articleCmsId = cmsId;
        }
        defaultMap.setEvar(Evars.CONTENT_ID.getVariable(), cmsId);
    }

    private void setDfpAdUnit(MeasurementMap defaultMap, String adunit) {
        defaultMap.setEvar(Evars.DFP_AD_UNIT_ID.getVariable(), adunit);
    }

    private static void setFileSize(MeasurementMap videoMap,
                                    long filesize) {
        videoMap.setEvar(Evars.FILE_SIZE.getVariable(), filesize);
    }

    /**
     * Writes the player-type evar. setVideoFileType is the setter that writes FILE_TYPE. Video
     * start and complete call both setters with the same videoFileType, so the value lands under
     * both keys.
     */
    private static void setFileType(MeasurementMap videoMap, String filetype) {
        videoMap.setEvar(Evars.VIDEO_PLAYER_TYPE.getVariable(), filetype);
    }

    /**
     * Writes one value under both the evar and the prop. Because pageDirectory persists and
     * getNewMap re-applies it, a directory given by one article view also appears on later
     * unrelated hits, such as searches, until a new non-null one arrives.
     */
    private static void setPageDirectory(MeasurementMap defaultMap,
                                         String dir) {
        if (dir != null) {
            pageDirectory = dir;
        }
        defaultMap.setEvar(Evars.PAGEBUILDER_DIRECTORY.getVariable(), dir);
        defaultMap.setProp(Props.PAGEBUILDER_DIRECTORY.getVariable(), dir);
    }

    /**
     * Both writes use the NAV_TYPE variable name from Evars, for the prop as well as the evar.
     */
    private static void setPageNavigation(MeasurementMap defaultMap,
                                          String value) {
        defaultMap.setProp(Evars.NAV_TYPE.getVariable(), value);
        defaultMap.setEvar(Evars.NAV_TYPE.getVariable(), value);
    }

    private static void setResolution(MeasurementMap videoMap, String resolution) {
        videoMap.setEvar(Evars.VIDEO_RESOLUTION.getVariable(), resolution);
    }

    /**
     * Only "Top News" and "Homepage", compared case-insensitively, map to "homepage". Everything
     * else, null included, maps to "front".
     */
    private void setScreen(MeasurementMap defaultMap, String screen) {
        String pageType;
        if ("Top News".equalsIgnoreCase(screen)
                || "Homepage".equalsIgnoreCase(screen)) {
            pageType = "homepage";

        } else {
            pageType = "front";
        }

        // Unlike the direct SCREEN_TYPE writes in the article and paywall methods, which send the
        // caller's text, this path only ever sends one of its two fixed values.
        defaultMap.setEvar(Evars.SCREEN_TYPE.getVariable(), pageType);

    }

    /**
     * Each caller in this class passes a detectOrientation result, so the full-screen-status evar
     * carries the orientation text.
     */
    private static void setScreenType(MeasurementMap videoMap,
                                      String screenType) {
        videoMap.setEvar(Evars.VIDEO_FULL_SCREEN_STATUS.getVariable(),
                screenType);
    }

    private static void setVideoClassification(MeasurementMap videoMap,
                                               String classification) {
        videoMap.setEvar(Evars.VIDEO_CLASSIFICATION.getVariable(),
                classification);
    }

    private static void setVideoCmsId(MeasurementMap videoMap, String cmsId) {
        videoMap.setEvar(Evars.VIDEO_CMS_ID.getVariable(), cmsId);
    }

    private static void setVideoCredit(MeasurementMap videoMap,
                                       String creditName) {
        videoMap.setEvar(Evars.VIDEO_CREDIT.getVariable(), creditName);
    }

    private static void setVideoFileType(MeasurementMap videoMap,
                                         String fileType) {
        videoMap.setEvar(Evars.FILE_TYPE.getVariable(), fileType);
    }

    private static void setVideoMute(MeasurementMap videoMap, boolean isMute) {
        videoMap.setEvar(Evars.VIDEO_MUTE_STATE.getVariable(), isMute);
    }

    private static void setVideoOwner(MeasurementMap videoMap, String owner) {
        videoMap.setEvar(Evars.VIDEO_OWNER.getVariable(), owner);
    }

    private static void setVideoPlatform(MeasurementMap videoMap,
                                         String platform) {
        videoMap.setEvar(Evars.PLATFORM_OF_PLAYER.getVariable(), platform);
    }

    private static void setVideoPoint(MeasurementMap videoMap, String point) {
        videoMap.setEvar(Evars.VIDEO_POINT.getVariable(), point);
    }

    private static void setVideoSlug(MeasurementMap videoMap, String slug) {
        videoMap.setEvar(Evars.VIDEO_SLUG.getVariable(), slug);
    }

    private static void setvideoLength(MeasurementMap videoMap, String length) {
        videoMap.setEvar(Evars.VIDEO_LENGTH.getVariable(), length);
    }

    @Override
    public MeasurementMap getDefaultMap() {
        // The map is created on the first call and kept in defaultMap. Values set on it persist
        // across hits, and each getNewMap clone inherits them until they are cleared.
        if (defaultMap == null) {
            defaultMap = new MeasurementMap();
        }
        // This runs on every call, not only on creation. Any path to view put on the default map
        // is therefore reset to "unknown" the next time the map is fetched, including the fetch
        // inside getNewMap.
        setPathToView(defaultMap, "unknown");
        return defaultMap;
    }

    @Override
    public MeasurementMap getNewMap() {

        // Each event starts from a clone of the shared default map. Anything left on the default
        // map, such as a menu name, is carried into the new map.
        MeasurementMap map = getDefaultMap().clone();

        // The id is re-read from the provider for every new map, so setSsorId afterwards sends the
        // current value instead of the one from initialize.
        ssorid = sTrackingDataProvider.getUUID();

        setConnectionType(map, connectionType);
        setAppVersion(map, appVersion);
        setAndroidVersion(map, androidVersion);
        // Orientation is detected fresh per map. The other device values come from the fields
        // cached in initialize.
        setOrientation(map, detectOrientation(cxt));
        // The cached boolean from initialize is turned into these two labels. The restaurant
        // methods overwrite them with "signed-in" or "signed-out", taken from their own
        // isUserLoggedIn argument.
        setSignInStatus(map, signInStatus ? "sign-in" : "Sign-Out");
        setLoginSubscriptionStatus(map);
        setAnonymoUsuserID(map, anonymousUserID);
        // Unlike sign-in status, the access level is requested from the provider on every new map,
        // so a change is seen on the next hit.
        setAccessLevel(map, getAccssLevel());
        // Re-applies the last non-null page directory. setPageDirectory keeps pageDirectory
        // unchanged when given null.
        setPageDirectory(map, pageDirectory);
        setSite(map, siteName);
        return map;
    }

    @Override
    public void setContentType(final MeasurementMap map, String pageType) {
        // A null type resets the remembered type to "", so the next non-null type counts as a
        // change. The null itself is still written to the map at the end.
        if (pageType == null) {
            prevContentType = "";
        }
        // Only a change triggers setPreviousContentType, and it runs while prevContentType still
        // holds the old type. Trace: with "article" remembered, "video" runs it and then stores
        // "video", and a second "video" skips it.
        if (pageType != null && !pageType.equals(prevContentType)) {
            setPreviousContentType(map);
            prevContentType = pageType;
        }
        map.setEvar(Evars.CONTENT_TYPE.getVariable(), pageType);

    }

    @Override
    public void setContentURL(final MeasurementMap map,
                              final String contentURL) {
        // An empty or null URL returns without writing, so the content-URL key stays as the cloned
        // map had it.
        if (TextUtils.isEmpty(contentURL)) {
            return;
        }
        String formattedUrl = contentURL;
        try {
            URI uri = new URI(contentURL);

            // Scheme, host and port are dropped. The raw accessors keep percent-escapes as they
            // appeared in the input.
            String path = uri.getRawPath();
            String query = uri.getRawQuery();
            String hash = uri.getRawFragment();

            // The fragment is kept only when a query exists. A URL with path /a/b, query x=1 and
            // fragment top gives "/a/b?x=1#top", but path /a/b with only fragment top gives
            // "/a/b".
            if (query == null) {
                formattedUrl = path;
            } else if (hash == null) {
                formattedUrl = path + "?" + query;
            } else {
                formattedUrl = path + "?" + query + "#" + hash;
            }

        } catch (URISyntaxException e) {
            // fall back to the unparsed URL
        }
        map.setEvar(Evars.CONTENT_URL.getVariable(), formattedUrl);

    }

    @Override
    public void setGlobalHier(MeasurementMap eventMap, String globalHier) {
        eventMap.setEvar(Evars.GLOBAL_HIER.getVariable(), globalHier);
    }

    @Override
    public void setLinkOrContentType(MeasurementMap eventMap,
                                     String linkOrContentType) {
        eventMap.setEvar(Evars.LINK_OR_CONTENT_TYPE.getVariable(),
                linkOrContentType);

    }

    @Override
    public void setPageServer(MeasurementMap eventMap, String pageServer) {
        eventMap.setEvar(Evars.PAGE_SERVER.getVariable(), pageServer);
    }

    @Override
    public void setPageType(MeasurementMap eventMap, String pageType) {
        eventMap.setEvar(Evars.PAGE_TYPE.getVariable(), pageType);
    }

    @Override
    public void setScreenSize(MeasurementMap eventMap, String screenSize) {
        eventMap.setEvar(Evars.SCREEN_SIZE.getVariable(), screenSize);

    }

    @Override
    public void setSignInStatus(MeasurementMap defaultMap, String signIn) {
        defaultMap.setEvar(Evars.SSOR_SIGN_IN_STATUS.getVariable(), signIn);
    }

    @Override
    public void setSiteHier(MeasurementMap eventMap, String siteHier) {
        eventMap.setEvar(Evars.SITE_HIER.getVariable(), siteHier);

    }

    @Override
    public void setSsorId(MeasurementMap defaultMap) {
        defaultMap.setEvar(Evars.SSOR_ID.getVariable(), ssorid);
    }


    @Override
    public void setTopSection(MeasurementMap eventMap, String topSection) {
        eventMap.setEvar(Evars.TOP_SECTION.getVariable(), topSection);

    }

    @Override
    public void setView(MeasurementMap eventMap, String value) {
        eventMap.setEvar(Evars.VIEW.getVariable(), value);

    }

    @Override
    public void trackAdIfo(final String dfpId) {
        MeasurementMap mm = getNewMap();
        // BANNERS is written twice. The later write with dfpId replaces "adsDisplay", so the ad id
        // goes out under both the DFP prop and the banners evar.
        mm.setEvar(Evars.BANNERS.getVariable(), "adsDisplay");
        mm.setProp(Props.DFP_ID.getVariable(), dfpId);
        mm.setEvar(Evars.BANNERS.getVariable(), dfpId);

        // Calls trackEvents directly, so trackEvent's provider-based orientation and its
        // default-map reset do not happen for ad hits.
        trackEvents(mm,
                Events.EVENT_BANNER_DISPLAYED.getVariable());
    }

    @Override
    public void trackAlertSettingsPageView(String Url) {

        MeasurementMap mm = getNewMap();
        setPageName(mm, "alerts settings");
        // setContentType updates the shared prevContentType. Opening settings therefore changes
        // the previous content type seen by the next article.
        setChannel(mm, "alerts");
        setPathToView(mm, Url);
        setContentType(mm, "settings");
        // The push type is fixed at "front" for this opt-in screen, whatever Url was given.
        setPushType(mm, "front");

        // Named by the opt-in view event's variable and sent through trackAppState directly, so
        // the default map is not reset afterward.
        trackAppState(mm,
                Events.EVENT_PUSH_NOTIFICATION_OPT_IN_VIEW.getVariable());
    }

    @Override
    public void trackArticlePageView(String headline, String contentType,
                                     String contentSource, String contentAuthor) {
        MeasurementMap mm = getNewMap();
        setPageName(mm, "articlePage");
        setChannel(mm, "ArticleView");
        setPageTitle(mm, headline);
        // Besides tagging this map, this call stores contentType as the shared prevContentType
        // when it differs, and later hits read that value.
        setContentType(mm, contentType);
        setContentAuthor(mm, contentAuthor);
        setContentSource(mm, contentSource);
        // The literal page name doubles as the app-state name. It is not taken from the Events
        // enum.
        trackAppState(mm, "articlePage");

    }

    @Override
    public void trackArticleSwipe(String title, String url,
                                  String currentSlugName, String sectionName,
                                  String publishedDate, String lastUpdated, String authorsNames,
                                  String currentContentType, String currentDFPUnit,
                                  String accessLevel, String currentSlug,
                                  String prevContentType, String contentSource,
                                  long charCount, String pageBuilderDir,
                                  String currentKeywordsString, String currentSectionName,
                                  String contentOwner, String printId, String currentScreenCMSId,
                                  String leadArtCMSId, String leadArtCredit, String screenType) {

        // The clone already carries access level, page directory and sign-in status from
        // getNewMap. Access level and page directory are overwritten below from the arguments.
        MeasurementMap map = getNewMap();
        String pathToView = "unknown";
        // The current slug name serves as the CMS content id here. A non-null one also becomes
        // articleCmsId through setCurrentCmsId.
        String contentId = currentSlugName;
        setPageTitle(map, title);
        setContentURL(map, url);
        setCurrentCmsId(map, contentId);
        setPathToView(map, pathToView);
        setDfpAdUnit(map, currentDFPUnit);
        // Passes the shared prevSlugName field, read before setSlug on the next line runs, rather
        // than any argument.
        setPrevSlug(map, prevSlugName);
        setSlug(map, currentSlug);
        // Called explicitly here and possibly again inside setContentType, which repeats it only
        // when currentContentType is non-null and differs from the remembered type.
        setPreviousContentType(map);
        // The argument named prevContentType shadows the field of the same name. This call sends
        // currentContentType as the current content type and updates the shared field through
        // setContentType.
        setContentType(map, currentContentType);
        setPreviousSectionName(map);
        setContentAuthor(map, authorsNames);
        setContentSource(map, contentSource);
        setSsorId(map);

        setContentSource(map, contentSource);
        setAccessLevel(map, accessLevel);
        setPageDirectory(map, pageBuilderDir);
        map.setEvar(Evars.SCREEN_TYPE.getVariable(), currentSectionName);
        map.setEvar(Evars.CONTENT_OWNER.getVariable(), contentOwner);
        // Both dates go through getDateFormat. Text in any other layout, or null, is sent as "".
        map.setEvar(Evars.LAST_UPDATE.getVariable(), getDateFormat(lastUpdated));
        map.setEvar(Evars.PUBLISHED_DATE.getVariable(), getDateFormat(publishedDate));
        map.setEvar(Evars.KEYWORDS.getVariable(), currentKeywordsString);
        map.setEvar(Evars.CHAR_IN_ARTICLE.getVariable(), charCount);
        map.setEvar(Evars.PRINT_ID.getVariable(), printId);
        map.setEvar(Evars.CURRENT_SCREEN_CMS_ID.getVariable(), currentScreenCMSId);
        map.setEvar(Evars.LEAD_ART_CMS_ID.getVariable(), leadArtCMSId);
        map.setEvar(Evars.LEAD_ART_CREDIT.getVariable(), leadArtCredit);
        // SCREEN_TYPE is written twice in this method. The later write wins, so screenType is sent
        // instead of currentSectionName.
        map.setEvar(Evars.SCREEN_TYPE.getVariable(), screenType);

        // Sent as a state through trackAppState, so trackEvent's orientation override and
        // default-map reset do not apply to swipes.
        trackAppState(map, Events.EVENT_ARTICLE_SWIPE.getVariable());
    }

    @Override
    public void trackArticleView(String headline, String url,
                                 String cmsId, String kicker, String pubDate, String lastUpdated,
                                 String contentAuthor, String dfpAdUnit, String accessLevel,
                                 String slug, String contentType, String contentSource, long charCount,
                                 String pageBuilderDir, String keyword, String currentSectionName,
                                 String contentOwner, String printId, String currentScreenCMSId,
                                 String leadArtCMSId, String leadArtCredit, String screenType,
                                 int photoTotalCount) {

        MeasurementMap map = getNewMap();
        String pathToView = "unknown";
        setPageTitle(map, headline);
        setContentURL(map, url);
        setCurrentCmsId(map, cmsId);
        setPathToView(map, pathToView);
        setDfpAdUnit(map, dfpAdUnit);
        // Unlike the swipe, which passes prevSlugName to setPrevSlug, this records the previous
        // slug through setPreviousSlug with no argument.
        setPreviousSlug(map);
        setSlug(map, slug);
        setContentType(map, contentType);
        setPreviousSectionName(map);
        // The section name sent is the shared prevSectionName field, read right after
        // setPreviousSectionName. The method takes no section argument for it.
        setSectionName(map, prevSectionName);
        setContentAuthor(map, contentAuthor);
        setContentSource(map, contentSource);
        setSsorId(map);

        setAccessLevel(map, accessLevel);
        setPageDirectory(map, pageBuilderDir);
        // SCREEN_TYPE gets currentSectionName here and screenType ten lines below, and the later
        // write is the one that stays.
        map.setEvar(Evars.SCREEN_TYPE.getVariable(), currentSectionName);
        map.setEvar(Evars.CONTENT_OWNER.getVariable(), contentOwner);
        map.setEvar(Evars.LAST_UPDATE.getVariable(), getDateFormat(lastUpdated));
        // Dates are reformatted by getDateFormat, so only text in Date.toString() layout survives,
        // and anything else becomes "".
        map.setEvar(Evars.PUBLISHED_DATE.getVariable(), getDateFormat(pubDate));
        map.setEvar(Evars.KEYWORDS.getVariable(), keyword);
        map.setEvar(Evars.CHAR_IN_ARTICLE.getVariable(), charCount);
        map.setEvar(Evars.PRINT_ID.getVariable(), printId);
        map.setEvar(Evars.CURRENT_SCREEN_CMS_ID.getVariable(), currentScreenCMSId);
        map.setEvar(Evars.LEAD_ART_CMS_ID.getVariable(), leadArtCMSId);
        map.setEvar(Evars.LEAD_ART_CREDIT.getVariable(), leadArtCredit);
        map.setEvar(Evars.SCREEN_TYPE.getVariable(), screenType);
        // Zero or a negative count leaves the photo count out of this hit.
        if (photoTotalCount > 0) {
            map.setEvar(Evars.PHOTO_TOTAL_COUNT.getVariable(), photoTotalCount);
        }
        trackAppState(map, Events.EVENT_ARTICLE_VIEW.getVariable());

    }

    @Override
    public void trackCurrentVideoPercentage(Context context, String videoName,
                                            String videoSource , String videoAdDetails, String videoTitle, String videoCmsId,
                                            String videoFileType, String videoCredit, String videoSlug,
                                            String videoClassification, String videoOwner, String bitRate,
                                            long fileSize, String resolution, String platform,
                                            String videoLength, String cmsId , float percentage) {

        // A percentage with no milestone mapping produces no hit. Each milestone is added to
        // eventsSent before sending, so it is reported at most once while it stays in that set.
        Events runningPoint = getVideoMilestoneMapping(percentage);

        if ((runningPoint != null && !eventsSent.contains(runningPoint))) {

            // The milestone is recorded before the map is built, so it counts as sent even if a
            // later step throws. Nothing in this class removes entries from eventsSent.
            eventsSent.add(runningPoint);

            MeasurementMap map = getNewMap();


            setVideoName(map, videoName);
            setVideoSource(map, videoSource);
            setVideoAdDetails(map, videoAdDetails);
            // The video name is written three times. The last write, on the line before
            // trackEvents, decides, so videoName is what gets sent.
            setVideoName(map, videoTitle);
            setVideoCmsId(map, videoCmsId);
            setVideoClassification(map, videoClassification);
            setVideoSlug(map, videoSlug);
            setVideoCredit(map, videoCredit);
            setVideoOwner(map, videoOwner);
            // The path to view is the shared prevPageName field, not an argument.
            setPathToView(map, prevPageName);
            setPageName(map, "video-article");
            // This content id is replaced by cmsId further down. articleCmsId ends as cmsId, or
            // stays videoCmsId when cmsId is null.
            setCurrentCmsId(map, videoCmsId);
            setScreenType(map, detectOrientation(context));
            // Only the player-type evar gets videoFileType here. Unlike start and complete,
            // setVideoFileType is not called, so FILE_TYPE stays as the clone had it.
            setFileType(map, videoFileType);
            setBitRate(map, bitRate);
            setFileSize(map, fileSize);
            setResolution(map, resolution);
            setVideoPlatform(map, platform);
            setvideoLength(map, videoLength);

            // String.valueOf on a float always includes a decimal part. For example, 25f gives
            // "Video 25.0".
            setVideoPoint(map, "Video "+String.valueOf(percentage));
            // set content id
            setCurrentCmsId(map, cmsId);
            setVideoName(map, videoName);

            // The milestone's own variable is the event name, so each milestone is reported as a
            // separate event.
            trackEvents(map, runningPoint.getVariable());
        }

    }

    @Override
    public void trackCurrentVideoPercentage(String videoName, int percentage) {

    }

    @Override
    public void trackEvent(MeasurementMap eventMap, Events event) {

        String eventVariable;
        // Orientation is taken from the provider and replaces the value getNewMap detected. It
        // also replaces any value the caller set, such as the detectOrientation(context) results
        // in trackNavigation and the restaurant views.
        boolean isPortrait = sTrackingDataProvider.isPortrait();
        setOrientation(eventMap, isPortrait ? "portrait" : "landscape");

        eventVariable = event.getVariable();
        // The cast expects the page-name evar to hold a String, and any other type throws
        // ClassCastException.
        String pageName = (String) eventMap
                .getEvar(Evars.PAGE_NAME.getVariable());
        if (pageName == null) {
            // Screen states need a name, so a map without a page name is reported under this
            // fallback.
            pageName = "front - top-stories";
        }
        // This is a substring test on the variable text, so any event whose variable contains the
        // screen event's variable is sent as a state. A null variable goes to the trackEvents
        // branch.
        if (eventVariable != null
                && eventVariable.contains(Events.EVENT_SCREEN.getVariable())) {
            // States are named by the page name, or by the fallback, rather than by the event's
            // own variable.
            trackAppState(eventMap, pageName);

        } else {
            trackEvents(eventMap, event.getVariable());
        }

        // reset the default values once the event is sent
        clearDefaultValues(getDefaultMap());
    }

    @Override
    public void trackExternalLink(final String url, final String path) {
        MeasurementMap map = getNewMap();
        setPathToView(map, path);
        setExternalLink(map, url);
        trackEvents(map, Events.EVENT_EXTERNAL_LINK.getVariable());
    }

    @Override
    public void trackFavorite(String headline, String contentType) {
    }

    @Override
    public void trackFavorite(final String currentTitle, final String section,
                              String url, String contentId, final String topSection,
                              String publishedDate, String lastUpdated, String authorsNames,
                              final String keywordsString, String dfpAdUnit,
                              final String accessLevel, String currentSlugName,
                              String prevContentType, String contentSource, long charCount,
                              final String pageBuilderDir, String currentKeywordsString,
                              String currentSectionName, String contentOwner,
                              String printId, String currentScreenCMSId,
                              String leadArtCMSId, String leadArtCredit, String screenType) {

        // Sent at the end through trackEvents rather than trackEvent, so orientation stays as
        // getNewMap detected it and the default map is not cleared.
        MeasurementMap map = getNewMap();
        String pathToView = "unknown";
        setPageTitle(map, currentTitle);
        setContentURL(map, url);
        setCurrentCmsId(map, contentId);
        setPathToView(map, pathToView);
        setDfpAdUnit(map, dfpAdUnit);

        // currentSlugName must be non-null, because equals is called on it. The previous slug is
        // recorded only when the slug changes.
        if (!currentSlugName.equals(prevSlugName)) {
            setPreviousSlug(map);
        }
        setSlug(map, currentSlugName);

        setPreviousContentType(map);
        // This passes the prevContentType argument, which shadows the field, as the current type.
        // setContentType then stores it in the shared field if it differs.
        setContentType(map, prevContentType);
        setPreviousSectionName(map);

        setContentAuthor(map, authorsNames);
        setContentSource(map, contentSource);
        setSsorId(map);

        setAccessLevel(map, accessLevel);
        setPageDirectory(map, pageBuilderDir);
        // Overwritten by screenType at the end of this block, so currentSectionName does not reach
        // the hit.
        map.setEvar(Evars.SCREEN_TYPE.getVariable(), currentSectionName);
        map.setEvar(Evars.CONTENT_OWNER.getVariable(), contentOwner);
        map.setEvar(Evars.LAST_UPDATE.getVariable(), getDateFormat(lastUpdated));
        map.setEvar(Evars.PUBLISHED_DATE.getVariable(), getDateFormat(publishedDate));
        map.setEvar(Evars.KEYWORDS.getVariable(), currentKeywordsString);
        map.setEvar(Evars.CHAR_IN_ARTICLE.getVariable(), charCount);
        map.setEvar(Evars.PRINT_ID.getVariable(), printId);
        map.setEvar(Evars.CURRENT_SCREEN_CMS_ID.getVariable(), currentScreenCMSId);
        map.setEvar(Evars.LEAD_ART_CMS_ID.getVariable(), leadArtCMSId);
        map.setEvar(Evars.LEAD_ART_CREDIT.getVariable(), leadArtCredit);
        map.setEvar(Evars.SCREEN_TYPE.getVariable(), screenType);

        // track Event
        trackEvents(map, Events.EVENT_FAVORITES.getVariable());

    }

    @Override
    public void trackGalleryChange(String pageName, String contentId,
                                   String contentURL, int numOfPhotos, int photoIndex,
                                   String imageCredit, String galleryCredits, String imageCaption,
                                   String pageBuilderDir, long charCount, String keywords,
                                   String contentSource, String screen,
                                   String currentScreenCMSId, String printId, String articleCmsid) {

        MeasurementMap map = getNewMap();
        setPageName(map, pageName);
        setContentURL(map, contentURL);
        setCurrentCmsId(map, articleCmsid);
        // Both setPrevSlug here and setPreviousSlug below run on this map, and the later call
        // decides any key they share.
        setPrevSlug(map, prevSlugName);
        setPageNavigation(map, "Gallery");
        // %03d pads the index to at least three digits without truncating. For example, 7 gives
        // "gallery-image-007" and 1234 gives "gallery-image-1234".
        map.setEvar(Evars.GALLERY_IMAGE_INDEX.getVariable(),
                String.format("%s-%03d", "gallery-image", photoIndex));
        setContentType(map, "ImageGallery");
        setContentSource(map, contentSource);
        setPathToView(map, "Gallery-Changed");
        setScreen(map, screen);
        setPreviousSlug(map);
        map.setEvar(Evars.PHOTOS_IN_GALLERY.getVariable(), numOfPhotos);
        map.setEvar(Evars.GALLERY_IMG_ID.getVariable(), contentId);
        // The SLUG evar is filled from the previous section name, not from a slug.
        map.setEvar(Evars.SLUG.getVariable(), getPreviousSectionName());
        map.setEvar(Evars.PHOTO_CREDIT.getVariable(), imageCredit);
        map.setEvar(Evars.PHOTO_GALLERY_CREDIT.getVariable(), galleryCredits);
        map.setEvar(Evars.PHOTO_BLURB.getVariable(), imageCaption);
        // Only the evar is written, so unlike setPageDirectory this leaves the shared
        // pageDirectory unchanged and keeps the prop value that getNewMap set.
        map.setEvar(Evars.PAGEBUILDER_DIRECTORY.getVariable(), pageBuilderDir);
        map.setEvar(Evars.CHAR_IN_ARTICLE.getVariable(), charCount);
        map.setEvar(Evars.KEYWORDS.getVariable(), keywords);
        map.setEvar(Evars.CURRENT_SCREEN_CMS_ID.getVariable(),
                currentScreenCMSId);
        map.setEvar(Evars.PRINT_ID.getVariable(), printId);
        // Sent through trackEvent, which overrides orientation from the provider and clears the
        // default map afterward.
        trackEvent(map, Events.EVENT_GALLERY_IMAGE_VIEWED);

    }

    @Override
    public void trackGalleryLoaded(String pageName, String contentId,
                                   String contentURL, int numOfPhotos, int photoIndex,
                                   String pageBuilderDir, long charCount, String keywords,
                                   String contentSource, String screen,
                                   String currentScreenCMSId, String printId, String articleCmsid) {

        MeasurementMap map = getNewMap();
        setPageName(map, pageName);
        setContentURL(map, contentURL);
        setCurrentCmsId(map, articleCmsid);
        // Unlike trackGalleryChange, this hit also sets the ssor id.
        setSsorId(map);
        setPrevSlug(map, prevSlugName);
        setPageNavigation(map, "Gallery");
        map.setEvar(Evars.GALLERY_IMAGE_INDEX.getVariable(),
                String.format("%s-%03d", "gallery-image", photoIndex));
        setContentType(map, "ImageGallery");
        setContentSource(map, contentSource);
        setPathToView(map, "GalleryOpen");
        setScreen(map, screen);
        setPreviousSlug(map);
        // setContentType runs twice. The first value becomes prevContentType, so the second call
        // records "ImageGallery" as the previous type. The shared prevContentType ends as
        // "photogallery".
        setContentType(map, "photogallery");
        map.setEvar(Evars.PHOTOS_IN_GALLERY.getVariable(), numOfPhotos);
        map.setEvar(Evars.GALLERY_IMG_ID.getVariable(), contentId);
        map.setEvar(Evars.SLUG.getVariable(), getPreviousSectionName());
        map.setEvar(Evars.PAGEBUILDER_DIRECTORY.getVariable(), pageBuilderDir);
        map.setEvar(Evars.CHAR_IN_ARTICLE.getVariable(), charCount);
        map.setEvar(Evars.KEYWORDS.getVariable(), keywords);
        map.setEvar(Evars.CURRENT_SCREEN_CMS_ID.getVariable(),
                currentScreenCMSId);
        map.setEvar(Evars.PRINT_ID.getVariable(), printId);
        // Uses the same event as trackGalleryChange. The path to view, "GalleryOpen" against
        // "Gallery-Changed", is one of the fields that tells the two apart.
        trackEvent(map, Events.EVENT_GALLERY_IMAGE_VIEWED);
    }

    @Override
    public void trackGalleyOpen(final String pageName) {
        MeasurementMap map = getNewMap();
        setPageName(map, pageName);
        // The same gallery event again, carrying only the page name on top of the getNewMap
        // fields.
        trackEvent(map, Events.EVENT_GALLERY_IMAGE_VIEWED);


    }

    @Override
    public void trackMenuItemClick(String title) {
        // The menu name is put on the default map before getNewMap so that the clone carries it.
        // It is cleared again at the end so later events do not inherit it.
        getDefaultMap().setEvar(Evars.MENU_NAME.getVariable(), title);
        // Previous Page name before click
        setPathToView(getDefaultMap(), "menu");

        // currently viewing page
        MeasurementMap map = getNewMap();

        setSsorId(map);
        setPreviousSlug(map);
        setPreviousContentType(map);
        setSlug(map, title); // set slug same as currently viewing page
        map.setEvar(Evars.MENU_NAME.getVariable(), title);

        // The page name is looked up from the menu title through getPageNameForSection.
        String pageName = getPageNameForSection(title);
        setPageName(map, pageName);
        // This line is needed because getNewMap fetched the default map through getDefaultMap,
        // which reset its path to "unknown". The "menu" path written to the default map above
        // therefore does not reach this clone.
        setPathToView(map, "menu");

        // trackEvent clears default values itself, and the explicit null write below still
        // follows. The menu name is gone whatever clearDefaultValues covers.
        trackEvent(map, Events.EVENT_MENU);

        // clear out the menu name on the default map
        getDefaultMap().setEvar(Evars.MENU_NAME.getVariable(), null);
    }

    @Override
    public void trackMenuPageView(String strPathToView) {

        MeasurementMap map = getNewMap();
        setPathToView(map, strPathToView);
        // The event comes from sTranslator, keyed by the ordinal of the sections-view event. It
        // depends on initialize having set the translator and on the enum's declaration order.
        trackEvent(map, sTranslator.getEventScreen(Events.EVENT_SECTIONS_VIEW.ordinal()));
    }

    @Override
    public void trackNavigation(final Context context,
                                final String pathToView, final String pagination,
                                final String subsection, final String pageName,
                                final String contentType, final String menuName,
                                final NativeContent article, final TrackingInfo trackingInfo, int screenTypeId) {

        final MeasurementMap map = getNewMap();

        // An explicit pageName wins. Otherwise the page name already on the default map is used.
        // Only when both are null is the page name taken from trackingInfo, and if that is also
        // null a null name is set.
        final String eventContentType = pageName != null ? pageName
                : (String) getDefaultMap().getEvar(Evars.PAGE_NAME.getVariable());

        // With a null context, the orientation set by getNewMap is kept.
        if (context != null) {
            setOrientation(map, detectOrientation(context));
        }
        // Each optional text is lowercased, and null becomes "". The subsection fills both the
        // subsection and the channel.
        setPathToView(map, pathToView == null ? "" : pathToView.toLowerCase());
        setPagination(map, pagination == null ? "" : pagination.toLowerCase());
        setSubsection(map, subsection == null ? "" : subsection.toLowerCase());
        setChannel(map, subsection == null ? "" : subsection.toLowerCase());
        if (eventContentType == null) {
            setPageName(map, pageName == null ? (trackingInfo == null ? null
                    : trackingInfo.pageName) : pageName);
        } else {
            setPageName(map, eventContentType);
        }

        // trackingInfo's content type takes priority and is used as given. The contentType
        // argument is lowercased, and a null one becomes "".
        setContentType(
                map,
                trackingInfo == null ? (contentType == null ? "" : contentType
                        .toLowerCase()) : trackingInfo.contentType);
        // Author and source come only from trackingInfo, and without it both are sent as null.
        setContentAuthor(map,
                trackingInfo == null ? null : trackingInfo.contentAuthor);
        setContentSource(map,
                trackingInfo == null ? null : trackingInfo.contentSource);
        setMenuName(map, menuName == null ? "" : menuName.toLowerCase());
        // Repeats the subscription status that getNewMap already set on this map.
        setLoginSubscriptionStatus(map);
        setMeterCount(map);

        // EVENT_SCREEN's variable contains itself, so unless it is null this takes trackEvent's
        // state branch, named from the map's page-name evar.
        trackEvent(map, Events.EVENT_SCREEN);
    }


    @Override
    public void trackOpenNotification(String campaignID,
                                      String open_notification_deeplink, String headline, String kicker, String analyticsID, String push_timestamp) {
        MeasurementMap mm = getNewMap();

        setPushNotificationID(mm, campaignID);
        setAnalyticsId(mm, analyticsID);
        setPushTimestamp(mm, push_timestamp);
        setPushUrl(mm, open_notification_deeplink);
        setPushHeadline(mm, headline);
        setPushKicker(mm, kicker);

        // The headline is sent as the push headline, as the page title and, two lines down, as the
        // previous slug.
        setPageTitle(mm, headline);
        setContentSource(mm, "PushNotification");
        setContentURL(mm, open_notification_deeplink);
        setPageNavigation(mm, "OpenNotification");
        // The same timestamp as the earlier setPushTimestamp call, written a second time.
        setPushTimestamp(mm, push_timestamp);
        setPrevSlug(mm, headline);
        setPathToView(mm, "push");
        setPushAction(mm, "read");

        // Sent through trackEvent, so orientation comes from the provider and the default map is
        // cleared afterward.
        trackEvent(mm, Events.EVENT_OPEN_NOTIFICATION);

    }

    @Override
    public void trackPaywallEvents(String pageName, String authorsNames,
                                   String contentURL, String publishedDate, String lastUpdated,
                                   String articleAuthor, int pageNumber, String contentSource,
                                   String contentCmsid, String screen, String articleSlug,
                                   String article_tags, String currentCmsId, String leadArtCmsid,
                                   String leadArtCredit, String printId, long currentCharCount,
                                   String currentKeywordsString,
                                   String running_content_section_name) {

        MeasurementMap map = getNewMap();
        // The path to view is the shared prevPageName field.
        setPathToView(map, prevPageName);
        setPageName(map, pageName);
        setContentURL(map, contentURL);

        setContentAuthor(map, authorsNames);
        setContentSource(map, contentSource);
        setPreviousSlug(map);
        // The CMS id is written three times in this method. The value sent is currentCmsId from
        // the last call. articleCmsId keeps the last non-null of contentSource, contentCmsid and
        // currentCmsId.
        setCurrentCmsId(map, contentSource);
        setPreviousContentType(map);
        setPreviousSectionName(map);

        setCurrentCmsId(map, contentCmsid);
        setSsorId(map);
        map.setEvar(Evars.PAGE_NUMBER.getVariable(), pageNumber);
        // Both dates go out as given, without getDateFormat, unlike the article methods.
        map.setEvar(Evars.LAST_UPDATE.getVariable(), lastUpdated);
        map.setEvar(Evars.PUBLISHED_DATE.getVariable(), publishedDate);
        setMeterCount(map);

        // setSignInMedium is called without this map. The provider's sign-in method is read again
        // on each paywall hit.
        setSignInMedium(sTrackingDataProvider.getSignInWith());
        // Product id and price are read from the provider when this hit is built, not cached.
        map.setEvar(Evars.PRODUCT_ID.getVariable(),
                sTrackingDataProvider.getProductId());
        map.setEvar(Evars.PRODUCT_PRICE.getVariable(),
                sTrackingDataProvider.getProductPrice());
        map.setEvar(Evars.SCREEN_TYPE.getVariable(), screen);

        setSlug(map, articleSlug);
        setCurrentCmsId(map, currentCmsId);
        // The ad unit is sent as an empty string rather than left as the clone had it.
        setDfpAdUnit(map, "");
        map.setEvar(Evars.KEYWORDS.getVariable(), article_tags);
        map.setEvar(Evars.LEAD_ART_CMS_ID.getVariable(), leadArtCmsid);
        map.setEvar(Evars.LEAD_ART_CREDIT.getVariable(), leadArtCredit);
        map.setEvar(Evars.PRINT_ID.getVariable(), printId);
        map.setEvar(Evars.CHAR_IN_ARTICLE.getVariable(), currentCharCount);
        // These keys are removed after every setter has run, so the paywall hit leaves them out
        // even though getNewMap and setPageName filled them in.
        map.eMap.remove(Evars.SSOR_SIGN_IN_STATUS.getVariable());
        map.eMap.remove(Evars.PAGE_NAME.getVariable());
        map.eMap.remove(Evars.PAGENAME.getVariable());
        map.pMap.remove(Props.PAGE_NAME.getVariable());

        // Sent through trackEvents, so the orientation from getNewMap stays and the default map is
        // not cleared.
        trackEvents(map, Events.EVENT_PAYWALL_OVERLAY.getVariable());

    }

    @Override
    public void trackPaywallShown() {

        MeasurementMap mm = getNewMap();
        // Unlike trackPaywallEvents, the PAGE_NAME evar is kept here and CHANNEL is removed,
        // leaving mostly the getNewMap device and site fields.
        mm.eMap.remove(Evars.SSOR_SIGN_IN_STATUS.getVariable());
        mm.eMap.remove(Evars.PAGENAME.getVariable());
        mm.pMap.remove(Props.PAGE_NAME.getVariable());
        mm.eMap.remove(Evars.CHANNEL.getVariable());
        trackEvents(mm, Events.EVENT_PAYWALL_OVERLAY.getVariable());

    }

    @Override
    public void trackRestaurantDescriptionView(Context context,
                                               boolean isUserLoggedIn, String restaurantName,
                                               String restaurantSectionName, String photoCreditName,
                                               int numberOfChars, String dfpId) {

        MeasurementMap map = getNewMap();
        // The builder grows in steps, and each setter records toString() at that moment. Moving a
        // call changes its value. For restaurant name R: top section "food", global hierarchy and
        // section "food:foodcritic", site hierarchy the site literal + ":food:foodcritic", and
        // page name that plus ":R".
        StringBuilder naviationHierarchy = new StringBuilder(PAGE_FOOD);
        setTopSection(map, naviationHierarchy.toString());
        naviationHierarchy.append(":").append(JONATHAN_GOLD);
        setGlobalHier(map, naviationHierarchy.toString());
        setSection(map, naviationHierarchy.toString());
        setPageServer(map, PAGE_SERVER);
        setSsorId(map);

        setPreviousSlug(map);
        setPreviousContentType(map);
        setPreviousSectionName(map);

        // Replaces the siteName that getNewMap set with a fixed literal.
        setSite(map, "latimes");
        // Inserted after setSection, so the section keeps the hierarchy without the site prefix.
        naviationHierarchy.insert(0, "latimes:");
        setSiteHier(map, naviationHierarchy.toString());
        setPageType(map, "front");
        setOrientation(map, detectOrientation(context));
        setScreenSize(map, detectScreenSize());
        // A repeat of the earlier setSsorId call, and both send the same cached id.
        setSsorId(map);
        setDfpAdUnit(map, dfpId);
        // Sign-in comes from the argument with the labels "signed-in" or "signed-out", replacing
        // getNewMap's value from the cached status.
        setSignInStatus(map, isUserLoggedIn ? "signed-in" : "signed-out");
        setView(map, "yes");
        setLinkOrContentType(map, PAGE_TYPE_RESTAURANT);
        naviationHierarchy.append(":");

        map.setEvar(Evars.SCREEN_TYPE.getVariable(), PAGE_TYPE_RESTAURANT);
        naviationHierarchy.append(restaurantName);
        map.setEvar(Evars.PHOTO_CREDIT.getVariable(), photoCreditName);
        map.setEvar(Evars.CHAR_IN_ARTICLE.getVariable(), numberOfChars);
        // The path to view is fixed as "back-to-front" for this view.
        setPathToView(map, "back-to-front");
        setPageTitle(map, restaurantName);
        setPageName(map, naviationHierarchy.toString());

        // Goes through trackEvent, so the orientation set from context above is replaced by the
        // provider's value.
        trackEvent(map,
                Events.EVENT_JG_RESTAURANT_VIEW);
    }

    @Override
    public void trackRestaurantFavorite(Context context,
                                        boolean isUserLoggedIn, String restaurantName, String dfpId,
                                        String photoCreditName, int numberOfChars,
                                        String restaurantSectionName) {

        MeasurementMap map= getNewMap();
        StringBuilder naviationHierarchy = new StringBuilder(PAGE_FOOD);
        naviationHierarchy.append(":").append(JONATHAN_GOLD);
        // No top section, global hierarchy or site hierarchy is set in this method, only the
        // section "food:foodcritic".
        setSection(map, naviationHierarchy.toString());
        setPathToView(map, "unknown");
        setPageServer(map, PAGE_SERVER);
        setSite(map, "latimes");
        map.setEvar(Evars.SCREEN_TYPE.getVariable(), PAGE_TYPE_RESTAURANT);
        setSsorId(map);

        setPreviousSlug(map);
        setPreviousContentType(map);
        setPreviousSectionName(map);
        setDfpAdUnit(map, dfpId);

        // The site prefix is inserted, but no setSiteHier call follows. Only the page name carries
        // it: the site literal, ":food:foodcritic:", then restaurantName.
        naviationHierarchy.insert(0, "latimes:");
        setPageType(map, "front");
        setOrientation(map, detectOrientation(context));
        setScreenSize(map, detectScreenSize());
        setSsorId(map);
        setSignInStatus(map, isUserLoggedIn ? "signed-in" : "signed-out");
        // View is "no" here, while the other four restaurant methods send "yes".
        setView(map, "no");
        setLinkOrContentType(map, PAGE_TYPE_SAVE_CONTENT);
        naviationHierarchy.append(":");

        naviationHierarchy.append(restaurantName);
        setPageName(map, naviationHierarchy.toString());
        map.setEvar(Evars.PHOTO_CREDIT.getVariable(), photoCreditName);
        map.setEvar(Evars.CHAR_IN_ARTICLE.getVariable(), numberOfChars);

        trackEvent(map,
                Events.EVENT_FAVORITE_RESTAURANT);
    }

    @Override
    public void trackRestaurantFavoritePageView(Context context,
                                                boolean isUserLoggedIn, String restaurantName,
                                                String restaurantSectionName) {

        MeasurementMap map = getNewMap();

        StringBuilder naviationHierarchy = new StringBuilder(PAGE_FOOD);
        setTopSection(map, naviationHierarchy.toString());
        naviationHierarchy.append(":").append(JONATHAN_GOLD);

        // The later setScreen("front") call replaces this value. Both values map to "front"
        // anyway.
        setScreen(map, "Favorite-Restaurant-List");
        // The section-name argument fills the ad-unit slot, as it also does in the map and
        // section-front views.
        setDfpAdUnit(map, restaurantSectionName);
        setGlobalHier(map, naviationHierarchy.toString());
        // This view records previous slug and content type but has no setPreviousSectionName call,
        // unlike the description and map views.
        setPreviousSlug(map);
        setPreviousContentType(map);
        setSection(map, naviationHierarchy.toString());
        setPageServer(map, PAGE_SERVER);
        setSite(map, "latimes");
        naviationHierarchy.insert(0, "latimes:");

        setSiteHier(map, naviationHierarchy.toString());
        setPageType(map, "front");
        setOrientation(map, detectOrientation(context));
        setScreenSize(map, detectScreenSize());
        setSsorId(map);
        setScreen(map, "front");
        setSignInStatus(map, isUserLoggedIn ? "signed-in" : "signed-out");
        setView(map, "yes");
        setLinkOrContentType(map, "front");

        naviationHierarchy.append(":");
        naviationHierarchy.append(restaurantName);
        setPageName(map, naviationHierarchy.toString());

        trackEvent(map,
                Events.EVENT_JG_FAVORITES_VIEW);

    }

    @Override
    public void trackRestaurantMapPageView(Context context,
                                           boolean isUserLoggedIn, String restaurantName,
                                           String restaurantSectionName) {
        MeasurementMap map = getNewMap();

        StringBuilder naviationHierarchy = new StringBuilder(PAGE_FOOD);
        setTopSection(map, naviationHierarchy.toString());
        naviationHierarchy.append(":").append(JONATHAN_GOLD);
        setGlobalHier(map, naviationHierarchy.toString());
        setPathToView(map, "JG-MAP-VIEW");

        setDfpAdUnit(map, restaurantSectionName);
        setSsorId(map);

        setPreviousSlug(map);
        // Sends the four-character text "null" as the slug, not a null value.
        setSlug(map, "null");
        // Called on both sides of the setSlug call, and the later call's writes are the ones left
        // on the map.
        setPreviousSlug(map);
        setPreviousContentType(map);
        setPreviousSectionName(map);

        setSection(map, naviationHierarchy.toString());
        setPageServer(map, PAGE_SERVER);
        setSite(map, "latimes");
        setScreen(map, "front");
        naviationHierarchy.insert(0, "latimes:");
        setSiteHier(map, naviationHierarchy.toString());
        setPageType(map, "front");
        setOrientation(map, detectOrientation(context));
        setScreenSize(map, detectScreenSize());
        setSsorId(map);
        setSignInStatus(map, isUserLoggedIn ? "signed-in" : "signed-out");
        setView(map, "yes");
        setLinkOrContentType(map, "front");
        naviationHierarchy.append(":");
        naviationHierarchy.append(restaurantName);

        setPageName(map, naviationHierarchy.toString());
        // The restaurant name is also sent as the menu name.
        map.setEvar(Evars.MENU_NAME.getVariable(), restaurantName);

        trackEvent(map,
                Events.EVENT_JGMAP_VIEW);
    }

    @Override
    public void trackRestaurantSectionFrontView(Context context,
                                                boolean isUserLoggedIn, String restaurantName,
                                                String restaurantSectionName) {

        MeasurementMap map = getNewMap();
        StringBuilder naviationHierarchy = new StringBuilder(PAGE_FOOD);
        setTopSection(map, naviationHierarchy.toString());
        naviationHierarchy.append(":").append(JONATHAN_GOLD);
        setDfpAdUnit(map, restaurantSectionName);
        setGlobalHier(map, naviationHierarchy.toString());
        setPathToView(map, "front");

        setScreen(map, "front");

        setSsorId(map);

        // Only the previous content type is recorded here, with no previous slug or previous
        // section name.
        setPreviousContentType(map);
        setSection(map, naviationHierarchy.toString());
        setPageServer(map, PAGE_SERVER);
        setSite(map, "latimes");

        naviationHierarchy.insert(0, "latimes:");
        setSiteHier(map, naviationHierarchy.toString());
        setPageType(map, "front");
        setOrientation(map, detectOrientation(context));
        setScreenSize(map, detectScreenSize());
        setSsorId(map);

        setSignInStatus(map, isUserLoggedIn ? "signed-in" : "signed-out");
        setView(map, "yes");
        setLinkOrContentType(map, "front");

        naviationHierarchy.append(":");
        naviationHierarchy.append(restaurantName);
        setPageName(map, naviationHierarchy.toString());

        // These keys are stripped after the setters so this section-front hit omits them. The
        // state is sent with trackAppState directly, so trackEvent's orientation override and
        // default-map reset are skipped.
        map.eMap.remove(Evars.PAGEBUILDER_DIRECTORY.getVariable());
        map.pMap.remove(Props.PAGEBUILDER_DIRECTORY.getVariable());
        map.eMap.remove(Evars.PREV_SLUG.getVariable());
        map.eMap.remove(Evars.CHANNEL.getVariable());
        map.eMap.remove(Evars.PAGE_TITLE.getVariable());

        trackAppState(map,
                Events.EVENT_JG_SECTION_FRONT_VIEW.getVariable());

    }

    @Override
    public void trackSavedPageView(String path) {
        MeasurementMap map = getNewMap();
        setPathToView(map, path);
        // Only the path is added to the getNewMap fields before the saved-view state is sent,
        // without a default-map reset.
        trackAppState(map, Events.EVENT_SAVED_VIEW.getVariable());
    }

    @Override
    public void trackSearch(String keywords) {

        MeasurementMap map = getNewMap();
        setSearchKeywords(map, keywords);
        setPageName(map, "search");
        setPathToView(map, "search");
        setSsorId(map);

        setPrevSlug(map, prevSlugName);
        // "search" is neither "Top News" nor "Homepage", so setScreen sends "front" as the screen
        // type.
        setScreen(map, "search");
        // The previous content type is written directly to the evar and the prop from
        // getPreviousContentType, instead of through setPreviousContentType.
        map.setEvar(Evars.PREV_CONTENT_TYPE.getVariable(),
                getPreviousContentType());
        map.setProp(Props.PREV_CONTENT_TYPE.getVariable(),
                getPreviousContentType());
        // The previous section name is written to the evar only.
        map.setEvar(Evars.PREV_SECTION_NAME.getVariable(),
                getPreviousSectionName());
        // As in trackMenuPageView, the event comes from the translator by the enum ordinal.
        trackEvent(map,
                sTranslator.getEventScreen(Events.EVENT_SEARCH_PERFORMED.ordinal()));
    }

    @Override
    public void trackSearchResultsView(String keywords) {
        MeasurementMap map = getNewMap();
        setSsorId(map);
        setSearchKeywords(map, keywords);
        setPathToView(map, "search");
        setPageName(map, "search-Result");
        // "search" is written straight to SCREEN_TYPE. setScreen would have mapped it to "front".
        map.setEvar(Evars.SCREEN_TYPE.getVariable(), "search");

        setPreviousSlug(map);
        setPreviousContentType(map);
        setPreviousSectionName(map);

        trackAppState(map,
                Events.EVENT_SEARCH_RESULTS_VIEW.getVariable());
    }

    @Override
    public void trackSectionAppnavigation(String sectionName) {
        MeasurementMap map = getNewMap();
        // The section name goes directly to the evar and prop through setEvar and setProp, not
        // through setSectionName.
        map.setEvar(Evars.SECTION_NAME.getVariable(), sectionName);
        map.setProp(Props.SECTION_NAME.getVariable(), sectionName);
        trackEvents(map, Events.EVENT_SECTIONS_VIEW.getVariable());
    }

    @Override
    public void trackSectionFrontView(String currentSectionName,
                                      String path, String dfpId, String pageBuilderDir) {
        MeasurementMap map = getNewMap();
        setPathToView(map, path);
        // setPreviousSectionName runs before setSectionName, so the previous value is taken before
        // the new section is applied.
        setPreviousSectionName(map);
        setSectionName(map, currentSectionName);
        setSsorId(map);
        setPageDirectory(map, pageBuilderDir);
        setDfpAdUnit(map, dfpId);
        // A section named "Top News" gives screen type "homepage", and a section such as "Sports"
        // gives "front".
        setScreen(map, currentSectionName);
        // path serves as both the path to view and the navigation type.
        setPageNavigation(map, path);
        setPreviousContentType(map);
        trackAppState(map, Events.EVENT_SECTION_FRONT_VIEW.getVariable());

    }

    @Override
    public void trackSettingPage() {
        MeasurementMap map = getNewMap();
        setPageName(map, "front-settings");
        setChannel(map, "settings");
        setContentType(map, "front");
        // As in trackNavigation, EVENT_SCREEN takes trackEvent's state branch.
        trackEvent(map, Events.EVENT_SCREEN);
    }

    @Override
    public void trackShareInfo(final String title, final String pageName,
                               final String rvItemName, final String contentURL,
                               final String authorsNames, final String contentSource,
                               final String currentPageNo, final Date lastUpdate,
                               final Date publishedDate, final long currentCharCount,
                               final String pageBuilderDir, final String currentKeywordsString,
                               String dfpAdUnit, String currentSlugName, String accessLevel,
                               String prevContentType, String contentSource2, String contentId,
                               String leadArtCredit, String leadArtCMSId, String printId,
                               String screenType, String contentOwner) {

        MeasurementMap map = getNewMap();
        // The path to view is the shared prevPageName field, not an argument.
        String pathToView = prevPageName;
        setPathToView(map, pathToView);
        setPageTitle(map, title);
        setSsorId(map);
        // rvItemName is sent as the social-share value.
        setSocialShare(map, rvItemName);
        setContentSource(map, contentSource);
        setContentType(map, pageName);
        setContentURL(map, contentURL);
        // authorsNames, currentSlugName, lastUpdate and publishedDate must be non-null. replace,
        // equals and format are called on them directly and would throw NullPointerException.
        setContentAuthor(map, authorsNames.replace(';', ','));
        setPageDirectory(map, pageBuilderDir);
        setDfpAdUnit(map, dfpAdUnit);
        // Replaces the content source set above, so contentSource2 is what gets sent.
        setContentSource(map, contentSource2);
        setAccessLevel(map, accessLevel);

        // The previous slug is only recorded when the slug changed, so re-sharing the same article
        // keeps the earlier previous slug.
        if (!currentSlugName.equals(prevSlugName)) {
            setPreviousSlug(map);
        }
        setCurrentCmsId(map, contentId);
        setSlug(map, currentSlugName);
        setPreviousContentType(map);

        // Second content-type write. The prevContentType argument replaces pageName, and the
        // shared prevContentType field is updated by each call.
        setContentType(map, prevContentType);
        // currentPageNo is a String here, while trackPaywallEvents sends an int page number.
        map.setEvar(Evars.PAGE_NUMBER.getVariable(), currentPageNo);

        // Unlike getDateFormat, this pattern uses a 24-hour clock with seconds, and it formats
        // Date objects instead of parsing text.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

        // The formatter also uses the default locale and time zone, so the text shows device-local
        // time.
        map.setEvar(Evars.LAST_UPDATE.getVariable(),
                format.format(lastUpdate));
        map.setEvar(Evars.PUBLISHED_DATE.getVariable(),
                format.format(publishedDate));

        map.setEvar(Evars.KEYWORDS.getVariable(), currentKeywordsString);
        map.setEvar(Evars.CHAR_IN_ARTICLE.getVariable(), currentCharCount);

        map.setEvar(Evars.LEAD_ART_CREDIT.getVariable(), leadArtCredit);
        map.setEvar(Evars.LEAD_ART_CMS_ID.getVariable(), leadArtCMSId);

        map.setEvar(Evars.PRINT_ID.getVariable(), printId);

        map.setEvar(Evars.SCREEN_TYPE.getVariable(), screenType);
        map.setEvar(Evars.CONTENT_OWNER.getVariable(), contentOwner);

        trackEvents(map, Events.EVENT_SHARE.getVariable());

    }

    @Override
    public void trackVideoComplete(Context context, String videoName,
                                   String videoSource , String videoAdDetails, String videoTitle, String videoCmsId,
                                   String videoFileType, String videoCredit, String videoSlug,
                                   String videoClassification, String videoOwner, String bitRate,
                                   long fileSize, String resolution, String platform,
                                   String videoLength, String videocontentId, String cmsId) {

        MeasurementMap map = getNewMap();

        setVideoName(map, videoName);
        setVideoSource(map, videoSource);
        setVideoAdDetails(map, videoAdDetails);
        setVideoCmsId(map, videoCmsId);
        // The title replaces the name set two lines above, so the completion hit carries
        // videoTitle as the video name.
        setVideoName(map, videoTitle);
        // The page slug evar gets the shared prevSlugName, and the video's own slug goes to
        // VIDEO_SLUG two lines below.
        setSlug(map, prevSlugName);
        setVideoClassification(map, videoClassification);
        setVideoSlug(map, videoSlug);
        setPathToView(map, prevPageName);
        setVideoCredit(map, videoCredit);
        setVideoOwner(map, videoOwner);
        setScreenType(map, detectOrientation(context));
        setFileType(map, videoFileType);
        setBitRate(map, bitRate);
        setFileSize(map, fileSize);
        setResolution(map, resolution);
        setVideoPlatform(map, platform);
        setvideoLength(map, videoLength);
        setVideoFileType(map, videoFileType);
        // The content id is cmsId. videoCmsId reaches only the video CMS id evar.
        setCurrentCmsId(map, cmsId);
        // The point text is the fixed "Video Complete", while milestones send "Video " plus the
        // percentage.
        setVideoPoint(map, "Video Complete");

        // Sign-in status and page name, filled in by getNewMap, are removed so the video hit omits
        // them.
        map.eMap.remove(Evars.SSOR_SIGN_IN_STATUS.getVariable());
        map.eMap.remove(Evars.PAGE_NAME.getVariable());
        trackEvents(map, Events.EVENT_VIDEO_COMPLETE.getVariable());

    }

    @Override
    public void trackVideoComplete(String videoId) {

    }

    @Override
    public void trackVideoEvents(String videoId, Events event) {

    }

    @Override
    public void trackVideoMuteState(boolean isMute, String articleCmsId,
                                    String title) {
        MeasurementMap map = getNewMap();

        setVideoMute(map, isMute);
        setVideoName(map, title);
        // The articleCmsId parameter shadows the static field and is sent only as the video CMS
        // id. The field and the content id stay as they were.
        setVideoCmsId(map, articleCmsId);
        // The mute flag picks both the stored state and which of the two events is sent.
        if (isMute) {
            trackEvents(map, Events.EVENT_VIDEO_MUTED.getVariable());
        } else {
            trackEvents(map, Events.EVENT_VIDEO_UNMUTED.getVariable());
        }

    }

    @Override
    public void trackVideoStart(Context context, String videoName,
                                String videoSource , String videoAdDetails, String videoTitle,
                                String videoCmsId, String videoFileType, String videoCredit,
                                String videoSlug, String videoClassification, String videoOwner, String bitRate,
                                long fileSize, String resolution, String platform,
                                String videoLength, String videocontentId, String cmsId) {

        MeasurementMap map = getNewMap();

        // videoName is the only video-name write here, unlike trackVideoComplete, where videoTitle
        // replaces it.
        setVideoName(map, videoName);
        setVideoSource(map, videoSource);
        setVideoAdDetails(map, videoAdDetails);

        setVideoCmsId(map, videoCmsId);

        setVideoClassification(map, videoClassification);
        setSlug(map, prevSlugName);
        setVideoSlug(map, videoSlug);
        setVideoCredit(map, videoCredit);
        setVideoOwner(map, videoOwner);
        setPathToView(map, prevPageName);
        // Re-applies the shared pageDirectory, which getNewMap already set on this map.
        setPageDirectory(map, pageDirectory);
        setScreenType(map, detectOrientation(context));
        setFileType(map, videoFileType);
        setBitRate(map, bitRate);
        setFileSize(map, fileSize);
        setResolution(map, resolution);
        setVideoPlatform(map, platform);
        setvideoLength(map, videoLength);
        setVideoFileType(map, videoFileType);
        setCurrentCmsId(map, cmsId);
        // The start point text is "video Start", with a lowercase v, unlike "Video Complete".
        setVideoPoint(map, "video Start");

        map.eMap.remove(Evars.SSOR_SIGN_IN_STATUS.getVariable());
        map.eMap.remove(Evars.PAGE_NAME.getVariable());
        trackEvents(map, Events.EVENT_VIDEO_START.getVariable());

    }

    @Override
    public void trackVideoStart(MeasurementMap map, String videoId) {

    }

    @Override
    public void trackWebArticleClick(String title) {
        MeasurementMap map;
        // The map is cloned before the default map gets the menu name and the "menu" path, so
        // neither reaches this clone through cloning.
        map = getNewMap();
        // The menu name goes on the shared default map after the new map was cloned. This map gets
        // the name from the explicit setEvar below, and the name is cleared from the default map
        // once this hit is sent.
        getDefaultMap().setEvar(Evars.MENU_NAME.getVariable(), title);
        // Previous Page name before click
        setPathToView(getDefaultMap(), "menu");

        // currently viewing page
        setSsorId(map);
        setPreviousSlug(map);
        setPreviousContentType(map);
        setSlug(map, title); // set slug same as currently viewing page
        map.setEvar(Evars.MENU_NAME.getVariable(), title);

        String pageName = getPageNameForSection(title);
        setPageName(map, pageName);
        // Set directly because the clone was taken before the default map's path changed. The
        // later getDefaultMap call resets that default path to "unknown" again.
        setPathToView(map, "menu");

        // Sent through trackAppState directly, so the default map is not reset afterwards.
        trackAppState(map, Events.EVENT_WEB_ARTICLE_CLICK.getVariable());

        // clear out the menu name on the default map
        getDefaultMap().setEvar(Evars.MENU_NAME.getVariable(), null);
    }
}
