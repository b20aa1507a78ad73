/*
 * Holds playback options for a video, parsed by Jackson with unknown keys ignored. The flags are
 * nullable Booleans, so null means the JSON left a flag out, which is distinct from an explicit
 * false.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class VideoSettings {

    @JsonProperty("muted")
    var muted: Boolean? = null

    @JsonProperty("loop")
    var loop: Boolean? = null

    @JsonProperty("loopIteration")
    var loopIteration: String? = null

    @JsonProperty("trigger")
    var trigger: String? = null

    @JsonProperty("controls")
    var controls: Boolean? = null

    @JsonProperty("autoplay")
    var autoplay: Boolean? = null

    @JsonProperty("type")
    var type: String? = null
}
