/*
 * Carries an image URL with its requested size and key.
 */
package com.lorvalor.android.wapocontent

open class ImageRequestData(url: String, private val width: Int, private val height: Int, private val key: String?) : RequestData(url)
