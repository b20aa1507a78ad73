/*
 * Serializable live-recap model that groups untyped score, update and game lists with leaders,
 * scoring and match objects, all private and nullable.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

data class LiveRecap private constructor(
    private var scores: List<Any?>? = null,
    private var updates: List<Any?>? = null,
    private var leaders: Leaders? = null,
    private var scoring: Scoring? = null,
    private var match: Match? = null,
    private var game: List<Any?>? = null
) : Serializable
