/*
 * Converts a parsed pull quote into a PullQuoteItem, passing placement to its constructor and
 * copying the header flag, attribution and content unchanged.
 */
package com.evrerel.flagship.json.mapper

import com.evrerel.flagship.features.articles.models.PullQuoteItem
import com.evrerel.flagship.json.PullQuote

object PullQuoteMapper {

    @JvmStatic
    fun getPullQuote(entity: PullQuote): PullQuoteItem {
        val item = PullQuoteItem(entity.placement)
        item.isHeader = entity.isHeader

        item.attribution = entity.attribution
        item.content = entity.content

        return item
    }
}
