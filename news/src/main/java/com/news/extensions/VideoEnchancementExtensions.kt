/*
 * Builds iframe embed HTML from a video enhancement's provider id, with one template for YouTube
 * and one for Vimeo. It also resolves the title and description against their overrides.
 */
package com.news.extensions

import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.news.utils.Common

/**
 * %% gives a literal percent sign under String.format. The first %s takes the video id, and the
 * second is appended right after feature=oembed, so queryParameters needs its own leading &.
 */
private const val YOUTUBE_EMBED = "<iframe width=\"100%%\" height=\"270\" " +
        "src=\"https://www.youtube.com/embed/%s?feature=oembed%s\" frameborder=\"0\" " +
        "allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" " +
        "allowfullscreen=\"false\"></iframe>"
private const val VIDEO_EMBED = "<iframe width=\"100%%\" height=\"270\" " +
        "src=\"https://player.vimeo.com/video/%s?\"></iframe>"

fun VideoEnhancement.toYoutubeEmbedHtml(queryParameters: String) : String {
    val processedHtml = String.format(YOUTUBE_EMBED, videoProviderId, queryParameters)
    // If Common.process returns null, the formatted HTML is returned unchanged.
    return Common.process(processedHtml) ?: processedHtml
}

fun VideoEnhancement.toVimeoEmbedHtml() : String {
    return String.format(VIDEO_EMBED, videoProviderId)
}

fun VideoEnhancement.resolveDescription() = description.resolve(descriptionOverride)

fun VideoEnhancement.resolveTitle() = title.resolve(titleOverride)
