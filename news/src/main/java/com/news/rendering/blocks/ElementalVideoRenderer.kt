/*
 * Renders a video enhancement block into a list item view by building an ExoPlayerController and a
 * broker-created session, then drives playback from the item's lifecycle callbacks. In render,
 * establishPlaybackRules runs before the session is built: it configures loop, autoplay and
 * controls, and fills videoTypes and isMuted, and isMuted then seeds the session's initial state.
 * onResume, onAttachedToWindow, onPause, onDetachedFromWindow and onRecycle read videoTypes to
 * decide whether to start the session, save its position in the broker, or abandon it. While a
 * fullscreen player fragment fills the content frame, the resume and pause handling is skipped.
 */
package com.news.rendering.blocks

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.lorsavan.extensions.add
import com.lorsavan.utils.Logger
import com.news.R
import com.news.exo.ExoPlayerBroker
import com.news.exo.ExoPlayerController
import com.news.exo.ExoPlayerControllerFactory
import com.news.exo.ExoPlayerFullscreen
import com.news.exo.ExoPlayerFullscreenConfiguration
import com.news.exo.ExoPlayerSession
import com.news.exo.ExoPlayerState
import com.news.exo.VerticalVideoCarouselItemFullscreen
import com.news.extensions.isRegularVideo
import com.news.extensions.resolveDescription
import com.news.extensions.resolveTitle
import com.news.mvvm.news.NewsFragment
import com.news.rendering.Renderer

open class ElementalVideoRenderer(private val view: View) : Renderer<VideoEnhancement>(view) {

    /**
     * Positions saved here under videoId in onPause and onDetachedFromWindow are read back in
     * onResume and onAttachedToWindow.
     */
    protected val broker = ExoPlayerBroker.instance()
    /**
     * Held only so isFullscreenModeOn can reach the fragment manager; onRecycle sets it back to
     * null.
     */
    private var activity: FragmentActivity? = null
    protected var session: ExoPlayerSession? = null
    protected var videoId: String? = null
    protected var isMuted: Boolean = false
    /**
     * Rebuilt on each render that has sources: cleared first, then filled by the playback rules.
     * While it is empty, onResume and onAttachedToWindow return without starting anything.
     */
    protected var videoTypes: MutableSet<VideoType> = mutableSetOf()
    protected var exoPlayerController: ExoPlayerController? = null
    protected open var exoPlayerFullscreenConfiguration: ExoPlayerFullscreenConfiguration? = null
    /**
     * When true, detaching from the window leaves the session alive.
     */
    private var keepReproduction = false

    override fun render(fragment: Fragment, data: VideoEnhancement) {
        fragment.context?.let { context ->
            val provider = data.videoProvider ?: return
            activity = fragment.activity

            exoPlayerController = ExoPlayerControllerFactory.getExoPlayerController(view.context, view, data, fragment)
            keepReproduction = data.keepAliveDuringReproduction

            val sources = provider.videoSources
            // Only the first source's src becomes the video URL.
            if (!sources.isNullOrEmpty()) {
                videoId = data.id
                // The rule methods only add to the set, so entries from an earlier binding must be
                // cleared first.
                videoTypes.clear()
                exoPlayerController?.let { controller ->
                    establishPlaybackRules(data, controller)
                    session = broker.createSession(fragment.requireContext())
                        .setListener(
                            controller.setFullscreenHandler(
                                R.drawable.ic_fullscreen,
                                {
                                    // The lambda reads exoPlayerFullscreenConfiguration when the
                                    // fullscreen button is tapped, not when render runs, so a
                                    // subclass value set later is still used.
                                    fragment.add(
                                        ExoPlayerFullscreen(
                                            data,
                                            exoPlayerFullscreenConfiguration
                                        )
                                    )
                                },
                                null,
                            )
                        )
                        .setDisclaimer(provider.disclaimer)
                        .setTitle(data.resolveTitle())
                        .setDuration(provider.duration)
                        .setOpinionContentLabel(data.opinionContentLabel)
                        .setDescription(data.resolveDescription())
                        .setVideoUrl(sources[0].src)
                        .setMediaSessionTaylorUrl(provider.mediaTailorSessionEndpoint)
                        .setLanguage(null)
                        .setPosterUrl(provider.posterUrl)
                        .setPlayerId(provider.playerId)
                        .setVideoId(data.id)
                        .setState(ExoPlayerState().isMuted(isMuted))
                        .setListener(controller)
                        .prepare(context)

                    // Horizontal scrolling in a parent NewsFragment is turned off while player
                    // controls are enabled and back on when they are not. Any other parent type is
                    // ignored.
                    controller.enabledControlsCallback {
                        Logger.d("Are player controls enabled: $it")
                        (fragment.parentFragment as? NewsFragment)?.setEnableHorizontalScrolling(!it)
                    }.renderTimeline(data.relatedPromo).renderMoreCoverage(data.relatedPromo)
                }
            } else {
                // With no sources, session and videoId are null and videoTypes is empty, so every
                // lifecycle callback below does nothing.
                session = null
                videoId = null
                videoTypes.clear()
            }
        }
    }

