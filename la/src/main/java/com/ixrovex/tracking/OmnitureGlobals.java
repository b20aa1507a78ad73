/*
 * Defines analytics context-data keys and the values sent under them, as plain string constants
 * with no state or methods. Many keys come paired with a _VALUE pattern whose %s and %d slots are
 * filled by String.format, while keys with a closed set of answers get literal strings instead.
 * Page and app-state names join their parts with colons and end in a period, and subscriber
 * attributes join five parts with pipes. All composition, part order and choice of pattern happens
 * in the code that formats these values.
 */
package com.ixrovex.tracking;

public class OmnitureGlobals {

	public static final String OAM_TRACKING_SERVER = "tracking.example";

	/**
	 * A boxed Boolean, set once when the class loads; it unboxes to true wherever it is used as a
	 * condition.
	 */
	public static final Boolean ENABLE_OAM = true;

	public static final String OAM_TRACKING_RSIDS = "YOUR_REPORT_SUITE_ID";

	/**
	 * The view key has the fixed answers yes and no; its %s pattern passes any string through
	 * unchanged.
	 */
	public static final String OAM_VIEW = "view";
	public static final String OAM_VIEW_VALUE = "%s";
	public static final String OAM_VIEW_VALUE_YES = "yes";
	public static final String OAM_VIEW_VALUE_NO = "no";

	public static final String OAM_CONTENT_PHOTO = "content.photo";
	/**
	 * Each %d pattern needs an integer argument, e.g. 3 gives "3"; String.format throws
	 * IllegalFormatConversionException if it gets a String instead.
	 */
	public static final String OAM_CONTENT_PHOTO_VALUE = "%d";
	public static final String OAM_CONTENT_PHOTO_ID = "content.photoID";
	public static final String OAM_CONTENT_PHOTO_ID_VALUE = "%s";

	public static final String OAM_CONTENT_ARTICLEPREVIEW = "content.articlePreview";
	public static final String OAM_CONTENT_ARTICLEPREVIEW_VALUE = "%d";

	public static final String OAM_CONTENT_ARTICLEVIEW = "content.articleView";
	public static final String OAM_CONTENT_ARTICLEVIEW_VALUE = "%d";

	public static final String OAM_CONTENT_ARTICLEFULLVIEW = "content.articleFullView";
	public static final String OAM_CONTENT_ARTICLEFULLVIEW_VALUE = "%d";

	public static final String OAM_SCREEN_SIZE = "screen.size";
	/**
	 * Takes two integers in order, e.g. 1080 and 1920 give "1080x1920", so swapping the arguments
	 * swaps the sides.
	 */
	public static final String OAM_SCREEN_SIZE_VALUE = "%dx%d";

	public static final String OAM_SCREEN_ORIENTATION = "screen.orientation";
	public static final String OAM_SCREEN_ORIENTATION_VALUE = "%s";
	public static final String OAM_SCREEN_ORIENTATION_LANDSCAPE = "landscape";
	public static final String OAM_SCREEN_ORIENTATION_PORTRAIT = "portrait";

	public static final String OAM_PAGE_NUMBER = "page.number";
	public static final String OAM_PAGE_NUMBER_VALUE = "%d";

	public static final String OAM_PAGE_NAME = "page.name";
	/**
	 * Five parts joined by colons with a closing period; the search pattern below has four parts
	 * and the special-section one the same five. For example ct, Android, saved and front in the
	 * four-part form give "ct:Android:saved:front.", the same string as
	 * DataConstants.SAVED_SECTION_OMNIPAGE.
	 */
	public static final String OAM_PAGE_NAME_VALUE = "%s:%s:%s:%s:%s.";
	public static final String OAM_PAGE_NAME_SEARCH_VALUE = "%s:%s:%s:%s.";
	public static final String OAM_PAGE_NAME_SPECIAL_SECTION_VALUE = "%s:%s:%s:%s:%s.";

