/*
 * Opens a url in whatever app handles it, and does nothing for null, blank or unhandled urls.
 */
@file:JvmName("Intents")

package com.selrator.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.openWeb(url: String?) {
    if (url.isNullOrBlank())
        return

    Uri.parse(url).let {
        val intent = Intent(Intent.ACTION_VIEW, it)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

}