    /**
     * @param enableTapToUnmute controls the feature of allowing users to tap on a video to unmute it
     */
    private fun setLoopableVideoSettings(controller: ExoPlayerController, enableTapToUnmute: Boolean = true) {
        controller
            .loop(true)
            .autoPlay(true)
            .showControls(false)
            .enableTapToUnmute(enableTapToUnmute)

        // The set gets Loopable, which keeps the session through onRecycle, and Resumable, which
        // lets onResume restart it.
        this@ElementalVideoRenderer.videoTypes.apply {
            add(VideoType.Loopable)
            add(VideoType.Resumable)
        }
        this@ElementalVideoRenderer.isMuted = true
    }

    /**
     * Promo rules take precedence. The loopable branch needs settings.type to equal "loopable"
     * exactly (case-sensitive) and loop to be true. If neither branch matches, the controller is
     * left unconfigured, videoTypes stays empty and isMuted stays false.
     */
    open fun establishPlaybackRules(data: VideoEnhancement, exoPlayerController: ExoPlayerController) {

        isMuted = false
        with(data) {
            when {
                isVerticalVideo || (videoProvider?.isLiveStream == true || relatedPromo?.isRegularVideo() == true) -> {
                    Logger.d(
                        """
                            isVerticalVideo: $isVerticalVideo
                            isLiveVideo: ${videoProvider?.isLiveStream}
                            isRegularVideo: ${relatedPromo?.isRegularVideo()}
                        """.trimIndent()
                    )
                    establishPromoVideoPlaybackRules(data, exoPlayerController)
                }
                settings?.type == LOOPABLE_VIDEO && settings?.loop == true -> setLoopableVideoSettings(exoPlayerController)
            }
        }
    }

