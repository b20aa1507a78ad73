/*
 * Returns the path of the first additional URL whose type is Permalink in any letter case, or null
 * when the list is null or nothing matches, since the NoSuchElementException thrown by first is
 * caught.
 */
package com.news.extensions

import com.lorrebex.api.data.bs.article.Story

fun Story.extractPermalink(): String? {
    return try {
        return additionalUrls?.first {
            it.urlType.equals("Permalink", true)
        }?.path
    } catch (e: NoSuchElementException) {
        null
    }
}
