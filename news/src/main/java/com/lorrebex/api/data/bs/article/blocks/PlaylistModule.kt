/*
 * Maps a titled list of video blocks, with a separate title override kept alongside the plain
 * title.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PlaylistModule : Block() {
    @JsonProperty("items")
    public var items: List<VideoEnhancement>? = null
    @JsonProperty("title")
    public var title: String? = null
    @JsonProperty("titleOverride")
    public var titleOverride: String? = null
}
