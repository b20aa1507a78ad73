/*
 * Holds the frontpages collection name, its order key, and fixed IDs for built-in sections, which
 * run consecutively from 1000000 to 1000005.
 */
package com.cyvarix.next.config;

public class DataConstants {

    // Collection name constants
    public static final String KEY_FRONTPAGES_FILENAME = "frontpages";

    // Frontpage order key
    public static final String KEY_FRONTPAGES_ORDER = "frontpage_order";

    // Section ids for special sections
    // Saved section
    public static final int SAVED_SECTION_ID = 1000000;
    public static final int INDEPENDENT_SECTION_ID = 1000001;
    public static final int FOLLOWING_SECTION_ID = 1000002;
    /**
     * Each of the three special-section IDs is paired with the display-name constant beside it;
     * the saved section's name sits apart at the end.
     */
    public static final int SPECIAL_SECTION_SECTION_ID = 1000003;
    public static final String SPECIAL_SECTION_SECTION_NAME = "Best Restaurants";

    public static final int SPECIAL_SECTION_FAVORITE_SECTION_ID = 1000004;
    public static final String SPECIAL_SECTION_FAVORITE_SECTION_NAME = "J GOLD FAVORITES";

    public static final int SPECIAL_SECTION_LIST_SECTION_ID = 1000005;
    public static final String SPECIAL_SECTION_LIST_SECTION_NAME = "J GOLD LIST";

    public static final String SAVED_SECTION_NAME = "saved";
}
