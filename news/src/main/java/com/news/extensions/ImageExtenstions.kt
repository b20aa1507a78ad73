/*
 * Builds display text for images, and picks the dark-mode variant of an image or section divider
 * when the context reports dark mode.
 */
package com.news.extensions

import android.content.Context
import android.text.Html
import android.text.TextUtils
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.blocks.SectionDividerImage
import com.lorsavan.utils.Logger
import com.news.utils.Utils

/**
 * Extension APIs for the Image class.
 */

/**
 * User friendly description of the Image.
 * @return A description of the Image.
 */
fun Image.buildDescription(): String? {
    // Caption HTML is reduced to plain text, and a null caption becomes an empty string so that a
    // credit alone still forms a description. For example, caption null with credit X gives "(X)"
    // after trimming.
    var description = this.resolveCaption()?.let {
        Html.fromHtml(it).toString()
    } ?: ""

    if (!TextUtils.isEmpty(this.resolveCredit())) {
        description += String.format(" (%s)", this.resolveCredit())
    }

    return description.trim()
}

fun Image.resolveCredit(): String? {
    return credit.resolve(creditOverride)
}

fun Image.resolveCaption(): String? {
    return caption.resolve(captionOverride)
}

fun Image.resolveImageForDarkOrLightMode(context: Context?): Image? {
    if (context != null) {
        // Returns this image when dark mode is off or no dark variant exists; a null context also
        // returns this.
        return if (Utils.isDarkMode(context) && (darkModeImage != null)) {
            Logger.d("Using darkModeImage")
            darkModeImage
        } else {
            Logger.d("Using Image")
            this
        }
    }
    return this
}

fun SectionDividerImage.resolveSectionDividerImageForDarkOrLightMode(context: Context?): SectionDividerImage? {
    if (context != null) {
        return if (Utils.isDarkMode(context) && (darkModeImage != null)) {
            Logger.d("Using darkModeImage")
            darkModeImage
        } else {
            Logger.d("Using Image")
            this
        }
    }
    return this
}
