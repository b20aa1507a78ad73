package com.news.embed

import com.lorrebex.api.data.bs.article.blocks.IFrameContentModule
import com.lorrebex.api.data.configuration.EmbedRenderer
import com.lorsavan.utils.Logger
import com.news.rendering.Content
import com.news.rendering.blocks.HtmlRenderer

/**
 * Collapses maximal runs of consecutive eligible [EmbedBlockSpec]s into a single
 * [EmbedIsland] block, preserving source order.
 *
 * A block is eligible when its source is allow-listed for the collection:
 * - `HtmlRenderer.Data` (→ HTML kind, `rawHtml`)
 * - `IFrameContentModule` (→ IFRAME_URL kind, `url` + `height`)
 * Everything else (other block types and off-allowlist embeds) terminates the
 * current run and stays a native block.
 */
object EmbedIslandPlanner {

    /**
     * When the renderer is disabled the input list itself is returned, with no copying and no
     * collapsing.
     */
    fun plan(blocks: List<Content<*>>, config: EmbedRenderer?): List<Content<*>> {
        if (!EmbedRendererSupport.isEnabled(config)) return blocks
        val allowed = config?.allowedEmbedHosts

        val out = ArrayList<Content<*>>(blocks.size)
        var run: MutableList<EmbedBlockSpec>? = null
        // Counts eligible embeds across the whole list and never resets per island, so ids stay
        // unique per call. For example, embed, text, embed gives blk-0 in the first island and
        // blk-1 in the second.
        var idx = 0

        fun flush() {
            val r = run
            if (!r.isNullOrEmpty()) {
                out.add(Content(0, EmbedIsland(blocks = r)))
            }
            // The finished island keeps the old list. Resetting to null makes the next eligible
            // block start a fresh list.
            run = null
        }

        for (block in blocks) {
            val spec = toSpec(block, allowed, idx)
            if (spec != null) {
                (run ?: mutableListOf<EmbedBlockSpec>().also { run = it }).add(spec)
                idx++
            } else {
                // A non-eligible block closes the current run before it is emitted, which
                // preserves source order.
                flush()
                out.add(block)
            }
        }
        // Emits a run that reaches the end of the list.
        flush()

        // Here idx equals the total number of embeds placed in islands.
        val islands = out.count { it.data is EmbedIsland }
        if (islands > 0) Logger.i("EmbedIslandPlanner: collapsed $idx embeds into $islands island(s)")
        return out
    }

    /** Returns an eligible [EmbedBlockSpec] for a third-party block, else null. */
    private fun toSpec(block: Content<*>, allowed: List<String>?, index: Int): EmbedBlockSpec? {
        return when (val data = block.data) {
            is HtmlRenderer.Data -> {
                val html = data.htmlModule.rawHtml
                if (!EmbedRendererSupport.isHostAllowed(html, allowed)) null
                else EmbedBlockSpec(
                    id = "blk-$index",
                    kind = EmbedBlockSpec.Kind.HTML,
                    html = html,
                )
            }
            is IFrameContentModule -> {
                val url = data.url
                if (!EmbedRendererSupport.isHostAllowed(url, allowed)) null
                else EmbedBlockSpec(
                    id = "blk-$index",
                    kind = EmbedBlockSpec.Kind.IFRAME_URL,
                    url = url,
                    initialHeight = data.height,
                )
            }
            else -> null // native block — ends/skips a run
        }
    }
}
