/*
 * Describes an author as Jackson reads it, adding personal details, an image and social links to
 * BasePojo's shared fields; absent keys stay null.
 */
package com.lorrebex.api.data.bs.article

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Author : BasePojo() {
    @JsonProperty("affiliation")
    var affiliation: String? = null

    @JsonProperty("authorImage")
    var authorImage: Image? = null

    @JsonProperty("email")
    var email: String? = null

    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("shortBio")
    var shortBio: String? = null

    @JsonProperty("social")
    var social: List<Social>? = null

    @JsonProperty("title")
    var title: String? = null

    /**
     * Each social link pairs display text, an href and a service name; as a data class it compares
     * by those three.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Social(
        @JsonProperty("body")
        var body: String? = null,
        @JsonProperty("href")
        var href: String? = null,
        @JsonProperty("socialService")
        var socialService: String? = null,
    )
}
