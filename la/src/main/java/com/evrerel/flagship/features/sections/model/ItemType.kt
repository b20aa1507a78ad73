/*
 * Lists the item_type strings found in section JSON. toString returns the JSON string, and
 * ItemDeserializer uses those strings as its lookup keys, so changing a string changes which items
 * map to which class.
 */
package com.evrerel.flagship.features.sections.model

/**
 * Feature item type
 *
 * Possible types defined in the JSON
 */
enum class ItemType(private val serializedName: String) {
    BREAKING_NEWS("page/breaking-news-bar"),
    LIVE_VIDEO("posttv/live-main"),
    LIVE_VIDEO_BAR("posttv/live-bar"),
    COLUMN("column"),
    CHAIN("chain"),
    LIVE_BLOG("prime-time/promo"),
    LIVE_IMAGE("liveimage"),
    SCOREBOARD("sports/scoreboard"),
    BANNER("banner"),
    AD_BIG_BOX("ad_bigbox"),
    AD_NATIVE("ad_native"),
    HOMEPAGE_STORY("homepage/story"),
    HOMEPAGE_STORY_CARD("homepage/card"),
    STORY_LIST("section/story-list"),
    FEED_METHODE("feed/methode"),
    STORY_LIST_STORY("section/story-list/story"),
    AD_STORY_LIST("ad/story-list"),
    SUPPRESSED("suppressed"),
    DYNAMIC("dynamic_view"),
    OLYMPICS_MEDALS("olympics/medals");

    /**
     * Returns the JSON string, not the constant name. For example, HOMEPAGE_STORY gives
     * "homepage/story", and that string is the key for HomepageStory in JsonNames.
     */
    override fun toString(): String {
        return serializedName
    }
}
