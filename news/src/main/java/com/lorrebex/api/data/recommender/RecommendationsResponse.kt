/*
 * Models a JSON recommendations reply for Jackson: a data array of items, each with an id, a type
 * and an attributes object describing one piece of content, plus a meta object with source and
 * total. Every class ignores unknown keys, and every field is nullable with a null default, so
 * missing keys yield nulls rather than errors.
 */
package com.lorrebex.api.data.recommender

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RecommendationsResponse(
    @JsonProperty("data")
    val data: List<Data>? = null,

    @JsonProperty("meta")
    val meta: Meta? = null
) {
    /**
     * The id and type sit beside attributes, so an item's identity is read apart from its content
     * fields.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(
        @JsonProperty("attributes")
        val attributes: Attributes? = null,

        @JsonProperty("id")
        val id: String? = null,

        @JsonProperty("type")
        val type: String? = null
    )

    /**
     * The publishDate and publishTime fields stay raw strings, so no date parsing happens here;
     * score is the only numeric field.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Attributes(
        @JsonProperty("cmsId")
        val cmsId: String? = null,

        @JsonProperty("contentType")
        val contentType: String? = null,

        @JsonProperty("paywallTier")
        val paywallTier: String? = null,

        @JsonProperty("promoDescription")
        val promoDescription: String? = null,

        @JsonProperty("promoTitle")
        val promoTitle: String? = null,

        @JsonProperty("publishDate")
        val publishDate: String? = null,

        @JsonProperty("publishTime")
        val publishTime: String? = null,

        @JsonProperty("score")
        val score: Double? = null,

        @JsonProperty("sectionId")
        val sectionId: String? = null,

        @JsonProperty("sectionName")
        val sectionName: String? = null,

        @JsonProperty("sectionUrl")
        val sectionUrl: String? = null,

        @JsonProperty("url")
        val url: String? = null
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Meta(
        @JsonProperty("source")
        val source: String? = null,

        @JsonProperty("total")
        val total: Int? = null
    )
}
