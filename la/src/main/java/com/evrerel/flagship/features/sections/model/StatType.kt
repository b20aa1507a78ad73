/*
 * Names the kind of stats block a Stats object holds, keyed by a capitalized label.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

enum class StatType(val statType: String) : Serializable {
    BASKETBALL("Basketball"),
    BATTING("Batting"),
    PITCHING("Pitching"),
    PASSING("Passing"),
    RUSHING("Rushing"),
    RECEIVING("Receiving"),
    EMPTY("emptyString");

    companion object {
        /**
         * Matching is exact, so "Batting" gives BATTING but "batting" gives null; "emptyString"
         * maps to EMPTY.
         */
        fun get(value: String): StatType? {
            return values().firstOrNull { statType ->
                statType.statType == value
            }
        }
    }
}
