/*
 * Builds the header of a video page, describing the lead video as a VideoEnhancement made from the
 * page's provider fields and passing the page's playlist to a YouTube embed renderer once the lead
 * art renderer exists.
 */
package com.news.rendering.misc

import android.content.Context
import android.view.View
import com.lorrebex.api.data.bs.article.VideoPage
import com.lorrebex.api.data.bs.article.blocks.Block
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.news.rendering.Renderer
import com.news.rendering.blocks.YouTubeEmbedRenderer

class VideoHeaderRenderer(view: View) : HeaderRenderer<VideoPage>(view) {
    override fun getLead(story: VideoPage?): VideoEnhancement = VideoEnhancement().also {
        it.videoProvider = story?.videoProvider
        it.videoProviderId = story?.videoProviderId
        // True only when a refresh interval is set and companion content has at least one entry;
        // an interval with empty companion content gives false.
        it.keepAliveDuringReproduction = (story?.playerCompanionContentRefreshInterval != null && story.playerCompanionContent?.isNotEmpty() == true)
    }

    override fun onLeadArtRendererCreated(context: Context, story: VideoPage, renderer: Renderer<*>, block: Block) {
        val playlist = story?.playlist

        if (playlist != null && renderer is YouTubeEmbedRenderer && block is VideoEnhancement) {
            renderer.setPlaylist(playlist, block)
        }
    }

    override fun showSubHeadline(story: VideoPage?): Boolean = true
}
