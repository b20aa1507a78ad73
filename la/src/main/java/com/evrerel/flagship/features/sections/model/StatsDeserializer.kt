/*
 * Turns a Gson JSON object into a Stats value. The type, name and played members fill the
 * constructor, and every other member whose key is a Stat statName becomes a playerStats entry
 * holding its value as text. Both private readers return null instead of throwing when a member is
 * missing or not a primitive, so one bad member doesn't fail the whole object.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type
import java.util.HashMap

class StatsDeserializer : JsonDeserializer<Stats?> {
    override fun deserialize(
        stats: JsonElement?, klass: Type?,
        ctx: JsonDeserializationContext?
    ): Stats {
        // A null context throws IllegalStateException and a null element throws TypeCastException;
        // an element that is not a JSON object fails the cast with ClassCastException.
        val jo: JsonObject =
            (ctx ?: throw IllegalStateException("Json serialization context is missing")).let {
                (stats ?: throw TypeCastException("null cannot be cast to non-null " +
                        "type com.google.gson.JsonObject")) as JsonObject
            }
        val iterator: Iterator<String> = jo.keySet().iterator()
        // A missing type falls back to "emptyString" and gives StatType.EMPTY, while a present but
        // unknown label gives a null type.
        val statType =
            StatType.get(getString(jo, "type") ?: "emptyString")
        val name = getString(jo, "name")
        val played = getBoolean(jo, "played")
        val stats: Stats = Stats(statType, name, played)
        while (iterator.hasNext()) {
            val key = iterator.next()
            if (key == "type" || key == "name" || key == "played") continue
            // The map is created on the first non-header key even if that key matches no Stat. So
            // {"type":"Batting","hits":"2","foo":"1"} yields {HITS="2"}, {"foo":"1"} yields an
            // empty map, and an object with only the header keys leaves playerStats null.
            if (stats.playerStats == null) {
                stats.playerStats = HashMap<Stat, String?>()
            }
            Stat[key]?.let { stats.playerStats!![it] = getString(jo, key) }
        }
        return stats
    }

    private fun getBoolean(`object`: JsonObject?, name: String): Boolean? {
        return try {
            var asJsonPrimitive: JsonPrimitive? = null
            if (`object` != null) {
                asJsonPrimitive = `object`.getAsJsonPrimitive(name)
            }
            // A non-boolean primitive is read through its text, so "true" gives true and 1 gives
            // false.
            asJsonPrimitive?.asBoolean
        } catch (e: Exception) {
            null
        }
    }

    private fun getString(`object`: JsonObject?, name: String): String? {
        return try {
            var primitive: JsonPrimitive? = null
            if (`object` != null) {
                primitive = `object`.getAsJsonPrimitive(name)
            }
            // Numbers come back as text, so 2 becomes "2". A JSON null, object or array member
            // makes getAsJsonPrimitive throw, and the catch turns that into null.
            primitive?.asString
        } catch (e: Exception) {
            null
        }
    }
}
