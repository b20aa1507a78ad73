package com.news.embed

/**
 * A run of consecutive third-party embeds of a story, rendered together in one WebView by
 * [EmbedHostRenderer].
 */
class EmbedIsland(val blocks: List<EmbedBlockSpec>)
