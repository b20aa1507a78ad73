/*
 * Shared string keys for a general preferences store and its stored version code, plus an enum
 * naming each kind of app configuration, with test variants beside the normal and secure ones.
 */
package com.evrerel.android.commons.config;

public final class Constants {
    public static String GENERAL_PREFERENCES = "GeneralPreferences";

    public static String VERSION_KEY_NAME = "version";

    public static String PREF_KEY_CURRENT_VERSION_CODE = "pref.CurrentVersionCode";


    /**
     * Type of configurations available for the App
     */
    public enum ConfigType {
        TEST_CONFIG,
        TEST_SECURE_CONFIG,
        CONFIG,
        SECURE_CONFIG,
        SECTION_CONFIG,
        SECTIONS_BAR_CONFIG,
        SECTIONS_MENU_CONFIG,
        SECTIONS_BAR_TEST_CONFIG
    }
}
