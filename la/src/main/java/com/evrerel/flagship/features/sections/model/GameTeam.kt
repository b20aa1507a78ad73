/*
 * Team data with nullable location, name and abbreviation; only name is public.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

data class GameTeam private constructor(
    private var location: String? = null,
    var name: String? = null,
    private var abbrev: String? = null
) : Serializable