	public static final String OAM_PAGE_TYPE = "page.type";
	public static final String OAM_PAGE_TYPE_VALUE = "%s";
	public static final String OAM_PAGE_SECTION = "page.section";
	public static final String OAM_PAGE_SECTION_VALUE = "%s";
	/**
	 * Two colon-joined parts and, unlike the page-name patterns, no closing period.
	 */
	public static final String OAM_PAGE_SECTION_LOGIN_VALUE = "%s:%s";
	public static final String OAM_PAGE_SITE_HIER = "page.siteHier";
	public static final String OAM_PAGE_SITE_HIER_VALUE = "%s:%s";
	public static final String OAM_PAGE_SITE = "page.site";
	public static final String OAM_PAGE_SITE_VALUE = "%s";
	public static final String OAM_PAGE_SERVER = "page.server";
	/**
	 * The second part follows a fixed NR- prefix, e.g. "a" and "7" give "a:NR-7".
	 */
	public static final String OAM_PAGE_SERVER_VALUE = "%s:NR-%s";
	public static final String OAM_PAGE_SEARCH = "page.search";
	public static final String OAM_PAGE_SEARCH_VALUE = "%d";
	public static final String OAM_PAGE_SEARCH_TERM = "page.searchTerm";
	public static final String OAM_PAGE_SEARCH_TERM_VALUE = "%s";

	public static final String OAM_PAGE_GLOBAL_HIER = "page.globalHier";
	public static final String OAM_PAGE_GLOBAL_HIER_VALUE = "%s";
	/**
	 * Three colon-joined parts, while the plain global hierarchy pattern above inserts one string
	 * as is.
	 */
	public static final String OAM_PAGE_GLOBAL_HIER_LOGIN_VALUE = "%s:%s:%s";

	public static final String OAM_PAGE_TOP_SECTION = "page.topSection";
	public static final String OAM_PAGE_TOP_SECTION_VALUE = "%s";

	/**
	 * Same page.name key as OAM_PAGE_NAME, so values built from either pattern land under one
	 * name; this pattern has four parts and no closing period.
	 */
	public static final String OAM_PAGE_NAME_SECTIONFRONT_TOPIC = "page.name";
	public static final String OAM_PAGE_NAME_SECTIONFRONT_TOPIC_VALUE = "%s:%s:%s:%s";

	public static final String OAM_TOPIC_NAME = "topic.name";
	public static final String OAM_TOPIC_NAME_VALUE = "%s";

	public static final String OAM_CONTENT_BYLINE = "content.byline";
	public static final String OAM_CONTENT_BYLINE_VALUE = "%s";

	public static final String OAM_CONTENT_PUBLISHTIME = "content.publishTime";
	public static final String OAM_CONTENT_PUBLISHTIME_VALUE = "%s";

	public static final String OAM_CONTENT_SLUG = "content.slug";
	public static final String OAM_CONTENT_SLUG_VALUE = "%s";

	public static final String OAM_CONTENT_SAVESTATUS = "content.saveStatus";
	public static final String OAM_CONTENT_SAVESTATUS_VALUE = "%s";

	public static final String OAM_CONTENT_READSTATUS = "content.readStatus";
	public static final String OAM_CONTENT_READSTATUS_VALUE = "%s";

	public static final String OAM_MARKETING_PUSH = "marketing.push";
	public static final String OAM_MARKETING_PUSH_VALUE = "%s";

	public static final String OAM_INCONTENT_LINK_CONTENTTYPE = "linkOrContentType";
	/**
	 * The slot sits inside fixed text, e.g. "story" gives "in-story photogallery"; the two
	 * in-content keys are the same strings as OAM_LINK_CONTENTTYPE and OAM_PAGE_TYPE.
	 */
	public static final String OAM_INCONTENT_LINK_CONTENTTYPE_VALUE = "in-%s photogallery";
	public static final String OAM_INCONTENT_PAGE_TYPE = "page.type";
	public static final String OAM_INCONTENT_PAGE_TYPE_VALUE = "in-%s photogallery";

	public static final String OAM_ACTION_SAVE = "action.save";
	public static final String OAM_ACTION_SAVE_VALUE = "%d";

	public static final String OAM_NAV_TYPE = "nav.type";
	public static final String OAM_NAV_TYPE_VALUE = "%s";

	public static final String OAM_NAV_REFERRING_SECTION = "nav.referringSection";
	public static final String OAM_NAV_REFERRING_SECTION_VALUE = "%s";

	public static final String OAM_CONTENT_FOLLOWSTATUS = "content.followStatus";
	public static final String OAM_CONTENT_FOLLOWSTATUS_VALUE = "%s";

	public static final String OAM_LINK_CONTENTTYPE = "linkOrContentType";
	public static final String OAM_LINK_CONTENTTYPE_VALUE = "%s";
	public static final String OAM_LINK_CONTENTTYPE_DSS_MODAL_VALUE = "%s";

