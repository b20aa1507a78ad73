/*
 * Tests the ads, podcast and weather clients, whose calls answer through Retrofit callbacks. Each
 * call is wrapped in StubBackEnd.await so the test can read the Response in sequence. Later
 * requests build on values from earlier ones: the session's tracking URL, the first series id and
 * the location key.
 */
package com.lorrebex.api

import com.lorrebex.api.data.ads.MediaTaylorSessionResponse
import com.lorrebex.api.data.ads.TrackingResponse
import com.lorrebex.api.data.podcast.EpisodesResponse
import com.lorrebex.api.data.podcast.PodcastResponse
import com.lorrebex.api.data.weather.Condition
import com.lorrebex.api.data.weather.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaClientsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val configuration = StubBackEnd.configuration(context)
    private val base = StubBackEnd.base

    @Test
    fun adsClientOpensASessionAndReadsItsAdBreaks() {
        val ads = AdsClient()
        val session = StubBackEnd.await<MediaTaylorSessionResponse> { ads.postMediaTailorSession("$base/news/ads/session/vid-401", it) }.body()!!
        assertTrue(session.manifestUrl!!.endsWith(".m3u8"))

        // trackingUrl is used as a path, so it is joined to the stub base before the request.
        val tracking = StubBackEnd.await<TrackingResponse> { ads.getTrackingInfo("$base/${session.trackingUrl}", it) }.body()!!
        assertFalse(tracking.avails.isNullOrEmpty())
    }

    @Test
    fun podcastClientListsSeriesAndTheirEpisodes() {
        val podcasts = PodcastClient(configuration)
        val series = StubBackEnd.await<PodcastResponse> { podcasts.fetchPodcast(it) }.body()!!.data!!
        assertFalse(series.isEmpty())
        val first = series.first()
        val episodes = StubBackEnd.await<EpisodesResponse> { podcasts.fetchEpisodes(first.id!!, it) }.body()!!.data!!
        assertFalse(episodes.isEmpty())
        // Every episode must carry an audio URL, not just the first.
        assertTrue(episodes.all { !it.attributes?.audioUrl.isNullOrBlank() })
    }

    @Test
    fun weatherClientFindsALocationAndItsConditions() {
        val weather = WeatherClient(context, configuration)
        val location = StubBackEnd.await<List<Location>> { weather.fetchLocations("90012", it) }.body()!!.single()
        assertEquals("Downtown", location.localizedName)
        val condition = StubBackEnd.await<List<Condition>> { weather.fetchConditions(location.key!!, it) }.body()!!.single()
        assertEquals("Sunny", condition.weatherText)
        // The 0.0 delta demands exactly 82.0.
        assertEquals(82.0, condition.temperature!!.imperial!!.value!!, 0.0)
    }
}
