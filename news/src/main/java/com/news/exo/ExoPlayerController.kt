/*
 * Drives the video player views for one embedded video: it finds the views by id, sizes the frame
 * and then reacts to the session callbacks that ExoPlayerSession delivers through
 * ExoPlayerSessionListener. The callbacks arrive roughly in order: prepared (title, autoplay,
 * tap-to-play), streaming started (gestures, mute and loop wiring), started (attach and controls),
 * then state, ad and stop events. Subclasses set the aspect ratio and the buffering, ready and
 * stopped UI through abstract hooks. The chainable setters only store flags and handlers, which
 * are read when the matching callback fires, so they must run before the session reaches that
 * stage.
 */
package com.news.exo

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lorrebex.api.data.bs.article.getAspectRatioFloatValue
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.lorrebex.api.data.bs.article.blocks.VideoSource
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.ui.fragments.BaseActivity
import com.lorsavan.utils.Logger
import com.news.Navigation
import com.news.R
import com.news.analytics.Analytics
import com.news.analytics.Analytics.ActionType
import com.news.analytics.Analytics.EventName
import com.news.analytics.Event
import com.news.extensions.load
import com.news.rendering.misc.HeadlineStoryStreamTimelineRenderer
import com.news.rendering.misc.PromoRenderer
import com.news.services.locator.ServiceLocator
import java.util.Locale