	public static final String OAM_PAGE_DSS_REG = "dss.regPage";
	public static final String OAM_PAGE_DSS_REG_VALUE = "1";
	/**
	 * Same dss.regPage key and value 1 as OAM_PAGE_DSS_REG, so either pair sets identical data.
	 */
	public static final String OAM_PAGE_DSS_REG_COMPLETE = "dss.regPage";
	public static final String OAM_PAGE_DSS_REG_COMPLETE_VALUE = "1";
	public static final String OAM_PAGE_DSS_PROCESS = "dss.process";
	public static final String OAM_PAGE_DSS_PROCESS_VALUE = "digital subscription app";
	public static final String OAM_PAGE_DSS_OFFERS = "dss.offers";
	public static final String OAM_PAGE_DSS_OFFERS_VALUE = "1";
	/**
	 * The confirmation number and modal keys have no _VALUE pattern in this class; their values
	 * come entirely from the caller.
	 */
	public static final String OAM_PAGE_DSS_CONFIRM_NUM = "dss.confirmNum";
	public static final String OAM_PAGE_DSS_MODAL_TYPE = "dss.modalType";
	public static final String OAM_PAGE_DSS_MODAL_CONTENT_TYPE = "dss.modalContentType";
	public static final String OAM_PAGE_DSS_MODAL_PROMPT = "dss.modalPrompt";
	public static final String OAM_PAGE_DSS_MODAL_PAGE = "dss.modalPage";
	public static final String OAM_PAGE_DSS_MODAL_SECTION = "dss.modalSection";

	/**
	 * Complete literal page types for the subscription flow, with no slots to fill.
	 */
	public static final String OAM_PAGE_DSS_OFFERS_TYPE_VALUE = "digital subscription offers";
	public static final String OAM_PAGE_DSS_REGISTRATION_TYPE_VALUE = "digital subscription registration";
	public static final String OAM_PAGE_DSS_PURCHAE_CONFIRM_TYPE_VALUE = "digital subscription purchased";
	public static final String OAM_PAGE_DSS_REGISTRATION_COMPLETE_TYPE_VALUE = "digital subscription registration complete";
	
	public static final String OAM_SUBSCRIBER_ATTRIBUTES = "subscriber.attributes";
	/**
	 * Five pipe-separated slots; an empty string keeps its slot so later fields stay in position,
	 * e.g. a, b, c and two empty strings give "a|b|c||". The BLANK constants below are empty
	 * strings.
	 */
	public static final String OAM_SUBSCRIBER_ATTRIBUTES_VALUE = "%s|%s|%s|%s|%s";
	public static final String OAM_SUBSCRIBER_SUBSCRIPTION_SOURCE_APP_PURCHASER_VALUE = "App purchaser";
	public static final String OAM_SUBSCRIBER_SUBSCRIPTION_SOURCE_NONAPP_PURCHASER_VALUE = "Non-app purchaser";
	public static final String OAM_SUBSCRIBER_SUBSCRIPTION_SOURCE_BLANK_VALUE = "";

	public static final String OAM_SUBSCRIBER_STATUS_SUBSCRIBER_VALUE = "Subscriber";
	public static final String OAM_SUBSCRIBER_STATUS_NONSUBSCRIBER_VALUE = "Non-subscriber";

	public static final String OAM_SUBSCRIBER_SUBSCRIPTION_TYPE_APP_ONLY_VALUE = "App Only";
	public static final String OAM_SUBSCRIBER_SUBSCRIPTION_TYPE_ALL_ACCESS_VALUE = "All Access";
	public static final String OAM_SUBSCRIBER_SUBSCRIPTION_TYPE_BLANK_VALUE = "";

	/**
	 * The app-action pattern has four parts and no period; the app-state patterns here and below
	 * end in a period and take four, five or six parts.
	 */
	public static final String OAM_APPACTION_SPECIAL_SECTION_VALUE = "%s:%s:%s:%s";
	public static final String OAM_APPSTATE_SPECIAL_SECTION_VALUE = "%s:%s:%s:%s.";
	
	public static final String OAM_SUBSCRIPTION_SOURCE_ONBOARDING = "OnBoardingClick";
	public static final String OAM_SUBSCRIPTION_SOURCE_PAYWALL = "PaywallClick";
	public static final String OAM_SUBSCRIPTION_SOURCE_SETTINGS_MENU = "MenuClick";
	public static final String OAM_SUBSCRIPTION_SOURCE_JGOLD = "JGoldClick";
	public static final String OAM_SUBSCRIPTION_SOURCE_SMARTCELL = "SmartCellClick";
	
