/*
 * Converts objects to and from JSON with one shared Jackson mapper that ignores unknown
 * properties; every method logs failures and returns null instead of throwing.
 */
package com.lorsavan.data

import com.lorsavan.utils.Logger
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.type.TypeFactory
import java.io.IOException

class JacksonSerializer : Serializer {
    /**
     * Turning off the unknown-properties check lets input carry fields the target classes lack.
     */
    private val mapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    override fun <T> serialize(data: T): String? {
        return try {
            mapper.writeValueAsString(data)
        } catch (e: JsonProcessingException) {
            Logger.e(e)
            null
        }
    }

    fun serializeMap(data: Map<String, String>): String? {
        return try {
            // Unlike serialize, the output is pretty-printed with line breaks and indentation.
            mapper.writerWithDefaultPrettyPrinter().writeValueAsString(data)
        } catch (e: JsonProcessingException) {
            Logger.e(e)
            null
        }
    }

    fun <T : Any> serializeList(data: List<T>): String? {
        return try {
            mapper.writeValueAsString(data)
        } catch (e: JsonProcessingException) {
            Logger.e(e)
            null
        }
    }

    override fun <T> deserialize(serialized: String, type: Class<T>): T? {
        // Empty input returns null before Jackson would fail on missing content.
        if (serialized.isEmpty()) {
            return null
        }

        try {
            return mapper.readValue<T>(serialized, type)
        } catch (e: IOException) {
            Logger.e(e)
            Logger.e(serialized)
        }

        return null
    }

    fun <T> deserializeList(serialized: String, type: Class<T>): List<T>? {
        if (serialized.isEmpty()) {
            return null
        }

        // The collection type carries T into Jackson, so elements become T instead of the generic
        // maps a plain List class would give.
        val javaType = TypeFactory.defaultInstance()
                .constructCollectionType(List::class.java, type)

        try {
            return mapper.readValue<List<T>>(serialized, javaType)
        } catch (e: IOException) {
            Logger.e(e)
            Logger.e(serialized)
        }

        return null
    }
}
