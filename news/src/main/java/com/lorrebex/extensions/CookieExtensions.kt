/*
 * Finds the first cookie whose name matches, ignoring case, or null.
 */
package com.lorrebex.extensions

import okhttp3.Cookie

fun List<Cookie>.findCookie(name: String): Cookie? = this.firstOrNull { it.name.equals(name, true) }
