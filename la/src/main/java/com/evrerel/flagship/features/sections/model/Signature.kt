/*
 * Carries a by-line, alignment, section, timestamp with its duration, and a rating with its
 * character as a mutable, serializable value whose equality and hash cover all seven properties.
 * Gson reads "by_line" and "timestamp_duration" through the SerializedName mappings; the other
 * properties match JSON keys of the same name.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Suppress("unused")
class Signature(
    @SerializedName("by_line") var byLine: String? = null,
    var alignment: Alignment? = null,
    var section: String? = null,
    var timestamp: String? = null,
    @SerializedName("timestamp_duration") private var timestampDuration: Int? = null,
    private var ratingCharacter: String? = null,
    private var rating: Int? = null
) : Serializable {
    /**
     * All seven properties are compared, so a difference in a private one such as rating still
     * makes two signatures unequal.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else {
            (other is Signature && byLine == other.byLine && alignment == other.alignment
                    && section == other.section && timestamp == other.timestamp
                    && timestampDuration == other.timestampDuration
                    && ratingCharacter == other.ratingCharacter && rating == other.rating)
        }
    }

    override fun hashCode(): Int {
        // Every property is a var, so changing one after the object is stored in a hash-based set
        // or used as a map key changes this value, and the object is then not found under its old
        // hash.
        var result = byLine?.hashCode() ?: 0
        result = 31 * result + (alignment?.hashCode() ?: 0)
        result = 31 * result + (section?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (timestampDuration?.hashCode() ?: 0)
        result = 31 * result + (ratingCharacter?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Signature(byLine=$byLine, alignment=$alignment, section=$section," +
                " timestamp=$timestamp, timestampDuration=$timestampDuration," +
                " ratingCharacter=$ratingCharacter, rating=$rating)"
    }
}
