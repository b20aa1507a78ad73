/*
 * Pairs a game's home and away GameTeam, both optional and mutable, compared and hashed by value.
 * The constructor is private, so only code inside this class can call it.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

@Suppress("unused")
class Teams private constructor(
    var home: GameTeam? = null,
    var away: GameTeam? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else (other is Teams && home == other.home && away == other.away)
    }

    override fun hashCode(): Int {
        // A null team counts as 0, so two Teams with both sides null are equal and hash to 0.
        var result = home?.hashCode() ?: 0
        result = 31 * result + (away?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Teams(home=$home, away=$away)"
    }
}
