/*
 * Holds one named module's promo results along with its paging values: itemCount, itemsPerPage,
 * pageNumber, totalPages and hasNextPage, plus a parentContext. Every property is nullable and
 * defaults to null, so Jackson can build it with the no-arg constructor and leave any key the
 * payload omits as null.
 */
package com.lorrebex.api.data.bs.modules

import com.lorrebex.api.data.bs.article.BasePojo
import com.lorrebex.api.data.bs.articles.Promo
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Naming mainDisplayName here makes Jackson skip it when reading and writing, so it only gets a
 * value set from Kotlin code.
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = ["mainDisplayName"])
data class Module(
		@JsonProperty("displayName")
		var displayName: String? = null,
		@JsonProperty("mainDisplayName")
		var mainDisplayName: String? = null,
		@JsonProperty("internalName")
		var internalName: String? = null,
		@JsonProperty("itemCount")
		var itemCount: Int? = null,
		@JsonProperty("itemsPerPage")
		var itemsPerPage: Int? = null,
		@JsonProperty("pageNumber")
		var pageNumber: Int? = null,
		@JsonProperty("hasNextPage")
		var hasNextPage: Boolean? = null,
		@JsonProperty("totalPages")
		var totalPages: Int? = null,
		@JsonProperty("results")
		var results: List<Promo>? = null,
		@JsonProperty("parentContext")
		var parentContext: ParentContext? = null
) : BasePojo() {

}
