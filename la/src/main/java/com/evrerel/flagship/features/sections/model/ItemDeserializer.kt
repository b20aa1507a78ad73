/*
 * Picks the Item subclass for a section item by looking up its "item_type" string in JsonNames,
 * whose keys are the ItemType serialized names. A matched class is parsed through the caller's
 * context, so the adapters registered with the caller apply. An unknown type, a missing item_type,
 * a non-object input or any exception during parsing makes it fall back to Feature, parsed with a
 * private Gson that handles nested BaseFeatureItems.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

/**
 * Item Deserializer
 *
 * This class deserializes section items into the class registered for their item type,
 * falling back to [Feature].
 */
class ItemDeserializer : JsonDeserializer<Item> {
    companion object {
        const val ITEM_TYPE = "item_type"
        /**
         * Some strings share a class: posttv/live-main and posttv/live-bar both map to
         * LiveVideoItemPageBuilder, and section/story-list and feed/methode both map to StoryList.
         * STORY_LIST_STORY, AD_STORY_LIST and DYNAMIC have no entry, so they end up as Feature.
         */
        @JvmField
        val JsonNames = hashMapOf<String, Class<out Item>>(
            // Items
            ItemType.COLUMN.toString() to Column::class.java,
            ItemType.CHAIN.toString() to Chain::class.java,
            ItemType.BREAKING_NEWS.toString() to BreakingNewsItemPageBuilder::class.java,
            ItemType.LIVE_VIDEO.toString() to LiveVideoItemPageBuilder::class.java,
            ItemType.LIVE_VIDEO_BAR.toString() to LiveVideoItemPageBuilder::class.java,
            ItemType.LIVE_BLOG.toString() to LiveBlogPageBuilder::class.java,
            ItemType.LIVE_IMAGE.toString() to LiveImagePageBuilder::class.java,
            ItemType.BANNER.toString() to Banner::class.java,
            ItemType.AD_BIG_BOX.toString() to BigBoxAdItem::class.java,
            ItemType.AD_NATIVE.toString() to NativeBrandConnectAdItem::class.java,
            ItemType.HOMEPAGE_STORY.toString() to HomepageStory::class.java,
            ItemType.HOMEPAGE_STORY_CARD.toString() to HomepageStoryCard::class.java,
            ItemType.STORY_LIST.toString() to StoryList::class.java,
            ItemType.SUPPRESSED.toString() to Suppressed::class.java,
            ItemType.FEED_METHODE.toString() to StoryList::class.java,
            ItemType.SCOREBOARD.toString() to ScoreboardPageBuilder::class.java,
            ItemType.OLYMPICS_MEDALS.toString() to OlympicsMedalsPageBuilder::class.java

        )

        /**
         * This Gson is used only for the Feature fallback. It registers
         * BaseFeatureItemDeserializer so that the feature's items list holds the right subclasses.
         */
        private val gson = GsonBuilder()
                .registerTypeAdapter(BaseFeatureItem::class.java, BaseFeatureItemDeserializer())
                .create()
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Item? {
        return deserializeItem(json, context)
    }

    /**
     * This function deserializes feature items. It has to return the proper class for each feature.
     */
    private fun deserializeItem(json: JsonElement?, context: JsonDeserializationContext?): Item? {
        // This check runs outside the try, so a missing context throws to the caller instead of
        // falling back to Feature.
        context ?: throw IllegalStateException("Json serialization context is missing")
        return try {
            val jsonObject = json as JsonObject
            // A missing key gives null, and a JSON-null value cannot be read as a string, so
            // either case throws here and ends in the Feature fallback.
            val itemType = jsonObject.get(ITEM_TYPE).asString
            val obj = JsonNames[itemType]

            if (obj == null) {
                gson.fromJson(json, Feature::class.java)
            } else {
                context.deserialize<Item>(json, obj)
            }
        } catch (e: Exception) {
            // A failure in this second parse is not caught and reaches the caller.
            gson.fromJson(json, Feature::class.java)
        }
    }
}
