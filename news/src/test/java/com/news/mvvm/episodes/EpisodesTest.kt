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
 * episodes the way Episodes.open hands it; tapping an episode's play button plays it on the podcast player, and another one switches the player to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class EpisodesTest {

    @Test
    fun aServedEpisodePlaysFromItsSeries() {
        val app = RuntimeEnvironment.getApplication()
        for (id in listOf("ep-city-3", "ep-city-2")) ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("http://localhost:8089/news/media/$id.mp3"), ShadowMediaPlayer.MediaInfo(1_260_000, 0))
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
        val icon = { row: Int -> recycler.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<ImageView>(R.id.icon)!! }
        icon(1).performClick()
        waitFor { shadowOf(app).peekNextStartedService() != null }
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)

        waitFor { service.get().player.state == MediaPlayerWrapper.State.STARTED }
        assertEquals("ep-city-3", service.get().episode.id)
        assertEquals("City Desk", service.get().series.title)
        // The player's status broadcast turns the row's button to pause.
        waitFor { shadowOf(icon(1).drawable).createdFromResId == R.drawable.pause_rounded }

        // Another episode goes to the bound player, which switches to it.
        icon(2).performClick()
        waitFor { service.get().episode.id == "ep-city-2" && service.get().player.state == MediaPlayerWrapper.State.STARTED }
    }
}
