/*
 * A Jackson-mapped newsletter record that ignores unknown JSON keys. isSubscribed defaults to
 * false and is a var, so the view model can flip it in place.
 */
package com.news.mvvm.library

import com.lorrebex.api.data.membership.NewslettersResponse
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class NewsletterModel (
    @JsonProperty("attributes") var attributes: NewslettersResponse.Newsletter.Attributes?,
    @JsonProperty("id") var id: String?,
    @JsonProperty("type") var type: String?,
    @JsonProperty("isSubscribed") var isSubscribed: Boolean = false,
)
