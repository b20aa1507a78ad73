package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Display flags of the template used to render an article.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TemplateConfig(

    @param:JsonProperty("descriptionDisplay")
    val descriptionDisplay: Boolean? = null,

    @param:JsonProperty("titleDisplay")
    val titleDisplay: Boolean? = null,

    @param:JsonProperty("timestampDisplay")
    val timestampDisplay: Boolean? = null,

    @param:JsonProperty("moreCoverageLinksDisplay")
    val moreCoverageLinksDisplay: Boolean? = null,

    @param:JsonProperty("isLeadPromo")
    val isLeadPromo: Boolean? = null
)
