/*
 * Names a section by its bundle name and its own name; two Section values are equal and hash alike
 * when both strings match.
 */
package com.evrerel.flagship.features.sections.model

class Section(
    val bundleName: String,
    val name: String
) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else (other is Section && bundleName == other.bundleName && name == other.name)
    }

    override fun hashCode(): Int {
        // Neither field is nullable, so both hashes are taken directly with no null-to-0 fallback.
        var result = bundleName.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "Section(bundleName=$bundleName, name=$name)"
    }
}
