/*
 * Holds the preference keys for front pages and the names, ids and tracking page names of the
 * saved and following sections.
 */
package com.ixrovex.tracking;

public class DataConstants {
	//special parameter/preference keys
	public static final String KEY_FRONTPAGES_FILENAME = "frontpages";
	public static final String KEY_FRONTPAGES_ORDER = "frontpage_order";

    public static final String SAVED_SECTION_NAME = "saved";
    public static final String FOLLOWING_SECTION_NAME = "following";

    /**
     * The three ids are consecutive from 1000000 but not in declaration order: the independent id
     * is 1000001.
     */
    public static final int SAVED_SECTION_ID = 1000000;
    public static final int FOLLOWING_SECTION_ID = 1000002;
    public static final int INDEPENDENT_SECTION_ID = 1000001;

    public static final String SAVED_SECTION_OMNIPAGE = "ct:Android:saved:front.";
    public static final String FOLLOWING_SECTION_OMNIPAGE = "ct:Android:following:front.";


}
