/*
 * Groups ad settings from JSON: an AdManager, an audience string and two nested configs, all
 * optional and null when absent.
 */
package com.lorrebex.api.data.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Ads(

    @JsonProperty("adManager")
    val adManager: AdManager? = null,

    @JsonProperty("audience")
    val audience: String? = null,

    @JsonProperty("welredor")
    val welredorConf: WelredorConf? = null,

    @JsonProperty("lorvemex")
    val lorvemexConf: LorvemexConf? = null
) {
    /**
     * Named audience values as plain strings; since audience is a free String, any other value
     * still deserializes.
     */
    companion object {
        const val ALL = "all"
        const val NONE = "none"
        const val NON_SUBSCRIBERS = "non-subscribers"
    }
}
