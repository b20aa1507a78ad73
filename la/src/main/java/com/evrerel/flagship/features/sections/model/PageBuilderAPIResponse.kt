/*
 * Serializable top-level page response holding a name, checksum, last-modified string, tracking
 * and a regions container. The JSON key regions maps to regionsContainer, and @JvmField exposes
 * the public fields directly to Java.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PageBuilderAPIResponse(
    @JvmField
    var name: String? = null,
    private var layout: String? = null,
    @JvmField
    var checksum: String? = null,
    @JvmField
    @SerializedName("last_modified")
    var lastModified: String? = null,
    @JvmField
    var tracking: Tracking? = null,
    @JvmField
    @SerializedName("regions")
    var regionsContainer: RegionsContainer? = null
) : Serializable
