package com.news.exo

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.common.Player
import com.lorrebex.api.data.ads.TrackingResponse
import com.lorrebex.api.data.bs.articles.Promo
import com.news.Navigation
import com.news.NewsActivity
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.mvvm.stories.fragments.VideoPageFragment
import com.news.services.locator.ServiceLocator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.Executor

/** Retrofit as on a device, where its callbacks come on the main thread (on the JVM they come on OkHttp's). */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
class MainThreadRetrofit {
    @Implementation
    protected fun defaultCallbackExecutor(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}

/** Video: a video page's player starts on a tap, tracks the stream's ads, and its fullscreen button takes the video over. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN, instrumentedPackages = ["retrofit2"], shadows = [MainThreadRetrofit::class])
class VideoTest {

    private fun openVideoPage(): NewsActivity {
        val activity = NewsLaunch.startOnNews()
        ServiceLocator.bind(Navigation::class.java).openStory(content(activity)!!, Promo().apply {
            linkUrl = "http://localhost:8089/news/cms/story/harbor-sunset-timelapse"
            promoView = "VideoPage"
            title = "Harbor at sunset, in ninety seconds"
        }, true)
        waitFor { (content(activity) as? VideoPageFragment)?.view?.findViewById<View>(R.id.image)?.hasOnClickListeners() == true }
        content(activity)!!.requireView().findViewById<View>(R.id.image)!!.performClick()
        return activity
    }

    @Test
    fun aTappedVideoStartsInItsPageAndGoesFullscreen() {
        val activity = openVideoPage()
        // The tap gives the page's session the broker's player.
        waitFor { ExoPlayerBroker.instance().activeSession?.player != null }
        content(activity)!!.requireView().findViewById<View>(R.id.exo_fullscreen)!!.performClick()
        waitFor { content(activity) is ExoPlayerFullscreen }
    }

    @Test
    fun theAdSessionsStreamPlaysAndItsPreRollShowsOnceThePlayerIsReady() {
        val activity = openVideoPage()
        // The server's ad session answers the stream to play, and the player is prepared with it.
        waitFor { ExoPlayerBroker.instance().activeSession?.player?.player?.currentMediaItem?.localConfiguration
            ?.uri?.path?.startsWith("/news/ads/manifest/") == true }

        // The stand-in stream has no media, so the player's first ready report is given here; the
        // session then asks for the ad breaks and its tracker shows the pre-roll at position zero.
        ExoPlayerBroker.instance().activeSession!!.onPlaybackStateChanged(Player.STATE_READY)
        waitFor { "Ad | 0:15" in texts(activity) }
    }

    @Test
    fun aMidRollAdBecomesSkippableOnlyOnceItsSkipOffsetHasPlayed() {
        // A 30 s ad one minute into the stream, skippable after 5 s of it.
        val ad = TrackingResponse.Ad().apply { startTimeInSeconds = 60f; durationInSeconds = 30f; skipOffset = "00:00:05" }
        val period = AdMap(listOf(TrackingResponse.Avail().apply { ads = mutableListOf(ad) })).getPeriod(60_000)!!
        assertFalse(period.canSkip(61_000))
        assertTrue(period.canSkip(65_000))
    }
}
