/*
 * Callback for opening the story behind the currently playing audio.
 */
package com.news.mvvm.podcast.player

interface AudioStoryPromoManager {
    fun onOpenStoryFromAudioPromo()
}