@Suppress("unused")
abstract class ExoPlayerController(
    context: Context,
    view: View,
    videoData: VideoEnhancement?,
    parentFragment: Fragment?
) : ExoPlayerSession.ExoPlayerSessionListener {
    companion object {
        const val DEFAULT_HORIZONTAL_ASPECT_RATIO = 16f / 9f
        const val DEFAULT_VERTICAL_ASPECT_RATIO = 9f / 16f
        private const val FORWARD_REWIND_LENGTH = 15000

        /**
         * Turns a plain view click into a callback that receives the AdPeriod captured when the
         * listener was built, so each click handles the ad that was active when the listener was
         * set.
         */
        private abstract class OnAdClickListener(private val ad: AdPeriod) : View.OnClickListener {
            override fun onClick(v: View) {
                onClick(ad)
            }

            abstract fun onClick(ad: AdPeriod)
        }
    }

    /**
     * Resolved once from the ServiceLocator; it may be null, and then the advertiser link does
     * nothing on click.
     */
    private val navigation: Navigation? = ServiceLocator.bind(Navigation::class.java)

    /**
     * Each view below is found by id in initialize and stays null when the inflated layout lacks
     * that id, so every use goes through a safe call.
     */
    protected var parentFragment: Fragment? = null
    protected var playerViewContainer: CardView? = null
    protected var muteButtonOverPlayer: ImageView? = null
    protected var playerViewInstance: PlayerView? = null
    protected var previewImage: ImageView? = null
    protected var title: TextView? = null
    protected var description: TextView? = null
    protected var disclaimer: TextView? = null
    private var subtitles: ImageButton? = null
    protected var playerInfo: View? = null
    private var fullscreen: ImageButton? = null
    private var adView: View? = null
    protected var skip: TextView? = null
    protected var label: TextView? = null
    private var adTimeBar: DefaultTimeBar? = null
    protected var progress: ProgressBar? = null
    private var visitAdvertiser: TextView? = null
    protected var timeBar: DefaultTimeBar? = null
    protected var aspectRatioFrameLayout: AspectRatioFrameLayout? = null
    protected var playerAndPreviewContainer: ConstraintLayout? = null
    protected var videoDurationContainer: LinearLayout? = null
    protected var liveContainer: LinearLayout? = null
    protected var liveIndicator: ImageView? = null
    protected var timelineContainer: LinearLayout? = null
    protected var moreCoverageContainer: LinearLayout? = null

    /**
     * These flags are set through the chainable setters and read only when session callbacks fire;
     * autoplay, for example, is read in onSessionPrepared.
     */
    protected var autoplay = false
    protected var loop = false
    protected var showControls = true
    protected var enableTapToUnmute = true
    /**
     * True only for the four home-feed controller subclasses checked in initialize; it turns on
     * the overlay mute button and tap-to-unmute.
     */
    internal var isVideoFromHomeFeed: Boolean = false

    /**
     * When set, onVideoStopped runs this instead of its default hide-and-detach handling.
     */
    private var onVideoComplete: Runnable? = null
    /**
     * Rebuilt on each onVideoStreamingStarted so its gesture handlers capture the current player.
     */
    var videoSurfaceSwipeListener: OnSwipeTouchListener? = null
    /**
     * Receives true while the PlayerView controller is visible and false when it hides.
     */
    protected var isControllerEnabledCallback: ((Boolean) -> Unit)? = null

    protected open var onMuteChanged: ((Boolean) -> Unit)? = null
    internal var mute: ImageButton? = null
    internal var currentVideo: VideoEnhancement? = null

    /**
     * Each animation is loaded once and shared by every view it is started on.
     */
    private var animationFadeIn: Animation? = null
    protected var animationFadeOut: Animation? = null

    abstract fun getAspectRatio(): Float
    abstract fun onVideoStoppedUI()
    abstract fun onStateReadyEndedOrIdle(state: Int)
    abstract fun onStateBuffering()
    abstract fun onPrepareVideoContainer(context: Context)

    /**
     * Fades out the info overlay, then hides its icon and the preview image once playback begins.
     */
    open fun onVideoStartedUI(session: ExoPlayerSession) {
        playerInfo?.startAnimation(animationFadeOut)
        setPreviewInfoVisibility(View.GONE, true)
    }

    /**
     * This runs while the base class is being built, so subclass overrides such as initialize,
     * onPrepareVideoContainer and getAspectRatio are called before the subclass's own property
     * initializers have run.
     */
    init {
        animationFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        animationFadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)

        initialize(context, view, videoData, parentFragment)
    }

    /**
     * Binds every view and configures the frame, subtitles and ad views; it must run before any
     * session callback, since they all read these fields.
     */
    protected open fun initialize(
        context: Context,
        view: View,
        videoData: VideoEnhancement? = null,
        parentFragment: Fragment?
    ) {
        currentVideo = videoData
        this.parentFragment = parentFragment
        playerViewContainer = view.findViewById(R.id.playerViewContainer)
        muteButtonOverPlayer = view.findViewById(R.id.muteButtonOverPlayer)
        playerViewInstance = view.findViewById(R.id.exo_player_view_activity_video)
        previewImage = view.findViewById(R.id.image)
        title = view.findViewById(R.id.title)
        description = view.findViewById(R.id.description)
        disclaimer = view.findViewById(R.id.disclaimer)
        subtitles = view.findViewById(R.id.exo_show_subtitles)
        playerInfo = view.findViewById(R.id.playerInfoLayout)
        fullscreen = view.findViewById(R.id.exo_fullscreen)
        mute = view.findViewById(R.id.exo_mute)
        adView = view.findViewById(R.id.ads)
        skip = view.findViewById(R.id.skip)
        label = view.findViewById(R.id.label)
        adTimeBar = view.findViewById(R.id.ad_progress)
        progress = view.findViewById(R.id.progressBar)
        visitAdvertiser = view.findViewById(R.id.visit)
        timeBar = view.findViewById(R.id.exo_progress)
        aspectRatioFrameLayout = view.findViewById(R.id.layout)
        playerAndPreviewContainer = view.findViewById(R.id.playerAndPreviewContainer)
        videoDurationContainer = view.findViewById(R.id.videoDurationContainer)
        liveContainer = view.findViewById(R.id.liveContainer)
        liveIndicator = view.findViewById(R.id.liveIndicator)
        timelineContainer = view.findViewById(R.id.timelineContainer)
        moreCoverageContainer = view.findViewById(R.id.moreCoverageContainer)

        // Decided by the runtime subclass, not by a flag, so a new home-feed controller type must
        // be added here to get the overlay mute and tap-to-unmute behaviour.
        isVideoFromHomeFeed =
            this is VerticalPlayerController ||
            this is HorizontalLivestreamPlayerController ||
            this is RegularVideoPlayerController ||
            this is CarouselVerticalPlayerController

        // Called before the ratio is applied, so the subclass can adjust the container first.
        onPrepareVideoContainer(context)

        aspectRatioFrameLayout?.apply {
            val videoProvider = videoData?.videoProvider
            val aspectRatio = videoProvider?.let { it.getAspectRatioFloatValue() }
            // The provider's own ratio wins when the video, its provider and a non-null value all
            // exist; otherwise the subclass default is used, such as 16/9 for a horizontal player.
            val aspectRatioToUse = when {
                videoData != null && videoProvider != null && aspectRatio != null -> {
                    aspectRatio
                }

                else -> {
                    getAspectRatio()
                }
            }
            setAspectRatio(aspectRatioToUse)
            // The width is kept and the height is derived from the ratio: a 1080 px wide frame at
            // 16/9 gets a height of 607.5 px.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        }

        playerViewInstance?.let {
            // we always start with the captions disabled, to make sure we keep a consistent UI
            it.subtitleView?.let { subtitleView ->
                setStyle(context, subtitleView)
            }

            // Forwards every controller show or hide to isControllerEnabledCallback as a boolean.
            it.setControllerVisibilityListener(object : PlayerView.ControllerVisibilityListener {
                override fun onVisibilityChanged(visibility: Int) {
                    isControllerEnabledCallback?.invoke(visibility == View.VISIBLE)
                }
            })
        }
        // Ad views start hidden and appear only between onAdStarting and onAdFinished.
        adView?.visibility = View.GONE
        skip?.visibility = View.GONE
        // The ad time bar has a transparent scrubber and is disabled, so it only shows progress
        // and cannot be dragged.
        adTimeBar?.apply {
            setScrubberColor(Color.TRANSPARENT)
            isEnabled = false
        }
    }

    /**
     * Lets the screen sleep again without waiting for onIsPlayingChanged.
     */
    fun disableScreenOn() {
        aspectRatioFrameLayout?.keepScreenOn = false
    }

    override fun onSessionPrepared(context: Context, session: ExoPlayerSession) {
        // Autoplay starts playback only when the session has no player yet, so a session that is
        // already playing is not started again; the play event is sent before start.
        if (autoplay && session.player == null) {
            sendMediaAnalytics(session.playerId, EventName.MEDIA_PLAY)
            Logger.i("Auto play video.")
            session.start(context)
        }
        title?.text = session.title
        // The description is shown only for Story videos and only when it is not blank; otherwise
        // the view keeps its layout visibility.
        if (session.description?.isNotBlank() == true) {
            if (currentVideo?.videoSource == VideoSource.Story) {
                description?.apply {
                    visibility = View.VISIBLE
                    text = session.description
                }
            }
        }
        disclaimer?.load(session.disclaimer)
        previewImage?.let {
            // Tapping the poster starts playback and reports the same play event as autoplay.
            it.setOnClickListener {
                sendMediaAnalytics(session.playerId, EventName.MEDIA_PLAY)
                session.start(context)
            }
        }
        subtitles?.let {
            // The menu is built on each click, so it reflects the manifest that is current at that
            // moment.
            it.setOnClickListener { buildSubtitlesMenu(context, session) }
        }
    }

    @OptIn(UnstableApi::class)
    override fun onVideoStreamingStarted(session: ExoPlayerSession) {
        // Assumes the session already has a player when streaming starts; the non-null assertion
        // throws if it does not.
        val player = session.player!!
        playerViewInstance?.videoSurfaceView?.let {
            videoSurfaceSwipeListener = object : OnSwipeTouchListener(it.context) {
                override fun onSwipeRight() {
                    super.onSwipeRight()
                    // With no broker video list, a right swipe rewinds by FORWARD_REWIND_LENGTH in
                    // player position units. Otherwise the current fragment is popped and the
                    // previous video's fullscreen item is added, entering from the left.
                    if (ExoPlayerBroker.instance().areVideosEmpty()) {
                        player.position -= FORWARD_REWIND_LENGTH
                    } else {
                        parentFragment?.activity?.let { activity ->
                            if (activity is BaseActivity) {
                                activity.popBackStack()
                                activity.addWithAnimations(
                                    VerticalVideoCarouselItemFullscreen.create(
                                        ExoPlayerBroker.instance().getPreviousVideo(currentVideo)
                                    ),
                                    R.anim.enter_from_left
                                )
                            }
                        }
                    }
                }

                override fun onSwipeLeft() {
                    super.onSwipeLeft()
                    // This mirrors the right swipe: it seeks forward, or replaces the fragment
                    // with the next video's fullscreen item entering from the right.
                    if (ExoPlayerBroker.instance().areVideosEmpty()) {
                        player.position += FORWARD_REWIND_LENGTH
                    } else {
                        parentFragment?.activity?.let { activity ->

                            if (activity is BaseActivity) {
                                activity.popBackStack()
                                activity.addWithAnimations(
                                    VerticalVideoCarouselItemFullscreen.create(
                                        ExoPlayerBroker.instance().getNextVideo(currentVideo)
                                    ),
                                    R.anim.enter_from_right
                                )
                            }
                        }
                    }
                }

                // A tap shows the controller and hides the overlay mute button. On home-feed
                // videos that are muted, and when tap-to-unmute is on, it clicks the mute button
                // so the same toggle, callback and analytics path runs.
                override fun onClick() {
                    super.onClick()
                    playerViewInstance?.showController()
                    muteButtonOverPlayer?.visibility = View.GONE

                    if (isVideoFromHomeFeed && player.isMuted && enableTapToUnmute) {
                        mute?.performClick()
                    }
                }

                // A downward swipe toggles between play and pause.
                override fun onSwipeBottom() {
                    super.onSwipeBottom()
                    if (player.isPlaying) {
                        player.pause()
                    } else {
                        player.play()
                    }
                }
            }

            it.setOnTouchListener(videoSurfaceSwipeListener)
        }
        // The fade-in runs only when the view is not yet visible, so repeated starts don't flash
        // it.
        if (playerViewInstance?.visibility != View.VISIBLE) {
            playerViewInstance?.apply {
                startAnimation(animationFadeIn)
                visibility = View.VISIBLE
            }
        }
        // The icon is synced from the real volume only when unmuted; the muted icon is left as it
        // is.
        if (!player.isMuted) {
            updateVolume(player.player.volume)
        }

        if (isVideoFromHomeFeed) {
            muteButtonOverPlayer?.apply {
                // The overlay mute button shows only when controls are allowed and the player is
                // muted. Clicking it goes through the regular mute button and then hides the
                // overlay.
                visibility = when (showControls) {
                    true -> {
                        if (player.isMuted) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    false -> View.GONE
                }

                setOnClickListener {
                    mute?.performClick()
                    visibility = View.GONE
                }
            }
        }
        // REPEAT_MODE_ONE replays the current item endlessly when loop is set.
        player.player.repeatMode = if (loop) {
            Player.REPEAT_MODE_ONE
        } else {
            Player.REPEAT_MODE_OFF
        }
        // Toggles mute, tells onMuteChanged the requested state and sends the unmute event only
        // when the player ends up unmuted.
        mute?.setOnClickListener {
            val shouldMute = !player.isMuted
            player.mute(shouldMute)
            onMuteChanged?.invoke(shouldMute)
            if (!player.isMuted) {
                sendMediaAnalytics(session.playerId, EventName.MEDIA_UNMUTE)
            }
        }
    }

    /**
     * The view is attached first, and auto-show is turned off and the controller hidden, so
     * controls don't pop up at start; setControlsEnabled then applies showControls.
     */
    override fun onVideoStarted(session: ExoPlayerSession) {
        playerViewInstance?.let {
            session.attach(it)
            it.setControllerAutoShow(false)
            it.hideController()
        }
        setControlsEnabled(showControls)
        onVideoStartedUI(session)
    }

    override fun onVolumeChanged(volume: Float) {
        updateVolume(volume)
    }

    override fun onVideoStopped(session: ExoPlayerSession) {
        // Runnable.run returns Unit, never null, so the fallback block runs only when no
        // onVideoComplete handler was given. In that case the view fades out, hides and releases
        // its player, and the info overlay fades back in.
        onVideoComplete?.run()
            ?: run {
                playerViewInstance?.let {
                    it.startAnimation(animationFadeOut)
                    it.visibility = View.GONE
                    it.player = null
                }
                playerInfo?.startAnimation(animationFadeIn)
                onVideoStoppedUI()
            }
    }

    override fun onSubtitlesLanguageChanged(session: ExoPlayerSession) {
        playerViewInstance?.let {
            // Captions are visible exactly when the session has a language selected.
            it.subtitleView?.visibility = if (session.language == null) View.GONE else View.VISIBLE
        }
    }

    override fun onManifestAvailable(manifest: HlsManifest?) {
        // A null manifest or one without subtitles counts as no subtitles; INVISIBLE keeps the
        // button's space in the layout, unlike GONE.
        val showSubtitles = manifest?.multivariantPlaylist?.subtitles?.isNotEmpty() ?: false
        subtitles?.visibility = if (showSubtitles) View.VISIBLE else View.INVISIBLE
    }

    override fun getPlayerView(): PlayerView? {
        return playerViewInstance
    }

    override fun onPlayerStateChanged(state: Int) {
        // Ready, idle and ended each hide the spinner and then call the subclass hook with the
        // state. Buffering is left entirely to the subclass, and any other state is ignored.
        when (state) {
            Player.STATE_READY -> {
                showProgress(false)
                onStateReadyEndedOrIdle(state)
            }

            Player.STATE_IDLE -> {
                showProgress(false)
                onStateReadyEndedOrIdle(state)
            }

            Player.STATE_ENDED -> {
                showProgress(false)
                onStateReadyEndedOrIdle(state)
            }
            Player.STATE_BUFFERING -> {
                onStateBuffering()
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        Logger.d("IsPlaying: $isPlaying")
        // The screen stays on exactly while the video is playing.
        aspectRatioFrameLayout?.keepScreenOn = isPlaying
    }

    override fun onAdStarting(session: ExoPlayerSession, ad: AdPeriod) {
        Logger.i("Entering ad mode..")
        adView?.let {
            // The ad overlay fades in only if it is hidden, and a skip button left from an earlier
            // ad is faded out. Controls are disabled for the length of the ad.
            if (it.visibility != View.VISIBLE) {
                it.startAnimation(animationFadeIn)
                it.visibility = View.VISIBLE
            }
        }
        skip?.let {
            if (it.visibility == View.VISIBLE) {
                it.startAnimation(animationFadeOut)
                it.visibility = View.GONE
            }
        }

        // disable on-screen controls
        setControlsEnabled(false)

        // The advertiser link opens the ad URL only when both a parent fragment and navigation
        // exist. It always marks the ad complete and seeks to its end, which ends ad mode through
        // the session.
        visitAdvertiser?.setOnClickListener(object : OnAdClickListener(ad) {
            override fun onClick(ad: AdPeriod) {
                parentFragment?.let { navigation?.openUrl(it, ad.url, null) }
                ad.setWasComplete()
                session.position = ad.end
            }
        })
    }

    override fun onAdMapIsAvailable(map: AdMap?) {
        // A null map, null ad list or empty list changes nothing, so markers set earlier stay in
        // place.
        map?.let { adMap ->
            adMap.ads?.let {
                if (it.isEmpty()) {
                    return
                }
                // Each ad becomes one marker at its start position, with a played flag from
                // isSeen; for ads at 0 and 60000 with the first already seen, markers are [0,
                // 60000] and states are [true, false].
                val markers = LongArray(it.size)
                val durations = LongArray(it.size)
                val states = BooleanArray(it.size)
                it.forEachIndexed { index, ad ->
                    markers[index] = ad.start
                    states[index] = ad.isSeen
                    durations[index] = ad.end - ad.start
                }

                playerViewInstance?.setExtraAdGroupMarkers(markers, states)
            }
        }
    }

    /**
     * Reverses onAdStarting: the overlays are hidden, controls go back to the showControls setting
     * and the advertiser click is cleared.
     */
    override fun onAdFinished(session: ExoPlayerSession, ad: AdPeriod) {
        Logger.i("Exiting ad mode..")
        adView?.let {
            if (it.visibility == View.VISIBLE) {
                it.startAnimation(animationFadeOut)
                it.visibility = View.GONE
            }
        }
        skip?.let {
            if (it.visibility == View.VISIBLE) {
                it.startAnimation(animationFadeOut)
                it.visibility = View.GONE
            }
        }

        // enable on-screen controls
        setControlsEnabled(showControls)

        visitAdvertiser?.setOnClickListener(null)
    }

    override fun onAdProgress(ad: AdPeriod, position: Long, duration: Long) {
        adTimeBar?.apply {
            setDuration(duration)
            setPosition(position)
        }
        // Remaining milliseconds become whole seconds by integer division; a duration of 95000 at
        // position 20000 leaves 75 seconds, shown as "Ad | 1:15".
        val remaining = duration - position
        val seconds = remaining / 1_000

        label?.text = String.format(Locale.US, "Ad | %d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * The skip button fades in once it is allowed. A click marks the ad skipped and seeks to its
     * end; onAdStarting hides the button again for the next ad.
     */
    override fun canSkipAd(session: ExoPlayerSession, ad: AdPeriod) {
        Logger.i("Ad can be skipped now.")
        skip?.let {
            if (it.visibility != View.VISIBLE) {
                it.startAnimation(animationFadeIn)
                it.visibility = View.VISIBLE
            }

            it.setOnClickListener {
                ad.setWasSkipped()
                session.position = ad.end
            }
        }
    }

    /**
     * Fades the spinner in or out and sets its visibility to match.
     */
    protected fun showProgress(willShow: Boolean) {
        progress?.let {
            it.startAnimation(if (willShow) animationFadeIn else animationFadeOut)
            it.visibility = if (willShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * Keeps the default caption colours and edge style, changes only the typeface, and hides the
     * subtitle view so captions start off.
     */
    private fun setStyle(context: Context, subtitleView: SubtitleView) {
        val captionStyleCompat = CaptionStyleCompat(
            CaptionStyleCompat.DEFAULT.foregroundColor,
            CaptionStyleCompat.DEFAULT.backgroundColor,
            CaptionStyleCompat.DEFAULT.windowColor,
            CaptionStyleCompat.DEFAULT.edgeType,
            CaptionStyleCompat.DEFAULT.edgeColor,
            ResourcesCompat.getFont(context, R.font.benton_gothic_regular)
        )
        subtitleView.setStyle(captionStyleCompat)
        subtitleView.visibility = View.GONE
    }

    private fun buildSubtitlesMenu(context: Context, exoPlayerSession: ExoPlayerSession) {
        val subtitles = exoPlayerSession.currentManifest?.multivariantPlaylist?.subtitles
        // A null or empty subtitle list shows no dialog at all.
        if (subtitles.isNullOrEmpty()) {
            // nothing to show
            return
        }

        // Index 0 is the turn-off entry and index i maps to subtitles[i - 1], which the click
        // handler relies on.
        val items = arrayOfNulls<CharSequence>(subtitles.count() + 1)
        items[0] = context.getString(R.string.turn_off_cc)
        val subtitlesLanguage = exoPlayerSession.language
        // The checked item is 0 when no language is set; otherwise it is the first
        // case-insensitive match, and it stays -1 (nothing checked) if none matches. With
        // subtitles [en, es] and language "ES", the items are off, English and Spanish, and 2 is
        // checked.
        var initialIndexFound = if (subtitlesLanguage == null) 0 else -1
        var index = 1
        subtitles.forEach {
            val language = "${it.format.language}"
            items[index] = Locale(language).displayLanguage
            if (initialIndexFound == -1 &&
                it.format.language != null &&
                it.format.language.equals(subtitlesLanguage, true)
            ) {
                initialIndexFound = index
            }
            index++
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.captions)
        // Picking an item sets or clears the session language, then closes the dialog and hides
        // the controller.
        builder.setSingleChoiceItems(items, initialIndexFound) { dialog, item ->
            if (item == 0) {
                exoPlayerSession.language = null
            } else {
                exoPlayerSession.language = subtitles[item - 1].format.language
            }
            dialog.dismiss()
            playerViewInstance?.hideController()
        }
        val localeOptionsAlert: AlertDialog = builder.create()
        localeOptionsAlert.setCanceledOnTouchOutside(true)
        localeOptionsAlert.show()
    }

    fun setPreviewInfoVisibility(visibility: Int, hideImagePreview: Boolean) {
        // Only the icon inside playerInfo is changed; the preview image is hidden or shown
        // separately.
        playerInfo?.findViewById<ImageView>(R.id.icon)?.visibility = visibility
        previewImage?.visibility = if (hideImagePreview) View.GONE else View.VISIBLE
    }

    /**
     * The overlay mute state is read from the broker's active session, not from a session passed
     * in, so it follows whichever session the broker considers active.
     */
    private fun setControlsEnabled(enable: Boolean) {
        if (isVideoFromHomeFeed) {
            muteButtonOverPlayer?.apply {
                visibility = if (enable && ExoPlayerBroker.instance().activeSession.player?.isMuted == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        // Turning controls off both stops auto-show and removes the controller; the controller is
        // hidden in either case.
        playerViewInstance?.let {
            it.controllerAutoShow = enable
            it.useController = enable
            it.hideController()
        }
    }

    /**
     * A null playerId is sent as the text "null", since toString on a nullable value gives that;
     * analytics defaults to the Analytics object.
     */
    private fun sendMediaAnalytics(playerId: String?, eventName: EventName, analytics: Analytics = Analytics) {
        analytics.send(Event(eventName, ActionType.GVP, playerId.toString()))
    }

    /**
     * The setters below each store one value and return this, so calls can be chained after
     * construction.
     */
    fun setParent(parentFragment: Fragment): ExoPlayerController {
        this.parentFragment = parentFragment
        return this
    }

    fun setCurrentVideo(videoData: VideoEnhancement?): ExoPlayerController {
        this.currentVideo = videoData
        return this
    }

    /**
     * Does nothing without a parent fragment, because the renderer needs it.
     */
    fun renderTimeline(promo: Promo?): ExoPlayerController {
        parentFragment?.let {
            HeadlineStoryStreamTimelineRenderer.renderTimeline(
                fragment = it,
                timelineContainerLinearLayout = timelineContainer,
                promo = promo,
            )
        }
        return this
    }

    fun renderMoreCoverage(promo: Promo?): ExoPlayerController {
        parentFragment?.let {
            // More-coverage links render only when the promo has no timeline settings and its
            // template enables them, so they never appear alongside a timeline.
            if (promo?.timelineSettings == null && promo?.templateConfig?.moreCoverageLinksDisplay == true) {
                PromoRenderer.renderMoreCoverage(
                    container = moreCoverageContainer,
                    parentFragment = it,
                    moreCoverageItems = promo.moreCoverageItems,
                    coverageItemColor = R.color.colorArticleTitle,
                )
            }
        }
        return this
    }

    /**
     * Sets the fullscreen icon and click action and installs a no-op handler on PlayerView's own
     * fullscreen button. The completion handler given here replaces the default stop handling in
     * onVideoStopped, and passing null restores it.
     */
    fun setFullscreenHandler(id: Int, onClick: Runnable, onVideoComplete: Runnable?): ExoPlayerController {
        fullscreen?.let {
            it.setImageResource(id)
            it.setOnClickListener {
                onClick.run()
            }
        }
        playerViewInstance?.setFullscreenButtonClickListener {
            // no action
        }
        this.onVideoComplete = onVideoComplete
        return this
    }

    fun autoPlay(autoPlay: Boolean): ExoPlayerController {
        this.autoplay = autoPlay
        return this
    }

    fun showControls(showControls: Boolean): ExoPlayerController {
        this.showControls = showControls
        return this
    }

    fun loop(loop: Boolean): ExoPlayerController {
        this.loop = loop
        return this
    }

    fun enableTapToUnmute(enable: Boolean): ExoPlayerController {
        this.enableTapToUnmute = enable
        return this
    }

    fun enabledControlsCallback(areEnabledCallback: ((Boolean) -> Unit)?): ExoPlayerController {
        this.isControllerEnabledCallback = areEnabledCallback
        return this
    }

    /**
     * Only a volume of exactly 0 shows the mute icon; any other value shows unmute.
     */
    private fun updateVolume(volume: Float) {
        mute?.setImageResource(
            when (volume == 0f) {
                true -> R.drawable.ic_mute
                else -> R.drawable.ic_unmute
            }
        )
    }

    fun showPreviewPoster(context: Context, posterUrl: String?) {
        // A null or blank URL leaves the image untouched. Otherwise Glide loads a tenth-size
        // thumbnail first, caches on disk and cross-fades into a centre-inside fit.
        previewImage?.let { image ->
            if (!posterUrl.isNullOrBlank()) {
                Logger.d("Showing poster: $posterUrl")
                Glide.with(context).load(posterUrl)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerInside()
                    .into(image)
            }
        }
    }
}
