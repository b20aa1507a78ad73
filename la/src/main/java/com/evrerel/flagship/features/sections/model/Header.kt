/*
 * Game header with home and away teams, a nullable start time and a description.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

data class Header private constructor(
    var home: HeaderTeam? = null,
    var away: HeaderTeam? = null,
    var startTime: Long? = null,
    var description: String? = null
) : Serializable
