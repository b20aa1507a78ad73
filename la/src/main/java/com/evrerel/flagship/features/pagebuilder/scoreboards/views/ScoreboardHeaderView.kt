package com.evrerel.flagship.features.pagebuilder.scoreboards.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.google.android.flexbox.FlexboxLayout
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.ScoreboardActivity
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.SportsService
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.Utils
import com.evrerel.flagship.features.sections.model.GameStatus
import com.evrerel.flagship.features.sections.model.ScoreboardFeatureItem
import com.evrerel.flagship.features.sections.model.SportsGame
import com.evrerel.view.LinearLayoutLifecycle
import com.lorvalor.android.sections.R
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * This is the scoreboard view that appears in the main content area and also at the top of the
 * [ScoreboardActivity]. It shows current scores, game status, and a details link, and holds a
 * [FlexboxLayout] score container.
 */
class ScoreboardHeaderView
/**
 * Constructor method per Android requirements
 *
 * @param context Android context
 * @param attrs   XML attributes
 */
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayoutLifecycle(context, attrs, defStyleAttr), SportsService.NetworkListener, Animator.AnimatorListener {

    // Network service
    var sportsService: SportsService? = null

    // Image loader from all activities
    var imageLoader: AnimatedImageLoader? = null

    // Dedicated scoreboard activity has more details and no link
    var isSimpleView = true

    // Subscription for timed events used to poll for new data
    private var timerSub: Subscription? = null

    // An animation to periodically rotate the reload icon
    private var animator: ObjectAnimator? = null

    // Set when the rotation is cancelled so its end does not fetch data
    private var animationCancelled = false

    // Set this view to operate in night mode theme
    var nightModeEnabled: Boolean = false

    // Connection failure counter for limiting retries
    var numTries = 0

    // Callback when sports service updates
    private var viewListener: SportsService.ViewListener? = null

    // Items for having this view communicate various dynamic element state to an activity
    var scoreboard: ScoreboardFeatureItem? = null
    var gameStatus: GameStatus? = null

    /// Views used to show team logo images
    var homeLogo: NetworkAnimatedImageView? = null
    var awayLogo: NetworkAnimatedImageView? = null
    private var smallTopLine: TextView? = null

    // The large score display
    var largeTopLine: TextView? = null

    // Display area for the progress timer
    var timerContainer: LinearLayout? = null
    var timerText: TextView? = null
    private var refreshIcon: ImageView? = null

    // The details link and its container
    var detailsContainer: LinearLayout? = null
    var detailsButton: FrameLayout? = null
    var detailsLink: TextView? = null

    // The primary activity scoreboard container
    var scoreContainer: FlexboxLayout? = null
    private var scoreWrapper: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    var bottomLine: TextView? = null


    var cachedSportsGame: SportsGame? = null
    var shouldShowSmallTopLine: Boolean = true

    private fun fetchData() {
        Log.d(TAG, "fetchData")
        try {
            if (scoreboard?.eventType == null || scoreboard?.eventId == null) {
                Log.d(TAG, "An error occurred.")
            } else {
                sportsService?.run {
                    // Inside run, this is the service, so the service is the enqueued callback.
                    // Cancelling first keeps at most one request in flight.
                    sportsCall?.cancel()
                    sportsCall = network?.fetchGame(scoreboard!!.eventType, scoreboard!!.eventId)
                    sportsCall?.enqueue(this)
                }
                return
            }
        } catch (e: Exception) {
            Log.e(TAG, "An error occurred", e)
        }

        // Missing event ids or a thrown exception are handled like a failed response: the retry
        // counter goes up and an error or toast is shown.
        updateViews(null)
    }

    /**
     * A regularly called handler to update the second counter displayed
     * when the view is in a live scoring poll state.
     */
    private fun onTick(secondsLeft: Long) {
        // Ticks are drawn only while live. Other countdowns run without visible output.
        if (gameStatus == GameStatus.LIVE && timerText != null) {
            timerText?.text = String.format(Locale.US, "%02d", secondsLeft)
        }
    }

    /**
     * Reset the view to its default loading state in which the timer, scores and status lines
     * are hidden and a progress indicator is shown. New data is fetched if requested and this
     * is a simple view.
     */
    private fun resetViews(shouldFetch: Boolean) {
        Log.d(TAG, "resetViews")
        timerContainer?.visibility = View.INVISIBLE
        progressBar?.visibility = View.VISIBLE
        largeTopLine?.visibility = View.GONE
        smallTopLine?.visibility = View.GONE
        bottomLine?.visibility = View.GONE
        // Fetching here happens only in the simple view. The dedicated activity drives its own
        // loading.
        if (shouldFetch && isSimpleView) {
            fetchData()
        }
    }

    /**
     * Poll the service for new data. If pre-game is used to kick in a time that is at most one
     * hour away. Otherwise, the timer is used to throttle polling when in a live state.
     */
    private fun startTimer(rate: Int, isLivePoll: Boolean) {
        timerSub?.unsubscribe()
        // Replaces any running poll, so only the most recently scheduled timer ever fires. Values
        // count up from 0, and takeUntil passes the matching value before completing, so exactly
        // rate ticks arrive. For example, rate 60 shows 59 down to 00 and then refreshes.
        timerSub = Observable.interval(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .takeUntil { it >= (rate - 1) }
                .doOnCompleted {
                    // A scheduled pre-game or error refresh goes back to the spinner state first.
                    // A live poll keeps the current score on screen while it reloads.
                    if (!isLivePoll) {
                        resetViews(false)
                    }
                    updateNow()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { value -> onTick((rate - 1).toLong() - value) },
                        { err -> Log.d(TAG, "Timer error", err) }
                )
    }

    fun updateViews(sportsGame: SportsGame? = null) {
        Log.d(TAG, "updateViews")
        cachedSportsGame = sportsGame
        val isLive: Boolean

        if (sportsGame == null) {
            // Counts consecutive failures. Any successful response resets it to 0, and after five
            // in a row no further retry timer is started by the failure paths.
            numTries += 1
            // A failed live refresh keeps the last score and only shows a toast. The live poll
            // below still reschedules, because gameStatus keeps its previous value.
            if (gameStatus == GameStatus.LIVE) {
                Toast.makeText(context, context.getString(R.string.score_update_failed), Toast.LENGTH_LONG).show()
            } else {
                largeTopLine?.text = "0 - 0"
                bottomLine?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.scoreboard_error_icon), null, null, null)
                bottomLine?.text = context.getString(R.string.connection_error)
                largeTopLine?.visibility = View.VISIBLE
                bottomLine?.visibility = View.VISIBLE
                if (numTries < 5) {
                    startTimer(10, false)
                } else {
                    Log.d(TAG, "Error retry rate exceeded.")
                }
            }
        } else {
            val item = scoreboard
            this.numTries = 0
            this.gameStatus = sportsGame.status

            if (gameStatus == GameStatus.PRE_GAME) {
                homeLogo?.setImageUrl(item?.homeTeamLogo, this.imageLoader)
                awayLogo?.setImageUrl(item?.awayTeamLogo, this.imageLoader)

                // Names from the scoreboard item win over names from the feed. If both are missing
                // the name is empty and no bold is applied.
                val homeTeamName = scoreboard?.homeTeamName
                        ?: sportsGame.teams?.home?.name ?: ""
                val awayTeamName = scoreboard?.awayTeamName
                        ?: sportsGame.teams?.away?.name ?: ""

                val text = resources.getString(
                        R.string.pre_game,
                        awayTeamName,
                        sportsGame.header?.away?.record ?: "0-0",
                        homeTeamName,
                        sportsGame.header?.home?.record ?: "0-0"
                )
                val spannableString = SpannableStringBuilder(text)
                // The +1 makes this 0 when there is no newline, so the check below also guards a
                // format without a line break. It relies on the away name opening the text and the
                // home name starting right after the first newline.
                val newLineIndex = spannableString.indexOf("\n") + 1
                if (!TextUtils.isEmpty(homeTeamName) && !TextUtils.isEmpty(awayTeamName) && newLineIndex > 0) {
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, awayTeamName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), newLineIndex, newLineIndex + homeTeamName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                smallTopLine?.text = spannableString

                val startTime = sportsGame.header?.startTime
                val time = if (startTime != null) {
                    val stringFormat = SimpleDateFormat("h:mm a", Locale.US)
                    // startTime is in seconds. Locale.US keeps the AM/PM markers in English so the
                    // replacements match, for example "7:05 PM" becomes "7:05 p.m.". The time zone
                    // is the device default.
                    stringFormat.format(Date(startTime * 1000))
                        .replace("AM", "a.m.", false)
                        .replace("PM", "p.m.", false)
                } else {
                    null
                }

                bottomLine?.text = time

                if (shouldShowSmallTopLine) {
                    smallTopLine?.visibility = View.VISIBLE
                }
                largeTopLine?.visibility = View.GONE

                // Only MLB games get a clickable details link. Other sports get a dimmed link and
                // arrow, and alpha 127 is about half of 255.
                if (sportsGame.sport?.uppercase() != context.getString(R.string.mlb)) {
                    detailsButton?.isClickable = false
                    Utils.setNightMode(nightModeEnabled, arrayOf(detailsLink), R.color.dark_gray, R.color.wapo_views_gray)
                    val drawable = if (nightModeEnabled) ContextCompat.getDrawable(context, R.drawable.liveblog_arrow_white)?.apply {
                        alpha = 127
                    } else ContextCompat.getDrawable(context, R.drawable.arrowgray)
                    detailsLink?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                } else {
                    detailsButton?.isClickable = true
                    Utils.setNightMode(nightModeEnabled, arrayOf(detailsLink))
                    val arrow: Int
                    arrow = if (nightModeEnabled) {
                        R.drawable.arrow_circle_right
                    } else {
                        R.drawable.arrow
                    }
                    detailsLink?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, arrow), null)
                }
            } else {
                // When the home team won, the logos swap slots and the home score is listed first.
                // Every other result lists away, then home.
                if (item != null && sportsGame.winner == "home") {
                    awayLogo?.setImageUrl(item.homeTeamLogo, this.imageLoader)
                    homeLogo?.setImageUrl(item.awayTeamLogo, this.imageLoader)
                    largeTopLine?.text = resources.getString(R.string.current_score, sportsGame.header?.home?.score
                            ?: 0, sportsGame.header?.away?.score ?: 0)
                } else {
                    homeLogo?.setImageUrl(item?.homeTeamLogo, this.imageLoader)
                    awayLogo?.setImageUrl(item?.awayTeamLogo, this.imageLoader)
                    largeTopLine?.text = resources.getString(R.string.current_score, sportsGame.header?.away?.score
                            ?: 0, sportsGame.header?.home?.score ?: 0)
                }

                bottomLine?.text = sportsGame.header?.description
                largeTopLine?.visibility = View.VISIBLE
                detailsButton?.isClickable = true
                Utils.setNightMode(nightModeEnabled, arrayOf(detailsLink))
                val arrow: Int
                arrow = if (nightModeEnabled) {
                    R.drawable.arrow_circle_right
                } else {
                    R.drawable.arrow
                }
                detailsLink?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, arrow), null)
            }

            // Clears the error icon a previous failed fetch may have set.
            bottomLine?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            bottomLine?.visibility = View.VISIBLE
        }

        Utils.setNightMode(this.nightModeEnabled, arrayOf(largeTopLine, bottomLine, smallTopLine))
        isLive = gameStatus == GameStatus.LIVE
        if (isLive) {
            if (numTries < 5) {
                startTimer(60, true)
            } else {
                Log.d(TAG, "Live retry rate exceeded.")
            }
            // INVISIBLE rather than GONE keeps the timer's space reserved when it is hidden.
            timerContainer?.visibility = View.VISIBLE
        } else {
            timerContainer?.visibility = View.INVISIBLE

            // After a failed fetch cachedSportsGame is null, so startTime falls back to now and a
            // 60-tick timer replaces the 10-tick retry set above.
            if (gameStatus == GameStatus.PRE_GAME) {
                val currentTimeSeconds = Date().time / 1000

                val startTime = cachedSportsGame?.header?.startTime

                val timeDiff = (startTime ?: currentTimeSeconds) - currentTimeSeconds

                // The delay is the number of seconds until the start. A start that has passed or
                // is missing uses 60. For example, a start 1200 s away schedules startTimer(1200,
                // false).
                val delaySeconds = if (timeDiff > 0) {
                    timeDiff.toInt()
                } else {
                    60
                }

                // Starts an hour or more away get no timer, and the view waits for updateNow.
                if (delaySeconds < 3600) {
                    startTimer(delaySeconds, false)
                }
            }
        }

        progressBar?.visibility = View.GONE
    }

    /**
     * Resets the view and fetches data if a scoreboard item is set.
     */
    override fun onCreate() {
        // Data is fetched only once a scoreboard item has been assigned.
        resetViews(scoreboard != null)
    }

    /**
     * Stops any timer subscriptions and cancels pending network calls.
     */
    override fun onDestroy() {
        // Teardown is the same as pausing: the timer, network call and spin are all stopped.
        onPause()
    }

    /**
     * Called if a network call failed. If the retry threshold has not been exceeded, the
     * default failure retry time of 10s is applied.
     */
    override fun onFailure() {
        // startTimer replaces any earlier timer, so if updateViews schedules again below, only
        // that later timer remains.
        if (numTries + 1 < 5) {
            Log.d(TAG, "Retry")
            startTimer(10, false)
        } else {
            Log.d(TAG, "Failure retry rate exceeded")
        }
        updateViews(null)
    }

    /**
     * Called once the view inflates, resulting in the required elements being assigned
     * to the container's member properties.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        homeLogo = findViewById(R.id.home_team_logo)
        awayLogo = findViewById(R.id.away_team_logo)
        timerContainer = findViewById(R.id.timer_container)
        refreshIcon = findViewById(R.id.refresh_icon)
        timerText = findViewById(R.id.timer_text)
        progressBar = findViewById(R.id.loading_progress)
        largeTopLine = findViewById(R.id.large_top_line)
        smallTopLine = findViewById(R.id.small_top_line)
        bottomLine = findViewById(R.id.bottom_line)
        detailsContainer = findViewById(R.id.game_details_container)
        detailsButton = findViewById(R.id.game_details_button)
        detailsLink = findViewById(R.id.game_details_text)
        scoreContainer = findViewById(R.id.score_container)
        scoreWrapper = findViewById(R.id.score_wrapper)
        animator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360.0f).setDuration(600)
        animator?.addListener(this)
    }

    /**
     * Called when the container is measured. Applies flex grow attributes to each
     * of the score elements based on the device type and window orientation.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Flex grow values are changed after this measure, so they apply from the next layout
        // pass. The simple view keeps its XML weights.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (this.isSimpleView) return

        val params = awayLogo?.layoutParams as? FlexboxLayout.LayoutParams
        val homeParams = homeLogo?.layoutParams as? FlexboxLayout.LayoutParams
        val wrapperParams = scoreWrapper?.layoutParams as? FlexboxLayout.LayoutParams

        // Treated as a phone unless hosted by a ScoreboardActivity that reports otherwise
        val isPhone = (context as? ScoreboardActivity)?.isPhone() ?: true
        val orientation = context.resources.configuration.orientation
        // In phone portrait the score area takes 60 of every 62 parts of the free space. Otherwise
        // the two logos together take 50 of 60.
        if (isPhone && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            params?.flexGrow = 1.0f
            homeParams?.flexGrow = 1.0f
            wrapperParams?.flexGrow = 60.0f
        } else {
            params?.flexGrow = 25.0f
            homeParams?.flexGrow = 25.0f
            wrapperParams?.flexGrow = 10.0f
        }
    }

    /**
     * Called when the activity pauses or is destroyed. Any pending network calls or timer
     * subscriptions are cancelled.
     */
    override fun onPause() {
        timerSub?.unsubscribe()
        sportsService?.cancel()
        animator?.cancel()
    }

    /**
     * Called when a response arrives.
     */
    override fun onResponse(game: SportsGame?) {
        updateViews(game)
    }

    /**
     * Called to resume live-scoring if applicable.
     */
    override fun onResume() {
        // Resuming always forces a fresh fetch through the spin animation.
        this?.updateNow()
    }

    /**
     * Called when the reload icon rotation starts.
     */
    override fun onAnimationStart(animation: Animator) {
        Log.d(TAG, "Starting rotate animation.")
    }

    /**
     * Called when the reload icon rotation ends. Fetches new data unless the rotation was cancelled.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (animationCancelled) {
            animationCancelled = false
            return
        }
        fetchData()
    }

    /**
     * Animation callback
     */
    override fun onAnimationCancel(animation: Animator) {
        animationCancelled = true
    }

    /**
     * Animation callback
     */
    override fun onAnimationRepeat(animation: Animator) {

    }

    fun setIsSimpleView(isSimpleView: Boolean) {
        this.isSimpleView = isSimpleView
    }

    /**
     * Assign a listener for scoreboard service update callbacks.
     *
     * @param callback Notifies when the network service is in use
     */
    fun setSportsServiceListener(callback: SportsService.ViewListener) {
        viewListener = callback
    }

    /**
     * Force an immediate update.
     */
    fun updateNow() {
        // Cancels the pending timer, network call and spin, shows 00, then restarts the spin. The
        // fetch itself happens in onAnimationEnd, so it runs about 600 ms later.
        timerSub?.unsubscribe()
        sportsService?.cancel()
        animator?.cancel()
        onTick(0)
        animator?.start()
    }

    companion object {
        val TAG = ScoreboardHeaderView::class.java.simpleName

        fun getLineHeight(view: TextView?, scale: Float = 1f): Int {
            val paint = view?.getPaint()
            val fontMetrics = paint?.fontMetrics
            return if (fontMetrics != null) {
                ((fontMetrics.bottom - fontMetrics.top + fontMetrics.leading) * scale).toInt()
            } else {
                0
            }
        }
    }
}
