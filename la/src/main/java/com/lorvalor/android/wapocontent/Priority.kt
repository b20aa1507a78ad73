/*
 * Pairs a foreground or background group with a numeric level.
 */
package com.lorvalor.android.wapocontent

class Priority(private val group: Group, private val level: Long) {
    enum class Group {
        BACKGROUND, FOREGROUND
    }
}
