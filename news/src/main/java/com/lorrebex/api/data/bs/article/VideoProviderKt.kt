@file:JvmName("VideoProviderKt")

package com.lorrebex.api.data.bs.article

import com.lorsavan.utils.Logger

/**
 * Parses an aspect ratio written as "width:height" into width / height.
 */
fun VideoProvider.getAspectRatioFloatValue(): Float? {
    if (aspectRatio == null) return null
    val numbers = aspectRatio!!.split(":")
    return if (numbers.size == 2) {
        // "16:9" gives about 1.78; a non-numeric part throws NumberFormatException instead of
        // returning null.
        numbers[0].toFloat() / numbers[1].toFloat()
    } else {
        Logger.d("aspectRatio has a wrong format: $aspectRatio")
        null
    }
}
