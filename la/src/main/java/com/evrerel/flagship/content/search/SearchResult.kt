/*
 * Pairs a result count with a nullable list of result items.
 */
package com.evrerel.flagship.content.search

data class SearchResult(@JvmField val total: Int, @JvmField val items : List<SearchResultItem>?)
