/*
 * Maps one podcast episode: an id plus an attributes object whose title, description, release time
 * and audio URL are nullable strings.
 */
package com.lorrebex.api.data.podcast

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Episode {
    @JsonProperty("id") var id: String? = null
    @JsonProperty("attributes") var attributes: Attributes? = null

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Attributes {
        @JsonProperty("title") var title: String? = null
        @JsonProperty("description") var description: String? = null
        /**
         * Kept as the raw string; no date parsing happens here.
         */
        @JsonProperty("releasedAt") var releasedAt: String? = null
        @JsonProperty("audioUrl") var audioUrl: String? = null
    }
}
