package com.news.exo

import android.view.View
import com.lorrebex.api.data.bs.articles.Promo
import com.news.Navigation
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.mvvm.stories.fragments.VideoPageFragment
import com.news.services.locator.ServiceLocator
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Video: a video page's player starts on a tap, and its fullscreen button takes the video over. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class VideoTest {

    @Test
    fun aTappedVideoStartsInItsPageAndGoesFullscreen() {
        val activity = NewsLaunch.startOnNews()
        ServiceLocator.bind(Navigation::class.java).openStory(content(activity)!!, Promo().apply {
            linkUrl = "http://localhost:8089/news/cms/story/harbor-sunset-timelapse"
            promoView = "VideoPage"
            title = "Harbor at sunset, in ninety seconds"
        }, true)
        waitFor { (content(activity) as? VideoPageFragment)?.view?.findViewById<View>(R.id.image)?.hasOnClickListeners() == true }
        val page = content(activity)!!.requireView()

        page.findViewById<View>(R.id.image)!!.performClick()
        // The tap gives the page's session the broker's player; the stream's ad-tracking session is
        // then asked of the server (its answer arrives on the client's thread under the test host).
        waitFor { ExoPlayerBroker.instance().activeSession?.player != null }
        page.findViewById<View>(R.id.exo_fullscreen)!!.performClick()
        waitFor { content(activity) is ExoPlayerFullscreen }
    }
}
