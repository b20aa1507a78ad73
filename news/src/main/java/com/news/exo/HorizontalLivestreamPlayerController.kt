/*
 * Controller for live streams that tracks whether the stream is currently live. It tints the live
 * indicator red while live and gray otherwise. A tap on the live container restarts the session
 * once the stream is no longer live. Its started UI hides the time bar, the duration and the
 * over-player mute button and shows the live container instead.
 */
package com.news.exo

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.news.R

class HorizontalLivestreamPlayerController(context: Context, view: View, videoData: VideoEnhancement? = null, parentFragment: Fragment? = null) : BasePlayerController(context, view, videoData, parentFragment) {
    private var isLive = false

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        // Any stop of playback clears the live flag before the tint is chosen. So pausing turns
        // the indicator gray and lets a tap on the live container restart the session.
        if (!isPlaying) isLive = false
        liveIndicator?.imageTintList = ColorStateList.valueOf(if (isLive) ContextCompat.getColor(context, R.color.liveRed) else ContextCompat.getColor(context, R.color.gray35))
    }

    override fun onVideoStreamingStarted(session: ExoPlayerSession) {
        super.onVideoStreamingStarted(session)
        isLive = true
        // The listener captures this session, and a later start replaces it with a listener for
        // the new session.
        liveContainer?.setOnClickListener {
            if (!isLive) {
                session.start(context)
            }
        }
    }

    override fun onVideoStartedUI(session: ExoPlayerSession) {
        timeBar?.visibility = GONE
        videoDurationContainer?.visibility = GONE
        liveContainer?.visibility = VISIBLE
        muteButtonOverPlayer?.visibility = GONE
    }

    override fun onVideoStoppedUI() {
        setPreviewInfoVisibility(GONE, false)
        muteButtonOverPlayer?.visibility = GONE
    }

    override fun onStateBuffering() {
        setPreviewInfoVisibility(GONE, false)
    }
}
