/*
 * Holds a starter's name, record and era as optional strings. All three are private and set only
 * through the private constructor, and equality and hashing cover the three values.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

@Suppress("unused")
class Starter private constructor(
    private val name: String? = null,
    private val record: String? = null,
    private val era: String? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else (other is Starter && name == other.name && record == other.record
                && era == other.era)
    }

    override fun hashCode(): Int {
        // Fields combine as (h(name)*31 + h(record))*31 + h(era), with each null counting as 0.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (record?.hashCode() ?: 0)
        result = 31 * result + (era?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Starter(name=$name, record=$record, era=$era)"
    }
}
