/*
 * Shows one vertical video enhancement full screen, taken from the fragment arguments set by
 * create(). onViewCreated releases the broker's current player, hides the bottom navigation and
 * builds a controller plus a prepared session for the video. onResume enters immersive mode and
 * starts playback at the saved position or resumes it. onPause pauses and saves the position.
 * onDestroy leaves immersive mode and restores sensor orientation. The back button and the
 * fullscreen icon both pop the whole back stack, and a finished video swipes to the next item.
 */
package com.news.exo

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.media3.ui.AspectRatioFrameLayout
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.disableScroll
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.popBackStackAll
import com.lorsavan.extensions.setOrientation
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.LorreBexImmersiveMode
import com.lorsavan.ui.ImmersiveModeController
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.ui.fragments.BaseFragment
import com.lorsavan.utils.Logger
import com.news.NewsActivity
import com.news.R
import kotlin.jvm.JvmStatic

class VerticalVideoCarouselItemFullscreen : BaseFragment(), BaseActivity.BackButtonListener {

    companion object {

        /**
         * Creates a new instance of [VerticalVideoCarouselItemFullscreen]
         * with the given videoEnhancement attached to its arguments.
         * @param videoEnhancement the video to play
         */
        @JvmStatic
        fun create(videoEnhancement: VideoEnhancement?): Fragment =
            VerticalVideoCarouselItemFullscreen().attach(Arguments().attach(videoEnhancement))
    }

    private val exoPlayerBroker = ExoPlayerBroker.instance()
    private var videoEnhancement: VideoEnhancement? = null
    private var exoPlayerController: ExoPlayerController? = null
    private var session: ExoPlayerSession? = null
    /**
     * Read when the fragment is constructed, before release() runs in onViewCreated, so the new
     * session starts with the mute state of whatever session was active at that moment.
     */
    private val wasMuted = exoPlayerBroker.activeSession?.state?.isMuted ?: false
    private var lorreBexImmersiveMode: ImmersiveModeController? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoEnhancement = extract().extract(VideoEnhancement::class.java)

        videoEnhancement?.let { videoEnhancement ->
            lorreBexImmersiveMode = LorreBexImmersiveMode(activity as BaseActivity)
            // Returns early when the fragment is detached, even though immersive mode has already
            // been created.
            val context = context ?: return
            videoEnhancement.videoProvider?.let { videoProvider ->
                videoProvider.videoSources?.takeIf { it.isNotEmpty() }?.let { sources ->
                    exoPlayerBroker.release()
                    // This returns only when activity is null.
                    val newsActivity = activity as NewsActivity? ?: return
                    newsActivity.setBottomNavigationVisibility(false)
                    ExoPlayerControllerFactory.getBasePlayerController(view.context, view)?.let {
                        exoPlayerController = it
                        it.showControls(true)
                        // The listener from setFullscreenHandler calls onQuitFullscreenMode and
                        // onVideoComplete. Only the first source URL is played.
                        session = exoPlayerBroker.createSession(requireContext())
                            .setListener(
                                it.setFullscreenHandler(
                                    R.drawable.ic_fullscreen,
                                    ::onQuitFullscreenMode,
                                    ::onVideoComplete
                                )
                            )
                            .setVideoUrl(sources[0].src)
                            .setVideoId(videoEnhancement.id)
                            .setLanguage(null)
                            .setPlayerId(videoProvider.playerId)
                            .setState(ExoPlayerState().isMuted(wasMuted))
                            .prepare(context)
                        it.setParent(this).setCurrentVideo(videoEnhancement)
                        val layout = view.findViewById<AspectRatioFrameLayout>(R.id.layout)
                        // The layout must contain fullscreenContainer, or the !! throws here.
                        val fullscreenContainer = view.findViewById<ViewGroup>(R.id.fullscreenContainer)!!
                        fullscreenContainer.disableScroll()
                        // FILL stretches the video to the controller's aspect ratio instead of
                        // letterboxing it.
                        layout?.let { aspectLayout ->
                            aspectLayout.setAspectRatio(it.getAspectRatio())
                            aspectLayout.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                        }
                    }
                }
            }
        }
    }

    private fun onQuitFullscreenMode() {
        popBackStackAll()
    }

    private fun onVideoComplete() {
        // A swipe happens only while the session holds a player.
        session?.player?.let {
            Logger.d("Swiping next")
            exoPlayerController?.videoSurfaceSwipeListener?.onSwipeLeft()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d("onResume()")
        lorreBexImmersiveMode?.enterImmersive()
        session?.let {
            // A null player means the session is prepared but not started, so it starts at the
            // position the broker saved for this video id. Otherwise the existing player just
            // resumes.
            if (it.player == null) {
                it.start(requireContext(), exoPlayerBroker.getVideoPosition(videoEnhancement?.id))
            } else {
                it.player?.play()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.d("onPause()")
        session?.player?.pause()
        // The position saved here is what onResume passes to start() on the next resume.
        exoPlayerBroker.savePositionIfNotEndedOrRemove(videoEnhancement?.id)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("onDestroy()")
        lorreBexImmersiveMode?.exitImmersive()
        // Orientation is reset only on destroy, not on pause, so it stays locked while this
        // fragment is in the back stack.
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)
    }

    override fun onBackButtonPressed(): Boolean {
        onQuitFullscreenMode()
        // Returning true consumes the back press, so the activity does no default back handling.
        return true
    }

    override fun layoutId(): Int {
        return R.layout.fragment_fullscreen
    }

}
