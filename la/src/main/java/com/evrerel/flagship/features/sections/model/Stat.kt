/*
 * Lists the player statistics a Stats map can be keyed on, each tied to the exact JSON key it is
 * read from.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

enum class Stat(val statName: String) : Serializable {
    YARDS("yards"),
    TOUCHDOWNS("touchDowns"),
    LONGEST_GAIN("longestGain"),
    COMPLETIONS("completions"),
    ATTEMPTS("attempts"),
    INTERCEPTIONS("interceptions"),
    CARRIES("carries"),
    RECEPTIONS("receptions"),
    FIELD_GOALS("fieldGoals"),
    MINUTES("minutes"),
    POINTS("points"),
    REBOUNDS("rebounds"),
    ASSISTS("assists"),
    HITS("hits"),
    AT_BATS("atBats"),
    RUNS("runs"),
    HOME_RUN("homeRuns"),
    RUNS_BATTED_IN("runsBattedIn"),
    INNINGS_PITCHED("inningsPitched"),
    EARNED_RUNS("earnedRuns"),
    WALKS("walks"),
    STRIKEOUTS("strikeOuts"),
    EMPTY("emptyString");

    companion object {
        /**
         * Looks up by statName, not by constant name, with a case-sensitive linear scan.
         * Stat["homeRuns"] gives HOME_RUN, while "HOME_RUN" or "homeruns" gives null. Being an
         * operator lets callers write Stat[key].
         */
        operator fun get(value: String): Stat? {
            for (me in values()) if (me.statName == value) return me
            return null
        }
    }
}
