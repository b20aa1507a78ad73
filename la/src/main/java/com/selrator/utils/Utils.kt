/*
 * Small helpers: a checked cast that fails with a named exception, and a call that hides the soft
 * keyboard.
 */
@file:JvmName("Utils")

package com.selrator.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

fun <T> castOrThrow(`object`: Any?, targetClass: Class<T>): T {
    if (`object` == null) {
        throw NullPointerException("Can not cast null to " + targetClass.simpleName)
    }
    if (!targetClass.isInstance(`object`)) {
        throw ClassCastException(`object`.javaClass.toString() + " must implement " + targetClass.simpleName)
    }
    @Suppress("UNCHECKED_CAST")
    return `object` as T
}

fun hideKeyboard(activity: Activity) {
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
        // Does nothing when no view in the activity has focus, since the window token comes from
        // that view.
        activity.currentFocus?.let { v -> hideSoftInputFromWindow(v.windowToken, 0) }
    }
}
