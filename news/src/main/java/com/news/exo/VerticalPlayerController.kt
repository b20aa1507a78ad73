/*
 * Controller for portrait video with a 9:16 aspect ratio. Like the regular controller, it shows
 * the time bar and duration, hides the live container, and restores the preview info after a stop
 * unless looping. It also hides the preview info as soon as the started UI is applied, not only on
 * buffering or state changes.
 */
package com.news.exo

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.fragment.app.Fragment

import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement

class VerticalPlayerController(context: Context, view: View, videoData: VideoEnhancement? = null, parentFragment: Fragment? = null) : BasePlayerController(context, view, videoData, parentFragment) {

    override fun onVideoStartedUI(session: ExoPlayerSession) {
        setPreviewInfoVisibility(GONE, false)
        timeBar?.visibility = VISIBLE
        videoDurationContainer?.visibility = VISIBLE
        liveContainer?.visibility = GONE
        muteButtonOverPlayer?.visibility = GONE
    }

    override fun onPrepareVideoContainer(context: Context) {
        super.onPrepareVideoContainer(context)
        setPreviewInfoVisibility(if(autoplay) GONE else VISIBLE, false)
    }

    override fun onVideoStoppedUI() {
        muteButtonOverPlayer?.visibility = GONE
        // loop is read as auto-replay, so when it is set the preview stays hidden after a stop.
        val isInAutoReplay = loop
        setPreviewInfoVisibility(if (isInAutoReplay) GONE else VISIBLE, false)
    }

    override fun onStateReadyEndedOrIdle(state: Int) {
        setPreviewInfoVisibility(GONE, true)
    }

    override fun onStateBuffering() {
        setPreviewInfoVisibility(GONE, true)
    }

    override fun getAspectRatio(): Float {
        // 9 / 16 = 0.5625, the portrait counterpart of 16:9.
        return 9F / 16F
    }
}
