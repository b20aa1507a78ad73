/*
 * Mutable playback settings that start at position 0, playing when ready, unmuted and at full
 * volume 1.0. Each setter changes this same instance and returns it, so calls can be chained, e.g.
 * ExoPlayerState().position(5000).isMuted(true).
 */
package com.news.exo

class ExoPlayerState(
        var position: Long = 0,
        var playWhenReady: Boolean = true,
        var isMuted: Boolean = false,
        var volume: Float = 1.0f
) {
    fun position(position: Long): ExoPlayerState {
        this.position = position
        return this
    }

    fun playWhenReady(playWhenReady: Boolean): ExoPlayerState {
        this.playWhenReady = playWhenReady
        return this
    }

    fun isMuted(isMuted: Boolean): ExoPlayerState {
        this.isMuted = isMuted
        return this
    }

    fun volume(volume: Float): ExoPlayerState {
        this.volume = volume
        return this
    }
}
