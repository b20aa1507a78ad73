/*
 * Reads the middle dot-separated segment of a JWT-style string, URL-safe Base64-decodes it to
 * UTF-8 JSON and deserializes that into a JwtToken. Any failure is logged and gives null.
 */
package com.news.services.xssor

import android.util.Base64
import com.lorsavan.data.JacksonSerializer
import com.lorsavan.utils.Logger
import java.nio.charset.StandardCharsets

object TokenUtils {

    private val SERIALIZER = JacksonSerializer()

    @JvmStatic
    fun decodeToken(encoded: String) : JwtToken? {
        val tokens: List<String> = encoded.split(Regex("\\."))
        // A string without a dot, e.g. "abc", splits into one element and goes straight to the
        // null return.
        if (tokens.size > 1) {
            val json = decode(tokens[1])
            if (!json.isNullOrEmpty()) {
                return SERIALIZER.deserialize(json, JwtToken::class.java)
            }
        }
        Logger.w("Can't decode token: $encoded")
        return null
    }

    private fun decode(encoded: String): String? {
        return try {
            String(Base64.decode(encoded, Base64.URL_SAFE), StandardCharsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            Logger.w("Can't decode token: encoded: $encoded, ${e.message}")
            null
        }
    }
}
