/*
 * Checks that EmbedIslandPlanner.plan gathers each run of HTML blocks whose embed host is allowed
 * into one EmbedIsland, and passes every other block through as the same object. The second case
 * expects the input list itself back when the renderer is off or its protocolVersion is 9.
 */
package com.news.embed

import com.lorrebex.api.data.bs.article.blocks.HtmlModule
import com.lorrebex.api.data.configuration.EmbedRenderer
import com.news.rendering.Content
import com.news.rendering.blocks.HtmlRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class EmbedIslandPlannerTest {

    /**
     * Wraps raw markup in a Content holding an HtmlRenderer.Data, which is the block shape the
     * planner inspects for embeds.
     */
    private fun html(raw: String) = Content(0, HtmlRenderer.Data(HtmlModule().apply { rawHtml = raw }, null))

    @Test
    fun consecutiveAllowedEmbedsBecomeOneIslandAndOthersStayNative() {
        val text = Content(0, "A paragraph")
        val blocks = listOf(
            html("<iframe src=\"https://social.example/p/1\"></iframe>"),
            html("<iframe src=\"https://social.example/p/2\"></iframe>"),
            text,
            html("<iframe src=\"https://elsewhere.example/x\"></iframe>"),
            html("<blockquote data-src=\"https://social.example/p/3\"></blockquote>"),
        )
        val config = EmbedRenderer(enabled = true, allowedEmbedHosts = listOf("social.example"))

        val planned = EmbedIslandPlanner.plan(blocks, config)

        assertEquals(4, planned.size)
        assertEquals(listOf("blk-0", "blk-1"), (planned[0].data as EmbedIsland).blocks.map { it.id })
        assertSame(text, planned[1])
        assertSame(blocks[3], planned[2])
        // Ids count only the allowed embeds, in order. The blockquote found through data-src
        // therefore gets blk-2, and it stands in its own island because the iframe at index 3
        // breaks the run.
        assertEquals(listOf("blk-2"), (planned[3].data as EmbedIsland).blocks.map { it.id })
    }

    @Test
    fun disabledRendererLeavesEveryBlockNative() {
        val blocks = listOf(html("<iframe src=\"https://social.example/p/1\"></iframe>"))
        assertSame(blocks, EmbedIslandPlanner.plan(blocks, EmbedRenderer(enabled = false, allowedEmbedHosts = listOf("social.example"))))
        assertSame(blocks, EmbedIslandPlanner.plan(blocks, EmbedRenderer(enabled = true, protocolVersion = 9, allowedEmbedHosts = listOf("social.example"))))
    }
}
