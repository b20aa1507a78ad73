/*
 * Serializable link model with a link type, url and access level; Gson reads access level from the
 * access_level key.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Link(
    @JvmField
    var type: LinkType? = null,
    @JvmField
    var url: String? = null,
    @JvmField
    @SerializedName("access_level")
    var accessLevel: String? = null
) : Serializable
