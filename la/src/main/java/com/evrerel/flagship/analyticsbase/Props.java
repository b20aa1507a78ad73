/*
 * Lists the analytics properties, each built either from a number or from a string key, and
 * resolves the name to send through MeasurementBase.sTranslator.
 */
package com.evrerel.flagship.analyticsbase;

/**
 * Numbers are neither unique nor ordered: USER_DETAILED_TYPE and USER_LOGIN_STATUS both use 42,
 * and PATH_TO_VIEW (51) comes after USER_NAME (75).
 */
public enum Props {
    PAGE_NAME("pageName"),
    CHANNEL("channel"),
    SERVER("server"),
    PAGE_TYPE("pageType"),
    CONTENT_TYPE(3),
    CONTENT_SOURCE(4),
    CONTENT_AUTHOR(5),
    SEARCHED_KEYWORD(6),
    APP_VERSION_NUMBER(10),
    CONNECTION_TYPE(11),
    PAGE_FORMAT(14),
    ANDROID_VERSION(16),
    ORIENTATION(19),
    NIGHT_MODE(21),
    BLOG_NAME(25),
    PREV_PAGE(29),
    PUSH_KICKER(35),
    USER_AGENT(36),
    USER_NEWSPAPER_SUBSCRIPTION_STATUS(38),
    USER_DETAILED_TYPE(42),
    USER_LOGIN_STATUS(42),
    BIRTH_YEAR(44),
    ZIP_CODE(45),
    COUNTRY(46),
    CONTENT_SUBSECTION(54),
    CONTENT_INTERFACE(55),
    ANALYTICS_ID(57),
    PUSH_TIMESTAMP(58),
    METER_COUNT(64),
    USER_SUBSCRIBER_STATUS(65),
    METERED(66),
    GOOGLE_INDEXING(73),
    USER_DEVICE_ID(74),
    USER_NAME(75),
    PATH_TO_VIEW(51),
    SIGNIN_MEDIUM(33),
    SECTION_NAME("sectionName"),
    NAV_TYPE("navType"),
    PAGE_TITLE("title"),
    PREV_SECTION("prevSectionName"),
    PREV_SLUG("prevSlug"),
    SCREEN_SIZE("screen.size"),
    DFP_ID("dfpId"),
    PREV_CONTENT_TYPE("prev_content_type"),
    ACCESS_LEVEL("accessLevel"),
    ANONYMOUS_USER_ID("anonID"),
    AUTHOR("author"),
    SLUG("slug"),
    APP_MAJOR_VERSION("appMajorVersion"),
    APP_MINOR_VERSION("appMinorVersion"),
    APP_BUILD_VERSION("appBuildVersion"),
    PAGEBUILDER_DIRECTORY("directory");

    public static final String PREFIX = "prop";
    /**
     * Only one of these is set per constant: numbered constants keep a null key, and string-keyed
     * constants keep number 0.
     */
    private int number;
    private String key;

    private Props(int number) {
        this.number = number;
    }

    private Props(String key) {
        this.key = key;
    }

    /**
     * Neither number nor key is read here; the name comes from the translator, which is handed the
     * constant. sTranslator must be set before this is called.
     */
    public final String getVariable() {
        return MeasurementBase.sTranslator.getPropName(this);
    }
}
