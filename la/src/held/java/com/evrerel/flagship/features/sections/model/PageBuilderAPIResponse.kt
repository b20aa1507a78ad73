package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * JSON key regions maps to regionsContainer; lastModified is kept as a raw string.
 */
data class PageBuilderAPIResponse(
    var name: String? = null,
    private var layout: String? = null,
    var checksum: String? = null,
    @SerializedName("last_modified")
    var lastModified: String? = null,
    var tracking: Tracking? = null,
    @SerializedName("regions")
    var regionsContainer: RegionsContainer? = null
) : Serializable
