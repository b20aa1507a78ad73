/*
 * Tells whether a feature's type is exactly the lowercase string "dynamic".
 */
package com.news.extensions

import com.lorrebex.api.data.configuration.Features

fun Features.Feature.isDynamic(): Boolean {
    return type.equals("dynamic")
}
