/*
 * Jackson-bound pair of an id and a display name; unknown JSON keys are skipped and absent keys
 * stay null.
 */
package com.lorrebex.api.data.bs.modules

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AvailableModule(
		@JsonProperty("id")
		var id: String? = null,
		@JsonProperty("displayName")
		var displayName: String? = null
) {

}
