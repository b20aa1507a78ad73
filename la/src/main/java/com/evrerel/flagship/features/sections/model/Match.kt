/*
 * Serializable holder for private, nullable home and away lists of untyped elements.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

data class Match private constructor(
    private var home: List<Any?>? = null,
    private var away: List<Any?>? = null
) : Serializable
