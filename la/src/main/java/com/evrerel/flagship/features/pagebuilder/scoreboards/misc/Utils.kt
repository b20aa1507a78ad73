/*
 * Recolors a batch of text views for night or day mode and skips null entries. Both colors are
 * resource ids, defaulting to the article text colors.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.misc

import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.lorvalor.android.sections.R

class Utils {

    companion object {

        fun setNightMode(isNightMode: Boolean, items: Array<TextView?>, nightColor: Int =  R.color.articles_text_color_night_mode, dayColor: Int =  R.color.articles_text_color) {
            items.forEach { item ->
                item?.let {
                    val color: Int = if (isNightMode) nightColor else dayColor
                    // The color is a resource id, resolved through each view's own context.
                    item.setTextColor(ContextCompat.getColor(item.context, color))
                }
            }
        }

    }
}