    /**
     * Cases are checked in order: vertical, then live stream, then regular promo. For example, a
     * vertical live stream takes only the vertical path and gets no LiveStream type.
     */
    private fun establishPromoVideoPlaybackRules(data: VideoEnhancement, controller: ExoPlayerController) {

        when {
            data.isVerticalVideo -> {
                when (val videoSettings = data.relatedPromo?.videoSettings) {
                    // No Vertical type is added here, so videoTypes stays empty and the video
                    // starts only when the user taps it.
                    null -> {
                        Logger.d("videoSettings not exposed, user needs to tap on the video to play it")
                        controller
                            .loop(false)
                            .autoPlay(false)
                            .showControls(true)

                        isMuted = true
                    }
                    else -> {
                        // Vertical is recorded whenever settings exist, even if the type is
                        // unrecognized later.
                        videoTypes.add(VideoType.Vertical)
                        when (videoSettings.type) {
                            null -> {
                                Logger.d("type: ${videoSettings.type} not recognized, user needs to tap on the video to play it")
                                controller
                                    .loop(videoSettings.loop == true)
                                    .autoPlay(videoSettings.autoplay == true)
                                    .showControls(videoSettings.controls != false)
                                // Loop and autoplay turn on only when explicitly true. Controls
                                // and mute are on unless explicitly false, so muted = null gives
                                // isMuted = true.
                                isMuted = videoSettings.muted != false
                            }
                            else -> when {
                                // The match is a case-insensitive substring test, so
                                // "Vertical-AUTOPLAY" matches. A type containing both words is
                                // treated as autoplay because this check comes first.
                                videoSettings.type?.contains(AUTOPLAY_VIDEO, ignoreCase = true) == true -> {
                                    Logger.d("type: autoplay, video will autoplay when visible in the viewport")
                                    controller
                                        .loop(videoSettings.loop == true)
                                        .autoPlay(true)
                                        .showControls(videoSettings.controls != false)

                                    videoTypes.add(VideoType.Resumable)
                                    videoTypes.add(VideoType.PlayWhenVisible)
                                    isMuted = true
                                }
                                videoSettings.type?.contains(LOOPABLE_VIDEO, ignoreCase = true) == true -> {
                                    Logger.d("type: loopable, adhering to the current loopable video playback rules")
                                    // Vertical loopable videos cannot be unmuted by tapping,
                                    // unlike the default loopable path.
                                    setLoopableVideoSettings(controller, enableTapToUnmute = false)
                                }
                                else -> {
                                    Logger.d("type: ${videoSettings.type} not recognized, user needs to tap on the video to play it")
                                    controller
                                        .loop(videoSettings.loop == true)
                                        .autoPlay(videoSettings.autoplay == true)
                                        .showControls(videoSettings.controls != false)
                                    isMuted = videoSettings.muted != false
                                }
                            }
                        }
                    }
                }
            }
            data.videoProvider?.isLiveStream == true -> {
                Logger.d("type: livestream, video will autoplay")
                // LiveStream makes onAttachedToWindow start playback without a saved position, and
                // makes onResume start from 0.
                videoTypes.add(VideoType.LiveStream)
                controller
                    .loop(false)
                    .autoPlay(true)
                    .showControls(true)

                videoTypes.add(VideoType.Resumable)
                isMuted = true
            }
            data.relatedPromo?.isRegularVideo() == true -> {
                Logger.d("type: regular, video will play according to its videoSettings")
                // Only Regular is added, so neither onResume nor onAttachedToWindow starts a
                // regular video on its own, even when autoplay is set.
                videoTypes.add(VideoType.Regular)
                val videoSettings = data.relatedPromo?.videoSettings
                Logger.d(videoTypes.toString())
                controller
                    .loop(videoSettings?.loop == true)
                    .autoPlay(videoSettings?.autoplay == true)
                    .showControls(videoSettings?.controls != false)

                // Same null defaults as the vertical case: a missing settings object gives loop
                // and autoplay off, controls on and muted.
                isMuted = videoSettings?.muted != false
            }
            else -> {
                Logger.e("Video format not supported")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.i("Resumed.")
        // While a fullscreen player is showing, the inline session is left untouched.
        if (isFullscreenModeOn().not()) {
            when {
                videoTypes.isEmpty() -> return
                videoTypes.any { it is VideoType.Resumable || it is VideoType.PlayWhenVisible } -> {
                    // Playback starts only when the session holds no player, so a session that
                    // still has one is not restarted.
                    if (session?.player == null) {
                        Logger.d("Resuming playback")
                        session?.start(
                            itemView.context,
                            if (videoTypes.contains(VideoType.LiveStream)) 0L else broker.getVideoPosition(videoId)!!
                        )
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.i("Paused.")
        // Keeping the screen on is dropped even in fullscreen mode; only the session handling
        // below depends on that mode.
        exoPlayerController?.disableScreenOn()

        if (isFullscreenModeOn().not()) {
            session?.let {
                // The position is stored before the session is abandoned, because it cannot be
                // read from the session afterwards.
                broker.setVideoPosition(videoId, it.position)
                broker.abandonSession(it)
            }
        }
    }

    /** Loopable videos keep their session when the view is recycled */
    override fun onRecycle() {
        super.onRecycle()
        Logger.i("Recycled.")
        // Loopable videos keep their session here, so only the non-loopable types are abandoned.
        if (videoTypes.contains(VideoType.Loopable).not()) {
            session?.let {
                broker.abandonSession(it)
            }
        }

        activity = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d("Video about to be seen loading...")

        when {
            // PlayWhenVisible starts from the saved position. A live stream without that type
            // starts with no position argument.
            videoTypes.isEmpty() -> return
            videoTypes.any { it is VideoType.PlayWhenVisible || it is VideoType.LiveStream } -> {
                Logger.d("Starting video playback")
                if (videoTypes.contains(VideoType.PlayWhenVisible)) {
                    session?.start(itemView.context, broker.getVideoPosition(videoId))
                } else {
                    session?.start(itemView.context)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.i("Detached: ${session?.title}")
        // Only PlayWhenVisible videos save a position on detach. A null session records 0.
        if (videoTypes.contains(VideoType.PlayWhenVisible)) {
            videoId?.let { videoId ->
                Logger.d("Saving position: ${session?.position}")
                broker.setVideoPosition(videoId, session?.position ?: 0)
            }
        }

        // Even a PlayWhenVisible session is abandoned unless the block asked to keep it alive, so
        // reattaching needs the saved position.
        if (!keepReproduction) {
            session?.let { broker.abandonSession(it) }
        }
    }

    /**
     * Only the fragment in R.id.content_frame is checked. A missing activity or empty frame counts
     * as not fullscreen.
     */
    private fun isFullscreenModeOn(): Boolean {
        activity?.supportFragmentManager?.run {
            findFragmentById(R.id.content_frame)?.let {
                return (it is ExoPlayerFullscreen) ||
                    (it is VerticalVideoCarouselItemFullscreen)
            }
        }
        return false
    }

    /**
     * Data objects used as set flags. The lifecycle callbacks test combinations of them rather
     * than a single mode.
     */
    protected sealed class VideoType {
        data object Regular : VideoType()
        data object Vertical : VideoType()
        data object PlayWhenVisible : VideoType()
        data object Resumable : VideoType()
        data object LiveStream : VideoType()
        data object Loopable : VideoType()
    }

    companion object {
        /**
         * AUTOPLAY_VIDEO is matched as a substring of the promo type. LOOPABLE_VIDEO is matched
         * both as a substring there and by exact equality in establishPlaybackRules.
         */
        private const val AUTOPLAY_VIDEO = "autoplay"
        const val LOOPABLE_VIDEO = "loopable"
    }
}
