/*
 * Holds push notification settings read from JSON; unknown keys are ignored and absent ones stay
 * null.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties( ignoreUnknown = true)
class PushNotifications {
    constructor() {

    }

    @JsonProperty("hoursUntilExpiration")   var hoursUntilExpiration : Int? = null
    @JsonProperty("provider")               var provider : String? = null
    /**
     * Each array element is read as a Segment.
     */
    @JsonProperty("segments")               var segments : List<Segment>? = null
}
