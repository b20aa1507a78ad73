/*
 * Immutable holder of two fullscreen flags: retainCurrentVideoDuration defaults to off and
 * onFinishGoToNextVideo defaults to on.
 */
package com.news.exo

data class ExoPlayerFullscreenConfiguration(
        val retainCurrentVideoDuration: Boolean = false,
        val onFinishGoToNextVideo: Boolean = true
)
