/*
 * Holds nullable home and away stats lists, built only inside the class.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

data class BoxScore private constructor(
    private var home: List<Stats>? = null,
    private var away: List<Stats>? = null
) : Serializable
