/*
 * Models a video Block read from JSON by Jackson, with unknown keys ignored. Four fields marked
 * JsonIgnore are never filled from or written to JSON, so they keep their defaults unless calling
 * code sets them. The class is open so subtypes can extend it. clone() builds a plain
 * VideoEnhancement by copying the inherited Block fields first and then each field declared here.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.VideoProvider
import com.lorrebex.api.data.bs.articles.Promo
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

// Base videoEnhancement
@JsonIgnoreProperties(ignoreUnknown = true)
open class VideoEnhancement : Block() {

    @JsonProperty("title")
    var title: String? = null

    @JsonProperty("titleOverride")
    var titleOverride: String? = null

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("descriptionOverride")
    var descriptionOverride: String? = null

    @JsonProperty("thumbnail")
    var thumbnail: Image? = null

    @JsonProperty("videoProviderId")
    var videoProviderId: String? = null

    @JsonProperty("videoProvider")
    var videoProvider: VideoProvider? = null

    @JsonProperty("settings")
    var settings: VideoSettings? = null

    /**
     * Starts as false on every new instance because JSON never sets it; clone() carries the
     * current value across.
     */
    @JsonIgnore
    var isVerticalVideo = false

    @JsonIgnore
    var keepAliveDuringReproduction : Boolean = false

    @JsonIgnore
    var relatedPromo : Promo? = null

    @JsonIgnore
    var videoSource : VideoSource = VideoSource.Story

    /**
     * Always returns a base VideoEnhancement, even when called on a subclass, so fields that exist
     * only in the subclass are lost. Object-valued fields such as thumbnail, settings and
     * relatedPromo are assigned by reference, so the copy shares those objects with the source.
     */
    fun clone() : VideoEnhancement {
        val videoEnhancement: VideoEnhancement = VideoEnhancement()
        // These ten assignments copy the state inherited from Block before the video-specific
        // fields.
        videoEnhancement.id = id
        videoEnhancement.typeId = typeId
        videoEnhancement.typeInternalName = typeInternalName
        videoEnhancement.view = view
        videoEnhancement.migrationData = migrationData
        videoEnhancement.source = source
        videoEnhancement.publishDate = publishDate
        videoEnhancement.ownerSite = ownerSite
        videoEnhancement.template = template
        videoEnhancement.templateConfig = templateConfig

        videoEnhancement.title = title
        videoEnhancement.titleOverride = titleOverride
        videoEnhancement.description = description
        videoEnhancement.descriptionOverride = descriptionOverride

        videoEnhancement.thumbnail = thumbnail
        videoEnhancement.videoProviderId = videoProviderId
        videoEnhancement.videoProvider = videoProvider

        videoEnhancement.settings = settings
        videoEnhancement.keepAliveDuringReproduction = keepAliveDuringReproduction
        videoEnhancement.isVerticalVideo = isVerticalVideo
        videoEnhancement.relatedPromo = relatedPromo
        videoEnhancement.videoSource = videoSource

        return videoEnhancement
    }
}
