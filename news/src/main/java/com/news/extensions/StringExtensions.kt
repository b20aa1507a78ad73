/*
 * Makes the first occurrence of a phrase in a Spannable clickable so that a tap runs the given
 * action, with an optional underline and text color.
 */
package com.news.extensions

import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

fun Spannable.replaceSpan(phrase: String?, action: Runnable, colorId: Int? = null, underline: Boolean = true): Spannable {
    if (!phrase.isNullOrEmpty()) {
        val start = indexOf(phrase)
        val end = start + phrase.length
        val span = object : ClickableSpan() {
            override fun onClick(v: View) {
                action.run()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = underline
                // colorId is assigned straight to the paint as a color value, so it is not looked
                // up as a resource.
                if (colorId != null) {
                    ds.color = colorId
                }
            }
        }
        // indexOf returns -1 when the phrase is absent, and then the Spannable is returned without
        // a new span.
        if (start >= 0) {
            setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return this
}
