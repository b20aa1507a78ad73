/*
 * Converts values to strings and back; either direction may return null.
 */
package com.lorsavan.data

interface Serializer {
    fun <T> serialize(data: T): String?

    fun <T> deserialize(serialized: String, type: Class<T>): T?
}
