/*
 * Plays a story's audio end to end under Robolectric. The media player shadow is given the audio
 * URL's length, and a service built by the test is handed to every bind for its component. The
 * story's audio button starts the service, whose start intent the test delivers by hand. The mini
 * player, the notification, the full player and the pause action are then checked, followed by a
 * noisy-audio pause and a stop and resume through private methods. A second test reads the
 * duration text for a story without formats.
 */
package com.news.mvvm.podcast.player

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationCompat
import com.lorrebex.api.data.bs.article.ContentFormats
import com.lorrebex.api.data.bs.articles.Promo
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.waitFor
import com.news.Navigation
import com.news.R
import com.news.audio.MediaPlayerService
import com.news.audio.MediaPlayerWrapper
import com.news.mvvm.stories.fragments.RichTextStoryFragment
import com.news.services.ContentFormatsManager
import com.news.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Story audio: a story's audio button plays it in the mini player, the notification and the full player. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class StoryAudioTest {

    @Test
    fun aStorysAudioPlaysInTheMiniAndFullPlayersAndIsPausedFromThere() {
        val app = RuntimeEnvironment.getApplication()
        val url = "http://localhost:8089/news/audio/library-hours-expand.mp3"
        // MediaInfo gives the clip a duration of 95,000 ms (1:35) and no preparation delay, so
        // prepare completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(95_000, 0))
        // A call that the player's state does not allow fails the test.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT }
        val activity = NewsLaunch.startOnNews()
        val service = Robolectric.buildService(MediaPlayerService::class.java)
        // Binds to MediaPlayerService return the binder of the service built here, so the app and
        // the test share one instance, read later through service.get().
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MediaPlayerService::class.java), service.create().get().onBind(Intent()))

        ServiceLocator.bind(Navigation::class.java).openStory(content(activity)!!, Promo().apply {
            linkUrl = "http://localhost:8089/news/cms/story/library-hours-expand"
            promoView = "RichTextStoryPage"
            title = "Libraries to stay open later on weekdays"
        }, true)
        waitFor { (content(activity) as? RichTextStoryFragment)?.view?.findViewById<View>(R.id.audioButton)?.visibility == View.VISIBLE }
        // The header's audio button shows with its duration beside its icon.
        assertTrue(content(activity)!!.requireView().let { it.findViewById<View>(R.id.audioButton)!!.width > 0 && it.findViewById<TextView>(R.id.audioDuration)!!.text.isNotBlank() && it.findViewById<ImageView>(R.id.headphones)!!.drawable != null })
        content(activity)!!.requireView().findViewById<View>(R.id.audioButton)!!.performClick()
        // Robolectric records started services without running them; nextStartedService takes the
        // recorded intent, and startCommand(0, 1) hands it to the built service's onStartCommand
        // with no flags and start id 1.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)

        val mini = activity.findViewById<View>(R.id.player)!!
        waitFor { mini.visibility == View.VISIBLE }
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor { notifications.allNotifications.isNotEmpty() }
        // single fails if playback posted more than one notification.
        val notification = notifications.allNotifications.single()
        assertEquals("Libraries to stay open later on weekdays", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        // The mini player is a bar of its own height above the bottom navigation: image, title, byline, pause and close.
        assertTrue(mini.height < mini.width / 3 && NewsLaunch.onScreen(activity.findViewById(R.id.bottomNavigation)!!))
        // The image is awaited first so that the icon check below includes it.
        waitFor { mini.findViewById<ImageView>(R.id.player_image)!!.drawable != null }
        listOf(R.id.player_image, R.id.player_pause, R.id.player_close).forEach { id -> assertTrue(mini.findViewById<ImageView>(id)!!.let(NewsLaunch::showsIcon)) }
        assertEquals(listOf("Libraries to stay open later on weekdays", "By Priya Nair"), listOf(R.id.audioTitle, R.id.audioByline).map { mini.findViewById<TextView>(it)!!.text.toString() })

        mini.performClick()
        // The full player is a child of the FullscreenAudioPlayerFragment; the safe calls keep the
        // wait false until the inner fragment's view exists.
        waitFor { activity.supportFragmentManager.findFragmentByTag("FullscreenAudioPlayerFragment")?.childFragmentManager?.findFragmentByTag(AudioPlayerFragment.TAG)?.view != null }
        val full = activity.supportFragmentManager.findFragmentByTag("FullscreenAudioPlayerFragment")!!
            .childFragmentManager.findFragmentByTag(AudioPlayerFragment.TAG)!!.requireView()
        assertEquals("Libraries to stay open later on weekdays", full.findViewById<TextView>(R.id.audioTitle)!!.text.toString())
        // Rewind, forward and more show their icons; more opens End playback, which shows its word.
        listOf(R.id.rewind, R.id.forward, R.id.moreIc).forEach { id -> assertTrue(full.findViewById<ImageView>(id)!!.let(NewsLaunch::showsIcon)) }
        full.findViewById<View>(R.id.more)!!.performClick()
        assertTrue(full.findViewById<TextView>(R.id.endPlayback)!!.let { it.isShown && it.text.isNotBlank() })
        full.findViewById<View>(R.id.player_pause)!!.performClick()
        // The tap sends the service its pause action (the media session then pauses the player).
        assertEquals("news.audio.ACTION_PAUSE", shadowOf(app).allStartedServices.last().action)

        // Unplugged headphones pause the playback.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        // Idling the main looper delivers the broadcast to its receivers before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MediaPlayerWrapper.State.PAUSED, service.get().player.state)
        // Play after a stop (what the media session's stop and play call) prepares the player again and plays.
        val player = service.get().player
        // stop and resume are private and are called by reflection in that order; renaming either
        // breaks this line at run time.
        listOf("stop", "resume").forEach { MediaPlayerWrapper::class.java.getDeclaredMethod(it).apply { isAccessible = true }.invoke(player) }
        waitFor { service.get().player.isPlaying }
    }

    @Test
    fun aStoryWhoseFormatsListIsEmptyShowsNoDuration() {
        // With an empty formats list the duration text is the empty string.
        assertEquals("", ContentFormatsManager(ContentFormats(formats = emptyList())).audioDuration)
    }
}
