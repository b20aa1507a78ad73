// Stand-in for the JSON helpers of the ad-blocking recovery SDK (Lorvemex Android SDK), which no registry
// here serves: the JSON format, text to and from UTF-8 data, and the property id and URL written as strings.
package com.lorvemex.android.sdk

import java.net.URL
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json

object Serialization {
    fun format(): Json = Json

    fun stringToData(string: String): Result<ByteArray, Error> = Result.Success(string.toByteArray(Charsets.UTF_8))

    fun dataToString(data: ByteArray): Result<String, Error> = Result.Success(String(data, Charsets.UTF_8))

    object PropertyIdSerializer : KSerializer<PropertyId> {
        override val descriptor = PrimitiveSerialDescriptor("PropertyId", PrimitiveKind.STRING)
        override fun serialize(encoder: Encoder, value: PropertyId) = encoder.encodeString(value.value)
        override fun deserialize(decoder: Decoder) = PropertyId(decoder.decodeString())
    }

    object URLSerializer : KSerializer<URL> {
        override val descriptor = PrimitiveSerialDescriptor("URL", PrimitiveKind.STRING)
        override fun serialize(encoder: Encoder, value: URL) = encoder.encodeString(value.toString())
        override fun deserialize(decoder: Decoder) = URL(decoder.decodeString())
    }
}
