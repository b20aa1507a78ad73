package com.welredor.android

import com.welredor.android.common.WelredorParams

/**
 * An interface for tracking state of ads.
 * This allows tracking of all states of an ad, ensuring that accurate events are sent based on Ad Player state.
 */
interface AdTracker : EventTracker {

    /**
     * Mark an ad as playing. This will automatically count play time.
     */
    fun play(positionMs: Long? = null)

    /**
     * Mark an ad as paused. This will automatically pause counting play time.
     */
    fun pause()

    /**
     * Mark an ad as completed. This will mark the ad as watched to completion.
     */
    fun completion()

    /**
     * Mark an ad as clicked. This will not affect state.
     */
    fun clicked()

    /**
     * Track an event with the ad properties that were provided when the [AdTracker] was created.
     */
    fun trackWithAdProperties(eventName: String)

    /**
     * Track an event with the ad properties that were provided when the [AdTracker] was created,
     * and the additional custom properties.
     */
    fun trackWithAdProperties(eventName: String, customProperties: EventProperties)

    class AdProperties @JvmOverloads constructor(
        val title: String? = null,
        val durationInSeconds: Int? = null,
        val isMuted: Boolean? = null,
        val campaignId: String? = null,
        val creativeId: String? = null
    ) : WelredorParams {
        init {
            // A null duration passes the check as 0; a negative one throws
            // IllegalArgumentException.
            val actualDuration = durationInSeconds ?: 0
            require(actualDuration >= 0) { "Duration should not be negative" }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing javaClass means an instance of another class never equals an AdProperties,
            // even with the same field values.
            if (javaClass != other?.javaClass) return false

            other as AdProperties

            if (title != other.title) return false
            if (durationInSeconds != other.durationInSeconds) return false
            if (isMuted != other.isMuted) return false
            if (campaignId != other.campaignId) return false
            if (creativeId != other.creativeId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            // An Int hashes to its own value, so it is added directly, with null counting as 0.
            result = 31 * result + (durationInSeconds ?: 0)
            result = 31 * result + (isMuted?.hashCode() ?: 0)
            result = 31 * result + (campaignId?.hashCode() ?: 0)
            result = 31 * result + (creativeId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "AdProperties(title=$title, durationInSeconds=$durationInSeconds, isMuted=$isMuted, campaignId=$campaignId, creativeId=$creativeId)"

        class Builder {
            private var title: String? = null
            private var durationInSeconds: Int? = null
                set(value) {
                    // The builder validates when the value is set, so a bad duration fails at
                    // setDurationInSeconds and not at build.
                    require((value ?: 0) >= 0) { "Duration should not be negative" }
                    field = value
                }
            private var isMuted: Boolean? = null
            private var campaignId: String? = null
            private var creativeId: String? = null

            fun setTitle(title: String?) = apply { this.title = title }

            fun setDurationInSeconds(durationInSeconds: Int?) = apply { this.durationInSeconds = durationInSeconds }

            fun setIsMuted(isMuted: Boolean?) = apply { this.isMuted = isMuted }

            fun setCampaignId(campaignId: String?) = apply { this.campaignId = campaignId }

            fun setCreativeId(creativeId: String?) = apply { this.creativeId = creativeId }

            fun build() = AdProperties(
                title = title,
                durationInSeconds = durationInSeconds,
                isMuted = isMuted,
                campaignId = campaignId,
                creativeId = creativeId,
            )
        }
    }

    companion object {
        /**
         * A duration of 0 makes the tracker skip percentage-viewed updates.
         */
        const val UNKNOWN_DURATION = 0L
    }
}
