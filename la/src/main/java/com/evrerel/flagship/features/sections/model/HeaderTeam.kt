/*
 * Team data in a game header: score, record and a private starter.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

data class HeaderTeam private constructor(
    var score: String? = null,
    var record: String? = null,
    private var starter: Starter? = null
) : Serializable
