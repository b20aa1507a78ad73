package com.dorbeza.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * App settings kept in the default preferences.
 */
public final class PrefUtils {
  private static final String ALERT_TOPICS_CONFIGURED = "pref_alert_topics_configured";

  private PrefUtils() {
  }

  /** Whether the default alert topics have been subscribed to on this install. */
  public static boolean alertTopicsConfigured(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ALERT_TOPICS_CONFIGURED, false);
  }

  public static void setAlertTopicsConfigured(Context context) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(ALERT_TOPICS_CONFIGURED, true).apply();
  }
}
