/*
 * Classifies article blocks by their internal type name. TikTok URL or embed types count as
 * TikTok, and so do rich-text external-content blocks whose oEmbed URL points to tiktok.com.
 */
package com.news.extensions

import com.lorrebex.api.data.bs.article.blocks.Block
import com.lorrebex.api.data.bs.article.blocks.OEmbedEnhancement
import kotlin.text.Regex
import kotlin.text.RegexOption

private const val TYPE_RTE = "com.psddev.cms.rte.ExternalContentRichTextElement"
private const val TYPE_TWITTER = "brightspot.twitter.rte.TweetUrl"
private const val TYPE_TIKTOK_URL = "brightspot.tiktok.rte.TiktokUrl"
private const val TYPE_TIKTOK_EMBED = "brightspot.tiktok.rte.TiktokEmbed"
private const val TYPE_TIKTOK_REGEX = "(?i)https?://(?:www\\.)?tiktok.com/([^/]+)(/[^/]+)?.*"

/**
 * Returns the override unless it is null or empty. For example, "a".resolve("") gives "a" and
 * "a".resolve("b") gives "b".
 */
fun String?.resolve(valueOverride: String?) = valueOverride.takeUnless { it.isNullOrEmpty() } ?: this

fun Block.isTwitterElement(): Boolean {
    return typeInternalName.equals(TYPE_TWITTER, ignoreCase = true)
}

fun Block.isTiktokElement(): Boolean {
    return typeInternalName.equals(TYPE_TIKTOK_URL, ignoreCase = true)
            || typeInternalName.equals(TYPE_TIKTOK_EMBED, ignoreCase = true)
            || (typeInternalName.equals(TYPE_RTE, ignoreCase = true)
            && this is OEmbedEnhancement
            && url.toString().matches(Regex(TYPE_TIKTOK_REGEX, RegexOption.IGNORE_CASE)))
}
