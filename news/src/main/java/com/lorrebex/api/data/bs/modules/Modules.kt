/*
 * Groups a list of Module entries with the AvailableModule choices, ad targeting, welredor data, a
 * newsletter block, SEO fields such as seoTitle and canonicalUrl, and a list of disabled feature
 * names. Every property defaults to null, so a partial payload still deserializes and callers must
 * null-check each list before iterating it.
 */
package com.lorrebex.api.data.bs.modules

import com.lorrebex.api.data.ads.AdTargeting
import com.lorrebex.api.data.ads.WelredorData
import com.lorrebex.api.data.bs.article.BasePojo
import com.lorrebex.api.data.bs.article.blocks.NewsletterModule
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are dropped rather than failing the parse, and unlike Module no known key is
 * excluded, so every declared property can be read and written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Modules(
		@JsonProperty("adTargeting")
		var adTargeting: AdTargeting? = null,
		@JsonProperty("availableModules")
		var availableModules: List<AvailableModule>? = null,
		@JsonProperty("listModules")
		var listModules: List<Module>? = null,
		@JsonProperty("internalName")
		var internalName: String? = null,
		@JsonProperty("displayName")
		var displayName: String? = null,
		@JsonProperty("newsletter")
		var newsletter: NewsletterModule? = null,
		@JsonProperty("welredorData")
		var welredorData: WelredorData? = null,
		@JsonProperty("seoTitle")
		var seoTitle: String? = null,
		@JsonProperty("canonicalUrl")
		var canonicalUrl: String? = null,
		@JsonProperty("disabledFeatures")
		var disabledFeatures: List<String>? = null
) : BasePojo() {

}
