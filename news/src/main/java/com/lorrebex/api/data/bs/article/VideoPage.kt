/*
 * Jackson binds a video page JSON object onto this Story subclass by the annotated names. Each
 * added property is nullable and stays null when its key is absent, and unknown keys are skipped
 * instead of failing the parse.
 */
package com.lorrebex.api.data.bs.article

import com.lorrebex.api.data.bs.article.blocks.PlaylistModule
import com.lorrebex.api.data.bs.modules.Module
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Contains the same fields as Story, plus the video provider and playlist attributes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class VideoPage : Story() {

    @JsonProperty("body")
    var body: String? = null

    @JsonProperty("hasAutoplayableVideo")
    var hasAutoplayableVideo: Boolean? = null

    @JsonProperty("kicker")
    var kicker: Kicker? = null

    @JsonProperty("playerCompanionContent")
    var playerCompanionContent: List<Module>? = null

    /**
     * Declared as a nullable Int, so a missing key leaves null rather than a zero interval.
     */
    @JsonProperty("playerCompanionContentRefreshInterval")
    var playerCompanionContentRefreshInterval: Int? = null

    @JsonProperty("playlist")
    var playlist: PlaylistModule? = null

    @JsonProperty("thumbnail")
    var thumbnail: Image? = null

    /**
     * Nested object carrying player settings, sources and captions; see VideoProvider.
     */
    @JsonProperty("videoProvider")
    var videoProvider: VideoProvider? = null

    @JsonProperty("videoProviderId")
    var videoProviderId: String? = null
}
