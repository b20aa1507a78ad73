/*
 * Holds a game's home and away scoring as two optional lists of untyped entries, compared by value
 * and serializable. The private constructor keeps code outside the class from calling it.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

@Suppress("unused")
class Scoring private constructor(
    private val home: List<Any>? = null,
    private val away: List<Any>? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else (other is Scoring && home == other.home && away == other.away)
    }

    override fun hashCode(): Int {
        // A null list counts as 0, so a Scoring with both lists null hashes to 0.
        var result = home?.hashCode() ?: 0
        result = 31 * result + (away?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Scoring(home=$home, away=$away)"
    }
}
