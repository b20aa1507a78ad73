package com.news.mvvm.episodes

import android.content.ComponentName
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.audio.MediaPlayerService
import com.lorsavan.audio.MediaPlayerWrapper
import com.news.NewsLaunch
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.mvvm.podcast.Podcast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Nothing routes to the podcast screens: the podcasts list loads the served series, and a series opens its
 * episodes the way Episodes.open hands it; tapping an episode's play button plays it on the podcast player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class EpisodesTest {

    @Test
    fun aServedEpisodePlaysFromItsSeries() {
        val app = RuntimeEnvironment.getApplication()
        val url = "http://localhost:8089/news/media/ep-city-3.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1_260_000, 0))
        val activity = NewsLaunch.startOnNews()
        val podcasts = Podcast()
        activity.add(podcasts)
        waitFor { podcasts.items.isNotEmpty() }
        val episodes = Episodes.open(podcasts.items.first { it.id == "pod-city" })
        activity.add(episodes)
        waitFor { "What the budget means for parks" in texts(activity) }

        val service = Robolectric.buildService(MediaPlayerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaPlayerService::class.java), service.create().get().onBind(Intent()))
        val recycler = episodes.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        val icon = { recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.icon)!! }
        icon().performClick()
        waitFor { shadowOf(app).peekNextStartedService() != null }
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)

        waitFor { service.get().player.state == MediaPlayerWrapper.State.STARTED }
        assertEquals("ep-city-3", service.get().episode.id)
        assertEquals("City Desk", service.get().series.title)
        // The player's status broadcast turns the row's button to pause.
        waitFor { shadowOf(icon().drawable).createdFromResId == R.drawable.pause_rounded }
    }
}