	public static final String OAM_ACTION_TYPE = "action.type";
	public static final String OAM_ACTION_TYPE_VALUE = "%s";

	/**
	 * OAM_ITEM_TYPE_SAVE_CONTENT and OAM_ACTION_TYPE_SAVE are both savecontent, so a receiver
	 * cannot tell them apart by value.
	 */
	public static final String OAM_ITEM_TYPE_ARTICLE = "story";
	public static final String OAM_ITEM_TYPE_BLOGPOST = "post";
	public static final String OAM_ITEM_TYPE_COLUMN = "column";
	public static final String OAM_ITEM_TYPE_GALLERY = "photogallery";
	public static final String OAM_ITEM_TYPE_GALLERY_SHORT = "photog";
	public static final String OAM_ITEM_TYPE_IN_CONTENT_GALLERY_SHORT = "inphotog";
	public static final String OAM_ITEM_TYPE_IMAGE = "photo";
	public static final String OAM_ITEM_TYPE_SECTION = "front";
	public static final String OAM_ITEM_TYPE_TOPIC = "topic";
	public static final String OAM_ITEM_TYPE_RESTAURANT = "restaurant";
	public static final String OAM_ITEM_TYPE_SAVE_CONTENT = "savecontent";

	public static final String OAM_ACTION_TYPE_ACCOUNT = "account";
	public static final String OAM_ACTION_TYPE_CUSTOM_NAV = "customnav";
	public static final String OAM_ACTION_TYPE_SEGMENT_OPTIN = "segmeted opt-in";
	public static final String OAM_ACTION_TYPE_SHARE = "social share";
	public static final String OAM_ACTION_TYPE_SAVE = "savecontent";

	public static final String OAM_APPSTATE_DSS_PAGE = "digital";
	public static final String OAM_APPSTATE_DSS_PAGE_OFFERS = "offers";
	public static final String OAM_APPSTATE_DSS_PAGE_REGISTRATION = "registration";
	public static final String OAM_APPSTATE_DSS_PAGE_LOGIN = "login";
	public static final String OAM_APPSTATE_DSS_PAGE_LOGIN_TYPE = "account";
	/**
	 * Six parts, e.g. a through f give "a:b:c:d:e:f."; the registration pattern below has five.
	 */
	public static final String OAM_APPSTATE_DSS_LOGIN_PAGE_VALUE = "%s:%s:%s:%s:%s:%s.";
	public static final String OAM_APPSTATE_DSS_REGISTRATION = "%s:%s:%s:%s:%s.";
	public static final String OAM_APPSTATE_STORY_GALLERY_VALUE = "%s:%s:%s:%s:%s.";
	public static final String OAM_APPSTATE_SECTION_TOPIC_VALUE = "%s:%s:%s:%s.";

	/**
	 * Notification keys take no pattern here; the opted-in, opted-out, menu and segmented strings
	 * below are literal values.
	 */
	public static final String OAM_NOTIFICATION_SEGMENT = "notification.segment";
	public static final String OAM_NOTIFICATION_GLOBAL_STATUS = "notification.globalStatus";
	public static final String OAM_NOTIFICATION_TYPE = "notification.type";

	public static final String OAM_NOTIFICATION_OPTED_IN = "opted-in";
	public static final String OAM_NOTIFICATION_OPTED_OUT = "opted-out";
	public static final String OAM_NOTIFICATION_MENU = "notification menu";
	public static final String OAM_NOTIFICATION_SEGMENTED_OPT_IN = "segmented opt-in";

	public static final String OAM_NOTIFICATION_MENU_OPEN = "notification.menuOpen";
	public static final String OAM_NOTIFICATION_SEGMENT_CHANGE = "notification.segementChange";

	/**
	 * The %s pattern passes either literal status below through unchanged.
	 */
	public static final String OAM_SSOR_SIGNIN_STATUS = "ssor.signInStatus";
	public static final String OAM_SSOR_SIGNIN_STATUS_VALUE = "%s";
	public static final String OAM_SSOR_SIGNIN_STATUS_SIGNED_IN = "signed-in";
	public static final String OAM_SSOR_SIGNIN_STATUS_SIGNED_OUT = "signed-out";

	/**
	 * Literal follow and save states, each a pair of opposites.
	 */
	public static final String OAM_STATUS_FOLLOWED = "followed";
	public static final String OAM_STATUS_NOTFOLLOWED = "notfollowed";
	public static final String OAM_STATUS_SAVED = "saved";
	public static final String OAM_STATUS_NOTSAVED = "notsaved";


}
