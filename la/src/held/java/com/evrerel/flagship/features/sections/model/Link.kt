package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * accessLevel maps the JSON key access_level; other names match keys.
 */
data class Link(
    var type: LinkType? = null,
    var url: String? = null,
    @SerializedName("access_level")
    var accessLevel: String? = null
) : Serializable
