package com.news.extensions

import android.view.LayoutInflater
import android.view.View

/**
 * Extension APIs for LayoutInflater class.
 */

@Suppress("UNCHECKED_CAST")
fun <T : View> LayoutInflater.inflate(resource: Int): T {
    // There is no parent, so the root's layout params are not applied. A mismatched T throws
    // ClassCastException at the caller.
    return inflate(resource, null) as T
}
