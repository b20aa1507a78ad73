/*
 * Renders a YouTube video embed into the web view set up by the base embed renderer, optionally
 * tied to a playlist. setPlaylist must run before render for its query parameters to reach the
 * generated HTML. Pause and resume are forwarded straight to the web view.
 */
package com.news.rendering.blocks

import android.view.View
import androidx.fragment.app.Fragment
import com.lorrebex.api.data.bs.article.blocks.PlaylistModule
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.news.extensions.loadHtmlWithUrl
import com.news.extensions.toQueryParameters
import com.news.extensions.toYoutubeEmbedHtml

class YouTubeEmbedRenderer(v: View) : EmbedRenderer(v) {
    /**
     * Stays empty until setPlaylist runs, and render passes whatever value is current.
     */
    private var playlistParameter: String = ""

    fun setPlaylist(playlist: PlaylistModule, original: VideoEnhancement) {
        playlistParameter = playlist.toQueryParameters(original.videoProviderId)
    }

    override fun render(fragment: Fragment, data: VideoEnhancement) {
        // Runs the base render before loading this embed's HTML into binding.web.
        super.render(fragment, data)
        binding.web.let {
            it.loadHtmlWithUrl(
                data.toYoutubeEmbedHtml(playlistParameter),
                LAT_BASE_URL
            )
        }
    }

    override fun onPause() = binding.web.onPause()

    override fun onResume() = binding.web.onResume()

    companion object {
        const val LAT_BASE_URL = "https://www.publisher.example/"
    }
}
