/*
 * Converts page-builder model values into Android layout values. It maps alignments to Gravity
 * flags, per-screen-size widths to column counts on a 12-unit grid, a pixel width to 13 column
 * borders, and headline sizes to pixels from resources. Width lookups copy a Dimensions into a
 * reused per-thread five-slot array and then pick and clamp one slot.
 */
package com.evrerel.flagship.features.pagebuilder

import android.content.Context
import android.text.TextUtils
import android.view.Gravity

import com.evrerel.flagship.features.sections.model.Alignment
import com.evrerel.flagship.features.sections.model.Dimensions
import com.evrerel.flagship.features.sections.model.Feature
import com.evrerel.flagship.features.sections.model.FontStyle
import com.evrerel.flagship.features.sections.model.Headline
import com.evrerel.flagship.features.sections.model.Item
import com.evrerel.flagship.features.sections.model.Region
import com.evrerel.flagship.features.sections.model.ScreenSize
import com.evrerel.flagship.features.sections.model.Signature
import com.evrerel.flagship.features.sections.model.Size
import com.lorvalor.android.sections.R

object ModelHelper {

    const val MAX_WIDTH_IN_UNITS = 12

    /**
     * There is one scratch array per thread, so width lookups on different threads do not
     * overwrite each other's slots.
     */
    private val sizes = ThreadLocal<Array<Int?>>()

    private fun extractSizes(dimensions: Dimensions): Array<Int?> {
        // All five slots are overwritten on every call, so no value from an earlier Dimensions
        // survives, but the returned array is only valid until the next call on the same thread.
        val arr = sizes.get() ?: arrayOfNulls<Int>(5).also { sizes.set(it) }
        arr[screenSizeToIdx(ScreenSize.XSMALL)] = dimensions.xSmall
        arr[screenSizeToIdx(ScreenSize.SMALL)] = dimensions.small
        arr[screenSizeToIdx(ScreenSize.MEDIUM)] = dimensions.medium
        arr[screenSizeToIdx(ScreenSize.LARGE)] = dimensions.large
        arr[screenSizeToIdx(ScreenSize.XLARGE)] = dimensions.xLarge
        return arr
    }

    @JvmStatic
    fun Alignment.getGravity(): Int {
        return when (this) {
            Alignment.CENTER -> Gravity.CENTER
            Alignment.INHERIT -> Gravity.NO_GRAVITY
            Alignment.LEFT -> Gravity.LEFT
            Alignment.RIGHT -> Gravity.RIGHT
        }
    }

    @JvmStatic
    fun getGridBorders(width: Int): IntArray {
        // Returns 13 cumulative x positions, from 0 to width, for the edges of 12 columns whose
        // widths differ by at most one pixel.
        val ret = IntArray(13)
        require(width >= 0) { "width must be >= 0" }
        val colWidth = width / 12f
        var borderAccumulatedLength = 0f
        var accumulatedGap = 0
        // Each step rounds the exact running border minus the pixels already handed out, so
        // rounding error never builds up. For width 100 the column widths start 8, 9, 8 and the
        // borders start 0, 8, 17, 25.
        for (i in 1..11) {
            borderAccumulatedLength += colWidth
            ret[i] = Math.round(borderAccumulatedLength - accumulatedGap)
            accumulatedGap += ret[i]
        }
        ret[12] = width - accumulatedGap
        ret[0] = 0
        for (i in 1..12) {
            ret[i] = ret[i - 1] + ret[i]
        }
        ret[12] = width
        return ret
    }

    @JvmStatic
    fun getHeadlineMultiplier(context: Context, headline: Headline?): Float {
        // Multipliers are stored as integers scaled by 10000, so a stored 12500 yields 1.25.
        val headlineSizes = context.resources.getIntArray(R.array.headline_size_multiplier)
        // A null headline or size uses the NORMAL slot. The index is clamped to the array, and an
        // empty array gives a multiplier of 1.
        var idx = headline?.size?.ordinal ?: Size.NORMAL.ordinal
        idx = Math.max(0, Math.min(idx, headlineSizes.size - 1))
        return if (headlineSizes.isNotEmpty()) headlineSizes[idx] / 10000f else 1f
    }

    @JvmStatic
    fun getHeadlineSize(context: Context, headline: Headline): Int {
        val fontStyle = headline.fontStyle
        // Any style other than highlight or thin uses the normal base, which is then scaled by the
        // size multiplier and rounded.
        val basePx = when {
            FontStyle.HIGHLIGHT_STYLE == fontStyle -> context.resources.getDimensionPixelSize(R.dimen.page_headline_highlight_size_base)
            FontStyle.THIN_STYLE == fontStyle -> context.resources.getDimensionPixelSize(R.dimen.page_headline_thin_size_base)
            else -> context.resources.getDimensionPixelSize(R.dimen.page_headline_normal_size_base)
        }
        val multiplier = getHeadlineMultiplier(context, headline)
        return Math.round(basePx * multiplier)
    }

    @JvmStatic
    fun getItemAlignment(item: Item): Int {
        val gravity: Int
        // Only a Feature carries a text alignment. Every other item, and a Feature without one, is
        // left-aligned.
        if (item is Feature) {
            if (item.textAlignment != null) {
                gravity = item.textAlignment!!.getGravity()
            } else {
                gravity = Alignment.LEFT.getGravity()
            }
        } else {
            gravity = Alignment.LEFT.getGravity()
        }
        return gravity
    }

    @JvmStatic
    fun getItemWidthInUnits(item: Item, screenSize: ScreenSize): Int = getWidthInUnit(screenSize, item.widths)

    @JvmStatic
    fun getItemWidthInUnits(region: Region, screenSize: ScreenSize): Int = getWidthInUnit(screenSize, region.widths)

    /**
     * Returns a column count in 0..12. It uses the width set for the requested screen size,
     * otherwise the width of the largest screen size that has one, otherwise the full 12.
     */
    private fun getWidthInUnit(size: ScreenSize, dimensions: Dimensions?): Int {
        if (dimensions == null) {
            return MAX_WIDTH_IN_UNITS
        }
        val sizes = extractSizes(dimensions)
        // For example, with only small set to 6, a LARGE lookup finds slot 3 empty, scans down
        // from slot 4 and returns 6.
        var width = sizes[screenSizeToIdx(size)]
        if (width == null) {
            // Fall back to the largest screen size that has a width
            for (i in sizes.indices.reversed()) {
                if (sizes[i] != null) {
                    width = sizes[i]
                    break
                }
            }
        }
        if (width == null) return MAX_WIDTH_IN_UNITS
        return Math.max(0, Math.min(width, MAX_WIDTH_IN_UNITS))
    }

    private fun screenSizeToIdx(size: ScreenSize): Int {
            return when (size) {
                ScreenSize.XSMALL -> 0
                ScreenSize.SMALL -> 1
                ScreenSize.MEDIUM -> 2
                ScreenSize.LARGE -> 3
                ScreenSize.XLARGE -> 4
                else -> 4
            }
    }

    @JvmStatic
    fun isEmpty(signature: Signature?): Boolean {
        // && binds tighter than ||, so a signature counts as empty when it is null or when
        // by-line, section and timestamp are all empty.
        return (  signature == null
                || TextUtils.isEmpty(signature.byLine)
                && TextUtils.isEmpty(signature.section)
                && TextUtils.isEmpty(signature.timestamp))
    }
}
