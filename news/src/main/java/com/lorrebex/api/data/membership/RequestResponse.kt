/*
 * Holds one Subscription under data; ignoreUnknown = false makes Jackson reject unknown keys.
 */
package com.lorrebex.api.data.membership

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = false)
class RequestResponse {

    @JsonProperty("data")
    var data: Subscription? = null

}
