/*
 * Tracks one ad's playback by feeding play, pause and completion calls into an immutable
 * MediaState and forwarding them to a ScopedTracker built once in the constructor. Each MediaState
 * transition may report the furthest position reached. That position becomes a viewed fraction of
 * the duration for the ScopedTracker. Every public method locks on viewId, so state changes and
 * tracked events from different threads run one at a time.
 */
package com.welredor.android

import com.welredor.android.config.ConfigProvider
import com.welredor.android.context.ClientContextProvider
import com.welredor.android.event.api.model.ClientInfo
import com.welredor.android.internal.mediatracker.toEventProperties
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Internal implementation of [AdTracker]
 */
internal class AdTrackerImpl(
    durationMs: Long,
    private val viewId: ViewId,
    clientContextProvider: ClientContextProvider,
    private val adProperties: AdTracker.AdProperties?,
    eventTracker: ContextualEventTracker,
    eventProperties: EventProperties?,
    viewEventName: String,
    private val clickedEventName: String,
    private val engagementEventName: String,
    completionEventName: String,
    configProvider: ConfigProvider,
    configTimeoutMs: Long,
    private val currentTimeFunction: () -> Long,
    scopedTrackerCreator: (Single<Boolean>, Single<Long>, Single<Boolean>, String, String, String, ClientInfo, ContextualEventTracker, ViewId, EventProperties, () -> Long) -> ScopedTracker = scopedTrackerDefaultCreator,
) : AdTracker {

    /**
     * Negative durations are clamped to 0, which updatePercentageViewed treats as unknown and
     * skips.
     */
    private var durationMs: Long = durationMs.coerceAtLeast(0)

    /**
     * The tracker begins paused at position 0 until play is called.
     */
    private var state: MediaState = MediaState.Running.Paused(
        timeSinceLastStateChange = 0,
        maxPositionMs = 0,
    )

    private val eventProperties = EventProperties.merge(adProperties?.toEventProperties(), eventProperties)
    /**
     * The third Single reads isContentConsumptionEnabled from the configuration. It falls back to
     * false if no value arrives within configTimeoutMs, if the source errors, or if it completes
     * empty.
     */
    private val scopedTracker: ScopedTracker = scopedTrackerCreator(
        Single.just(true),
        Single.just(0L),
        configProvider.configuration
            .map { it.properties.isContentConsumptionEnabled }
            .timeout(configTimeoutMs, TimeUnit.MILLISECONDS, Schedulers.computation())
            .onErrorReturnItem(false)
            .first(false),
        viewEventName,
        engagementEventName,
        completionEventName,
        clientContextProvider.clientInfo(),
        eventTracker,
        viewId,
        EventProperties.merge(adProperties?.toEventProperties(), eventProperties),
        currentTimeFunction
    )

    /**
     * Locking on viewId serialises this state swap with pause, completion and track, because
     * MediaState is replaced rather than mutated.
     */
    override fun play(positionMs: Long?) = synchronized(viewId) {
        scopedTracker.resume()
        state = state.resume(
            newPlayingPositionMs = positionMs,
            currentTime = currentTimeFunction(),
            onMaxPositionReached = this::updatePercentageViewed,
        )
    }

    /**
     * Clicks carry the merged ad and constructor properties, unlike trackWithAdProperties, which
     * sends only the ad properties.
     */
    override fun clicked() = track(clickedEventName, eventProperties)

    override fun pause() = synchronized(viewId) {
        scopedTracker.pause()
        state = state.pause(
            currentTime = currentTimeFunction(),
            onMaxPositionReached = this::updatePercentageViewed,
        )
    }

    override fun completion() =
        synchronized(viewId) {
            // The state is stopped before the ScopedTracker is closed, so a final max-position
            // callback can still reach the tracker.
            state = state.stop(
                currentTime = currentTimeFunction(),
                onMaxPositionReached = this::updatePercentageViewed,
            )
            scopedTracker.close()
        }

    override fun trackWithAdProperties(eventName: String) = track(eventName, adProperties?.toEventProperties())

    override fun trackWithAdProperties(eventName: String, customProperties: EventProperties) =
        track(eventName, EventProperties.merge(customProperties, adProperties?.toEventProperties()))

    override fun track(eventName: String) = track(eventName, null)
    override fun track(eventName: String, properties: EventProperties?) =
        synchronized(viewId) { scopedTracker.track(eventName, properties) }

    private fun updatePercentageViewed(maxPosition: Long) {
        if (durationMs != 0L) {
            // Worked example: with a duration of 30000 ms, a max position of 15000 gives 0.5. A
            // max position of 45000 is clamped to 30000 and gives 1.0.
            val percentage = maxPosition.coerceIn(0L..durationMs).toFloat() / durationMs
            if (percentage > 1 || percentage < 0) return
            scopedTracker.updateContentPercentageViewed(percentage)
        }
    }
}
