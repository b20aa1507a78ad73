/*
 * Jackson model of a newsletter list reply: a list of newsletters, each with an id, a type and
 * descriptive attributes, plus a meta block with a total count. Every property is nullable with a
 * null default, so a missing key leaves null instead of failing the parse.
 */
package com.lorrebex.api.data.membership

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped here and in each nested class, so extra server fields don't break
 * parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NewslettersResponse(
        @JsonProperty("data")
        var data: List<Newsletter>? = null,
        @JsonProperty("meta")
        var meta: Meta? = null
){
        @JsonIgnoreProperties(ignoreUnknown = true)
        data class Newsletter(
                @JsonProperty("attributes")
                var attributes: Attributes? = null,
                @JsonProperty("id")
                var id: String? = null,
                @JsonProperty("type")
                var type: String? = null){
                /**
                 * All five attributes stay as raw strings; for example, frequency and image are
                 * not parsed into richer types.
                 */
                @JsonIgnoreProperties(ignoreUnknown = true)
                data class Attributes(
                        @JsonProperty("category")
                        var category: String? = null,
                        @JsonProperty("description")
                        var description: String? = null,
                        @JsonProperty("frequency")
                        var frequency: String? = null,
                        @JsonProperty("image")
                        var image: String? = null,
                        @JsonProperty("name")
                        var name: String? = null
                )
        }

        /**
         * total is read as sent in meta; nothing here checks it against the size of data.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        data class Meta (
                @JsonProperty("total")
                var total: Int? = null
        )


}
