package com.lorsavan.utils

/**
 * A dotted version such as "5.1.02", compared part by part as numbers; missing or non-numeric parts
 * count as 0, so a null version is the lowest.
 */
class Version(version: String?) : Comparable<Version> {

    private val parts: List<Int> = version?.trim()?.split(".")?.map { it.toIntOrNull() ?: 0 } ?: emptyList()

    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val result = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (result != 0) return result
        }
        return 0
    }
}
