/*
 * Collects the constants used by subscription code: key names, subscription type labels,
 * preference and file names, event and result codes, and k_-prefixed option keys. The class has no
 * state or methods, so each value matters only where other code compares against it or reads with
 * it.
 */
package com.ixrovex.authentication;

public class SubscriptionGlobals {

	/**
	 * A compile-time constant, so any branch it guards is fixed when the app is built rather than
	 * at run time.
	 */
	public static final boolean isProduction = true;
	
	public static final String JGOLD_SKU = "201610198";
	
	// PROVIDER ID
	public static final String PROVIDER_ID = "providerId";
	
	public static final String AUTH_CONSUMER = "consumer";
	public static final String AUTH_RULES = "rules";
	public static final String AUTH_OFFERS = "offers";
	public static final String AUTH_JGOLD = "jgoldPurchased";
	public static final String AUTH_PREMIUM_COUNT = "premCnt";
	public static final String AUTH_LAST_REWARD_TIME = "lastRewardTime";
	
	public static final String SUBSCRIPTION_TYPE_PREMIUM = "premium";
	public static final String SUBSCRIPTION_TYPE_FREE = "free";
	public static final String SUBSCRIPTION_TYPE_REGISTER = "register";
	
	public static final String PREFERENCES_FILE = "secure_preferences";
	public static final String PREFS_CURRENT_USER = "current_user";	
	public static final String UUIDS_FILENAME = ".uuids";
	
	
	
	/**
	 * Event types are 0 to 2 and result codes are 0 and 1; the two sets overlap in value, so a
	 * number alone does not say which set it came from.
	 */
	public static final int EVENT_TYPE_RESULT = 0;
	public static final int EVENT_TYPE_METER_CHANGED = 1;
	public static final int EVENT_TYPE_CART_ABANDON = 2;
	
	
	
	public static final int RESULT_CODE_FAILURE = 0;
	public static final int RESULT_CODE_SUCCESS = 1;

	/**
	 * Keys from here to TARGET_ID_CART_ABANDON carry the k_ prefix; the push and smart cell keys
	 * below are plain words.
	 */
	public static final String LOGIN_OPTIONAL = "k_login_optional";
	public static final String JGOLD_ENABLED = "k_jgold_enabled";
	public static final String METER_CHANGE_EVENT = "k_meter_change";
	public static final String CART_ABANDON_EVENT = "k_cart_abandon";
	public static final String EVENT_ALL_TARGETS = "k_all_targets";
	public static final String EVENT_TYPE = "k_type";
	public static final String EVENT_VALUE = "k_value";
	
	public static final String INITIAL_TAB = "k_initial_tab";
	public static final String CONTENT_ID = "k_content_id";
	public static final String SHOW_USE_FEATURE = "k_show_use_feature";


	public static final String SOURCE = "k_subscription_source";
	public static final String TARGET_ID = "k_target_id";
	public static final String TARGET_ID_CART_ABANDON = "k_target_id_cart_abandon";

	public static final String PUSH_TAG_NAME = "tag_name";
	public static final String PUSH_DISPLAY_NAME = "display_name";
	public static final String PUSH_DEFAULT = "default";
	
	/**
	 * Unlike the other keys, the two config names contain spaces and capitals, so they must be
	 * matched exactly.
	 */
	public static final String PUSH_NOTIFICATION_CONFIG = "Push Notification Config";
	
	//Smartcell Display
	public static final String SUBSCRIPTION_SMART_CELL_BUTTON_TEXT = "button_text";
	public static final String SUBSCRIPTION_SMART_CELL_TITLE = "title";
	public static final String SUBSCRIPTION_SMART_CELL_DESCRIPTION = "description";
	public static final String SUBSCRIPTION_SMART_CELL_CONFIG = "Smart Cell Mapping";
	
}
