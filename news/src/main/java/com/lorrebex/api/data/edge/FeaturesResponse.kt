/*
 * Models a JSON document holding a list of feature entries plus a meta block, for Jackson to bind;
 * every field is nullable with a null default, so absent keys leave null rather than failing.
 */
package com.lorrebex.api.data.edge

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped at every nesting level, so new fields from the server don't break
 * parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FeaturesResponse (
   @JsonProperty("data") var data: List<Feature>? = null,
   @JsonProperty("meta") var meta: Meta? = null
) {

   @JsonIgnoreProperties(ignoreUnknown = true)
   data class Attributes (
      @JsonProperty("campaignId") var campaignId: String? = null,
      @JsonProperty("isEnabled") var isEnabled: Boolean? = null
   )

   @JsonIgnoreProperties(ignoreUnknown = true)
   data class Feature (
      @JsonProperty("id") var id: String? = null,
      @JsonProperty("type") var type: String? = null,
      @JsonProperty("attributes") var attributes: Attributes? = null
   )

   @JsonIgnoreProperties(ignoreUnknown = true)
   data class Meta (
      @JsonProperty("total") var total: Int? = null,
      @JsonProperty("sId") var sId: String? = null
   )
}
