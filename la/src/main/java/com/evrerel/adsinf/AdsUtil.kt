/*
 * Translates ad positions between integer values and string keys by scanning a list of
 * PositionsMappings, and picks the list of AdDimension entries for one position. Each lookup falls
 * back to a default (empty key, 0, null or true) when its input is null or has no match. The width
 * check compares each dimension's w against the screen width in dp from UIUtil.
 */
package com.evrerel.adsinf

import android.content.Context

import com.evrerel.adsinf.util.UIUtil

object AdsUtil {

    @JvmStatic
    fun getAdPosKeyFromPositionMappings(adPosVal: Int, positionMappings: List<PositionsMappings>?): String {
        if (positionMappings != null) {
            // The scan returns the first match, so with duplicate values the earliest mapping
            // wins.
            for (posMapping in positionMappings) {
                if (posMapping.value == adPosVal) {
                    return posMapping.key
                }
            }
        }
        return ""
    }

    @JvmStatic
    fun getAdPosValueFromPositionMappings(adPosKey: String?, positionMappings: List<PositionsMappings>?): Int {
        if (adPosKey != null && positionMappings != null) {
            for (posMapping in positionMappings) {
                if (posMapping.key == adPosKey) {
                    return posMapping.value
                }
            }
        }
        return 0
    }

    @JvmStatic
    fun getAdSizesListOfAdPos(adPos: Int, adSizes: List<List<AdDimension>>?): List<AdDimension>? {
        if (adPos < 0 || adSizes == null )
            return null
        val size = adSizes.size
        if (size <= 0 || adPos >= size )
            return null

        return adSizes[adPos]
    }

    @JvmStatic
    fun hasEnoughScreenWidthForAdSizes(context:Context, adSizes: List<List<AdDimension>>?, adPos: Int): Boolean {
        // Null sizes or an out-of-range position counts as having enough width.
        if ((adSizes != null) && (adPos >= 0) && (adPos < adSizes.size)) {
            val adSizesList:List<AdDimension>? = adSizes[adPos]
            if (adSizesList != null) {
                val size = UIUtil.screenSizeInDp(context)
                for (adSize in adSizesList) {
                    if (adSize.w > size.x)
                        return false
                }
            }
        }
        return true
    }
}
