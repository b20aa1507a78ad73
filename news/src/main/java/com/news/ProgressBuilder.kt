package com.news

import android.content.Context
import androidx.annotation.StringRes
import com.news.mvvm.podcast.player.PlayerController

class ProgressBuilder: PlayerController() {

    override fun buildProgress(context: Context, progress: Int, duration: Int): String {
        class Progress(val value: Int, @StringRes val unit: Int)

        // Integer division drops milliseconds, so under 1000 ms left yields no text.
        val timeLeft = (duration - progress) / 1000
        if (timeLeft == 0) return ""

        //unitLeft means 'Progress' here not a measure unit
        val unitLeft : Progress
        if (timeLeft < 60) {
            // Duration is in seconds
            unitLeft = Progress(timeLeft, if (timeLeft == 1) R.string.second else R.string.seconds)
        } else {
            // Duration is in minutes
            val minutesInSeconds = 60L
            // Whole minutes are rounded up: 90 s gives 2, and 120 s gives 2.
            unitLeft = Progress((timeLeft + minutesInSeconds.toInt() - 1) / minutesInSeconds.toInt(), R.string.minutes)
        }

        return context.getString(R.string.progress_format, unitLeft.value, context.getString(unitLeft.unit))
    }
}
