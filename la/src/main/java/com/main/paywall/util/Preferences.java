package com.main.paywall.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The article meter's count, kept per calendar month: a new month starts again from zero.
 */
public final class Preferences {
    private static final String PREFS = "paywall_preferences";
    private static final String KEY_METER_MONTH = "meter_month";
    private static final String KEY_ARTICLE_COUNT = "article_count";
    private static SharedPreferences prefs;

    private Preferences() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String currentMonth() {
        return new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
    }

    /** True when the stored count belongs to an earlier month. */
    public static boolean isNewMeterPeriod() {
        return !currentMonth().equals(prefs.getString(KEY_METER_MONTH, null));
    }

    public static int getCurrentArticleCount() {
        return isNewMeterPeriod() ? 0 : prefs.getInt(KEY_ARTICLE_COUNT, 0);
    }

    public static void setCurrentArticleCount(int count) {
        prefs.edit().putString(KEY_METER_MONTH, currentMonth()).putInt(KEY_ARTICLE_COUNT, count).apply();
    }
}
