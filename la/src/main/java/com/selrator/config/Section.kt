/*
 * Describes one node of a section tree read by Gson. The SerializedName annotations map JSON keys
 * such as nav_name and children onto fields, and children nests further Section objects. The Type
 * enum maps the JSON strings section, link, custom and weather onto its constants.
 */
package com.selrator.config

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A content section from the config; sections are equal when their ids match.
 */
class Section : Serializable {
    @SerializedName("id")
    @JvmField
    var sectionId: String? = null
    @SerializedName("name")
    @JvmField
    var sectionName: String? = null
    @SerializedName("nav_name")
    var sectionNavName: String? = null
    @SerializedName("path")
    @JvmField
    var sectionPath: String? = null
    @SerializedName("type")
    var linkType: Type? = null
    @SerializedName("children")
    var sections: List<Section>? = null

    override fun equals(other: Any?): Boolean {
        return other is Section && sectionId == other.sectionId
    }

    /**
     * A null sectionId hashes to 0 through Kotlin's nullable hashCode. Two sections with null ids
     * are therefore equal and hash alike.
     */
    override fun hashCode(): Int {
        return sectionId.hashCode()
    }

    enum class Type {
        @SerializedName("section")
        PAGE_BUILDER,
        @SerializedName("link")
        WEB,
        @SerializedName("custom")
        CUSTOM,
        @SerializedName("weather")
        WEATHER
    }
}
