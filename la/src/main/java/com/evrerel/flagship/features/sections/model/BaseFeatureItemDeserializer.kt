/*
 * Turns one JSON object into a concrete BaseFeatureItem subclass according to which marker key it
 * contains, testing "ad", "prime_time_url", "screenshot_info", "event" and "medals" in that order
 * and falling back to FeatureItem. It ignores the passed context and parses through its own Gson,
 * which has MediaDeserializer registered. A non-object or null input makes the cast throw.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class BaseFeatureItemDeserializer : JsonDeserializer<BaseFeatureItem> {
    companion object {
        private const val ITEM_TYPE_AD = "ad"
        private const val PRIME_TIME_URL = "prime_time_url"
        private const val SCREEN_SHOT_INFO = "screenshot_info"
        private const val SCOREBOARD_EVENT = "event"
        private const val OLYMPICS_MEDALS = "medals"
        private val gson = GsonBuilder()
                .registerTypeAdapter(Media::class.java, MediaDeserializer())
                .create()
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?,
                             context: JsonDeserializationContext?): BaseFeatureItem {
        val jsonObject = json as JsonObject
        val type = jsonObject.get(ITEM_TYPE_AD)
        val url: JsonElement? = jsonObject.get(PRIME_TIME_URL)
        val screenShotInfo: JsonElement? = jsonObject.get(SCREEN_SHOT_INFO)
        val scoreboardEvent: JsonElement? = jsonObject.get(SCOREBOARD_EVENT)
        val olympicsMedals: JsonElement? = jsonObject.get(OLYMPICS_MEDALS)

        // The first matching key wins, so an object with both "ad" and "event" becomes an AdItem.
        // A key whose value is JSON null still counts, because Gson returns JsonNull rather than
        // null for it.
        return when {
            type != null -> gson.fromJson(json, AdItem::class.java)
            url != null -> gson.fromJson(json, LiveBlogFeatureItem::class.java)
            screenShotInfo != null -> gson.fromJson(json, LiveImageFeatureItem::class.java)
            // Only the nested "event" object is parsed here, not the whole item, so the item's
            // top-level fields are not read.
            scoreboardEvent != null -> gson.fromJson(scoreboardEvent, ScoreboardFeatureItem::class.java)
            olympicsMedals != null -> gson.fromJson(json, OlympicsMedalsFeatureItem::class.java)
            else -> gson.fromJson(json, FeatureItem::class.java)
        }
    }
}
