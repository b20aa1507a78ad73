package com.evrerel.flagship.json.mapper

/**
 * Turns an image URL from content into the one to load (e.g. a resizer URL).
 */
interface UrlResolver {
    fun resolveUrl(url: String?): String?
}
