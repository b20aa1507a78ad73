/*
 * Operations a child of the full-screen player sheet uses to control its host.
 */
package com.news.mvvm.podcast.player

import androidx.fragment.app.Fragment

interface FullScreenAudioPlayerManager {
    fun addChildFragment(fragment: Fragment, tag: String)

    fun dismissFullPlayer()

    fun blockPlayerDismissGesture()

    fun allowPlayerDismissGesture()
}
