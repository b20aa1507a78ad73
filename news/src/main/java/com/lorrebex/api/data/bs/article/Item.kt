/*
 * Open Block subtype bound from JSON, holding read-only text such as heading, summary,
 * introduction and disclaimers, plus an optional PartnerLogo.
 */
package com.lorrebex.api.data.bs.article

import com.lorrebex.api.data.bs.article.blocks.Block
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Being open, subclasses inherit these properties; as vals they are set once at construction and
 * cannot be reassigned later.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class Item(
    @JsonProperty("classification") val classification: String? = null,
    @JsonProperty("disclaimer") val disclaimer: String? = null,
    @JsonProperty("introduction") val introduction: String? = null,
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("partnerDisclaimer") val partnerDisclaimer: String? = null,
    @JsonProperty("partnerLogo") val partnerLogo: PartnerLogo? = null,
    @JsonProperty("providerId") val providerId: String? = null,
    @JsonProperty("summary") val summary: String? = null
): Block()
