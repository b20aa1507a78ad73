/*
 * Each level of the data, attributes, rdp chain is nullable, so a missing level reads as null,
 * which differs from false.
 */
package com.lorrebex.api.data.membership

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A member's privacy ("do not sell") setting, as data.attributes.rdp.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RdpSettings {
    @JsonProperty("data") var data: Data? = null

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Data {
        @JsonProperty("type") var type: String? = null
        @JsonProperty("id") var id: String? = null
        @JsonProperty("attributes") var attributes: Attributes? = null
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Attributes {
        /**
         * Nullable, so callers must choose how an absent setting counts.
         */
        @JsonProperty("rdp") var rdp: Boolean? = null
    }
}
