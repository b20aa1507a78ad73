package com.news.extensions

import androidx.appcompat.widget.AppCompatEditText

/**
 * Extension APIs for EditText class.
 */

fun AppCompatEditText.obtainText(): String? {
    // Null only when the field's text is null.
    return this.text?.toString()
}
