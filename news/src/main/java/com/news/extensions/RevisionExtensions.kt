/*
 * Filters a nullable revision list by update type, returning null when the list is null.
 */
package com.news.extensions

import com.lorrebex.api.data.bs.article.Revision

fun List<Revision>?.filterByType(type: String): List<Revision>? {
    return this?.filter {
        it.updateType == type
    }
}
