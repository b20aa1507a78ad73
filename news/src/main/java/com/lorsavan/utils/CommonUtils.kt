package com.lorsavan.utils

object CommonUtils {

    /**
     * The requested position when it lies within a list of currentSize items, else 0.
     */
    fun getValidIndexPosition(currentSize: Int?, requestedPosition: Int?): Int =
        if (currentSize != null && requestedPosition != null && requestedPosition in 0 until currentSize) requestedPosition else 0
}
