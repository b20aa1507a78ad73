/*
 * Builds a YouTube playlist query parameter from the module's items, leaving out the video already
 * playing.
 */
package com.news.extensions

import com.lorrebex.api.data.bs.article.blocks.PlaylistModule

/**
 * Extension APIs on PlaylistModule class.
 */

fun PlaylistModule.toQueryParameters(originalVideoId: String?): String {
    var params = ""
    if (this.items.isNullOrEmpty()) {
        return params
    }
    val youtubePlaylistIdBuilder = StringBuilder()
    var separator = ""
    // Only items from the YouTube provider count, and ids equal to originalVideoId ignoring case
    // are dropped. For example, ids a, b, c with original b give "&playlist=a,c".
    items?.forEach { enhancement ->
        if (enhancement.videoProvider?.view.equals(
                "YouTubeVideoProvider",
                ignoreCase = true
            )
        ) {
            enhancement.videoProviderId?.let { videoProviderId ->
                if (!videoProviderId.equals(originalVideoId, ignoreCase = true)) {
                    youtubePlaylistIdBuilder.apply {
                        append(separator)
                        append(videoProviderId)
                    }
                    separator = ","
                }
            }
        }
    }
    val youtubePlaylistIds = youtubePlaylistIdBuilder.toString()
    // With no eligible ids the result is an empty string rather than a bare parameter.
    if (youtubePlaylistIds.isNotEmpty()) {
        params = "&playlist=${youtubePlaylistIds}"
    }
    return params
}
