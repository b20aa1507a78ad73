package com.news.extensions

import android.view.LayoutInflater
import android.view.View

/**
 * Extension APIs for LayoutInflater class.
 */

fun LayoutInflater.inflate(resource: Int): View {
    // There is no parent, so the root's layout params are not applied.
    return inflate(resource, null)
}
