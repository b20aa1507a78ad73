/*
 * Fills TextViews with plain or HTML text and turns HTML links into click spans that open through
 * Navigation, taken from the ServiceLocator. setTextWithUrls parses the HTML and hands each
 * URLSpan to makeLinkClickable, which replaces it. It then sets LinkMovementMethod so that touches
 * reach those spans.
 */
package com.news.extensions

import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment

import com.news.Navigation
import com.news.services.locator.ServiceLocator
import com.news.utils.Utils

fun TextView.load(text: String?) {
    // Null or empty text sets the view to GONE, so it takes no layout space. Any other text makes
    // it visible again.
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    setText(text)
}

fun TextView.setTextWithUrls(fragment: Fragment, html: String, htmlFlag: Int = HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST, hideUnderline: Boolean = false) {
    setTextWithUrls(fragment, html, true, htmlFlag, hideUnderline)
}

fun TextView.setTextWithUrls(fragment: Fragment, html: String, selectable: Boolean, htmlFlag: Int = HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST, hideUnderline: Boolean = false) {
    // The parsed HTML is copied into a SpannableStringBuilder so that spans can be added and
    // removed in place.
    val sequence = SpannableStringBuilder(HtmlCompat.fromHtml(html, htmlFlag))
    val urls = sequence.getSpans(0, sequence.length, URLSpan::class.java)

    for (span in urls) {
        makeLinkClickable(fragment, sequence, span, hideUnderline)
    }
    text = sequence
    setTextIsSelectable(selectable)
    // Without LinkMovementMethod, touches on the text do not call ClickableSpan.onClick.
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setHtmlText(htmlText: String?) {
    val textToSet: CharSequence = if (htmlText == null) "" else HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY)
    text = textToSet
}

private fun makeLinkClickable(fragment: Fragment, sequence: SpannableStringBuilder, span: URLSpan, hideUnderline: Boolean = false) {
    val start = sequence.getSpanStart(span)
    val end = sequence.getSpanEnd(span)
    val flags = sequence.getSpanFlags(span)
    val navigation = ServiceLocator.bind(Navigation::class.java)
    val clickable = object : ClickableSpan() {
        override fun onClick(view: View) {
            navigation.openUrl(fragment, span.url)
        }
    }
    // The new span reuses the original start, end and flags, so it covers exactly the same link
    // text.
    sequence.setSpan(clickable, start, end, flags)
    if (hideUnderline) {
        // This span only redraws the link without an underline. It copies its URL from the
        // original span.
        val linkWithoutUnderline = object : URLSpan(span.url) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        sequence.setSpan(linkWithoutUnderline, start, end, flags)
    }
    // The original URLSpan is removed so that its default underlined drawing no longer applies.
    sequence.removeSpan(span)
}

fun TextView.setTextColor(text : String?, defaultColor: Int) {
    setTextColor(Utils.parseColor(context, text, defaultColor))
}
