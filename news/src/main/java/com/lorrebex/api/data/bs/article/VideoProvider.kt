/*
 * Jackson binds a video provider JSON object onto this BasePojo subclass, and fills the
 * videoSources and videoCaptions lists from the nested VideoSource and VideoCaption classes. All
 * properties are mutable, nullable and left null when their key is absent. Each of the three
 * classes carries its own ignoreUnknown flag, so extra keys are dropped at every level.
 */
package com.lorrebex.api.data.bs.article

import com.lorrebex.api.data.bs.article.blocks.VideoSettings
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class VideoProvider : BasePojo() {

    @JsonProperty("accountId")
    var accountId: String? = null

    /**
     * Kept as text; getAspectRatioFloatValue splits it on ':', so "16:9" gives 16 / 9 ≈ 1.78,
     * while "16:9:1" has three parts and gives null.
     */
    @JsonProperty("aspectRatio")
    var aspectRatio: String? = null

    @JsonProperty("disclaimer")
    var disclaimer: String? = null

    @JsonProperty("duration")
    var duration: String? = null

    @JsonProperty("isLiveStream")
    var isLiveStream: Boolean? = null

    @JsonProperty("mediaTailorSessionEndpoint")
    var mediaTailorSessionEndpoint: String? = null

    @JsonProperty("playerId")
    var playerId: String? = null

    @JsonProperty("posterUrl")
    var posterUrl: String? = null

    @JsonProperty("settings")
    var settings: VideoSettings? = null

    @JsonProperty("videoSources")
    var videoSources: List<VideoSource>? = null

    @JsonProperty("videoCaptions")
    var videoCaptions: List<VideoCaption>? = null

    @JsonIgnoreProperties(ignoreUnknown = true)
    class VideoSource {

        @JsonProperty("src")
        var src: String? = null

        @JsonProperty("type")
        var type: String? = null
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class VideoCaption {

        @JsonProperty("src")
        var src: String? = null

        @JsonProperty("srclang")
        var srclang: String? = null

        @JsonProperty("label")
        var label: String? = null
    }
}
