/*
 * Orders ScreenSizeInfo values by width alone, ascending, so entries of equal width compare as
 * equal.
 */
package com.selrator.config

object ScreenSizeComparator : Comparator<ScreenSizeInfo> {
    override fun compare(o1: ScreenSizeInfo, o2: ScreenSizeInfo): Int {
        if (o1.width < o2.width) {
            return -1
        } else if (o1.width == o2.width) {
            return 0
        } else {
            return 1
        }
    }
}
