package com.lorsavan.data

interface Serializer {
    fun <T : Any> serialize(data: T): String?

    fun <T> deserialize(serialized: String, type: Class<T>): T?
}
