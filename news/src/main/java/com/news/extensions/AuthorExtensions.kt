/*
 * Joins author names into one uppercase, comma-separated byline. A null list gives null, and an
 * author without a name adds an empty entry.
 */
package com.news.extensions

import com.lorrebex.api.data.bs.article.Author
import java.util.Locale

fun List<Author>?.buildByline(): String? {
    var result: String? = null
    this?.let {
        result = it.joinToString(transform = { author ->
            author.name?.uppercase(Locale.ROOT).orEmpty()
        })
    }
    return result
}
