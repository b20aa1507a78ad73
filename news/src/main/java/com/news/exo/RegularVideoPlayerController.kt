/*
 * Controller for ordinary video. Playback shows the time bar and duration and hides the live
 * container. Buffering and the ready, ended or idle states hide the preview info. Stopping brings
 * the preview info back unless the video loops, and preparation shows it only when autoplay is
 * off.
 */
package com.news.exo

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.fragment.app.Fragment

import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement

class RegularVideoPlayerController(context: Context, view: View, videoData: VideoEnhancement? = null, parentFragment: Fragment? = null) : BasePlayerController(context, view, videoData, parentFragment) {

    override fun onVideoStartedUI(session: ExoPlayerSession) {
        timeBar?.visibility = VISIBLE
        videoDurationContainer?.visibility = VISIBLE
        liveContainer?.visibility = GONE
        muteButtonOverPlayer?.visibility = GONE
    }

    override fun onStateReadyEndedOrIdle(state: Int) {
        setPreviewInfoVisibility(GONE, true)
    }

    override fun onStateBuffering() {
        setPreviewInfoVisibility(GONE, true)
    }

    override fun onVideoStoppedUI() {
        muteButtonOverPlayer?.visibility = GONE
        // loop is treated as auto-replay here. While it is set, the preview info stays hidden
        // after a stop; otherwise it reappears.
        val isInAutoReplay = loop
        setPreviewInfoVisibility(if (isInAutoReplay) GONE else VISIBLE, false)
    }

    override fun onPrepareVideoContainer(context: Context) {
        super.onPrepareVideoContainer(context)
        // After the base preparation runs, the preview info starts hidden when autoplay is set and
        // visible otherwise.
        setPreviewInfoVisibility(if(autoplay) GONE else VISIBLE, false)
    }
}
