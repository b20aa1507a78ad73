/*
 * Holds one stats block: its StatType, a name, whether the subject played, and a map from Stat to
 * each value as text. StatsDeserializer passes the three header fields to the constructor and
 * fills playerStats afterwards.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable
import java.util.HashMap

class Stats(
    private var type: StatType? = null,
    private var name: String? = null,
    private var played: Boolean? = null
) : Serializable {
    /**
     * Stays null until the deserializer meets a JSON key other than type, name or played. A value
     * is null when its JSON member can't be read as a primitive.
     */
    var playerStats: HashMap<Stat, String?>? = null

    /**
     * Includes the whole playerStats map, so two blocks are equal only if they hold the same
     * Stat-to-value entries.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else {
            (other is Stats && type == other.type && name == other.name
                    && played == other.played && playerStats == other.playerStats)
        }
    }

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (played?.hashCode() ?: 0)
        result = 31 * result + (playerStats?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Stats(type=$type, name=$name, played=$played, playerStats=$playerStats)"
    }
}
