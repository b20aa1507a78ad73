/*
 * Collects analytics custom dimensions as index-to-value pairs, with a chainable add, access to
 * the live array, and a readable string form.
 */
package com.lorsavan.analytics

import androidx.collection.SparseArrayCompat

import java.util.Locale

class CustomDimensions {

    private val dimensions = SparseArrayCompat<String?>()

    fun add(index: Int, value: String?): CustomDimensions {
        // append keeps keys sorted, and an index already present gets its value replaced.
        dimensions.append(index, value)
        return this
    }

    fun get(): SparseArrayCompat<String?> {
        return dimensions
    }

    override fun toString(): String {
        val builder = StringBuilder()
        var separator = ""
        var i = 0
        val size = dimensions.size()
        while (i < size) {
            val index = dimensions.keyAt(i)
            // Entries come out in ascending index order, and a null value prints as null, for
            // example "1:home, 3:null".
            builder.append(separator).append(String.format(Locale.US, "%d:%s", index, dimensions.get(index)))
            separator = ", "
            i++
        }
        return builder.toString()
    }
}
