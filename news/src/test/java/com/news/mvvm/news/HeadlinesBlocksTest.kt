package com.news.mvvm.news

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.lorrebex.api.data.bs.modules.Module
import com.lorrebex.api.NewslettersClient
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.onScreen
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.exo.ExoPlayerBroker
import com.news.exo.MainThreadRetrofit
import com.news.mvvm.authentication.usecase.GetSubscriptionUseCase
import com.news.mvvm.authentication.usecase.HandleRestrictionsUseCase
import com.news.mvvm.authentication.usecase.LoginUseCase
import com.news.mvvm.sections.fragments.headlines.Headlines
import com.news.rendering.blocks.CarouselListModuleRenderer
import com.news.rendering.blocks.VerticalVideoCarouselRenderer
import com.news.rendering.content.AdBlock
import com.news.rendering.content.NewsletterDelegate
import com.news.rendering.misc.PromoRenderer
import com.news.rendering.misc.VerticalVideoCarouselItemFragment
import com.news.rendering.misc.WeatherHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Top News list's blocks between the headlines: weather, an ad slot, a carousel, a video and the newsletter sign-up. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class HeadlinesBlocksTest {

    private fun topNews(): Headlines {
        val news = content(NewsLaunch.startOnNews()) as NewsFragment
        return news.childFragmentManager.fragments.filterIsInstance<Headlines>().first { it.isResumed }
    }

    /** Scrolls the list to the first block of the given kind (and view type, if given) and gives its view. */
    private fun block(top: Headlines, kind: Class<*>, type: Int? = null): View {
        val position = top.items.indexOfFirst { kind.isInstance(it.data) && (type == null || it.type == type) }
        val recycler = top.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        // A list that is still settling may move; scroll until the block is laid out.
        waitFor { recycler.findViewHolderForAdapterPosition(position) != null || false.also { (recycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0) } }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theListCarriesWeatherAnAdSlotACarouselAndTheNewsletterSignUp() {
        val top = topNews()

        // Weather for the configured zip code comes first: 27.5 °C downtown.
        val weather = block(top, WeatherHolder.Weather::class.java)
        waitFor { weather.requireViewById<TextView>(R.id.temperature).text.isNotEmpty() }
        assertEquals("82.0°F", weather.requireViewById<TextView>(R.id.temperature).text.toString())
        assertNotNull(weather.requireViewById<ImageView>(R.id.weather).drawable)

        // More News opens with a video story, whose row's more button shows its icon.
        assertTrue(block(top, PromoRenderer.Data::class.java, 8).requireViewById<ImageView>(R.id.more).let(NewsLaunch::showsIcon))

        // More News has six stories, so an ad slot for the section's unit follows; with no fill it stays hidden.
        val slot = block(top, AdBlock::class.java).requireViewById<View>(R.id.holder)
        assertEquals("/1000/news.app/homepage", (slot as android.view.ViewGroup).getChildAt(0).let { it as AdManagerAdView }.adUnitId)
        waitFor { slot.visibility == View.GONE }

        // In Pictures is a horizontal carousel of its three stories; a card shows its more button.
        val carousel = block(top, CarouselListModuleRenderer.Data::class.java).requireViewById<RecyclerView>(R.id.carouselRecycler)
        assertEquals(3, carousel.adapter!!.itemCount)
        assertTrue(carousel.getChildAt(0).requireViewById<ImageView>(R.id.more).let(NewsLaunch::showsIcon))

        // The newsletter sign-up after the third module asks a signed-out reader for an email address.
        val signUp = block(top, NewsletterDelegate::class.java)
        waitFor { signUp.requireViewById<TextView>(R.id.title).text == "Get the Morning Briefing" }
        assertEquals(View.VISIBLE, signUp.requireViewById<View>(R.id.emailLayout).visibility)
    }

    @Test
    fun aCarouselRowReusedAfterAModuleWithNoStoriesShowsItsStories() {
        val top = topNews()
        val row = block(top, CarouselListModuleRenderer.Data::class.java)
        val holder = top.requireView().requireViewById<RecyclerView>(R.id.recycler_view).getChildViewHolder(row) as CarouselListModuleRenderer
        // The row is first bound to a module without stories, then to In Pictures again.
        holder.render(top, CarouselListModuleRenderer.Data(Module()))
        holder.render(top, top.items.first { it.data is CarouselListModuleRenderer.Data }.data as CarouselListModuleRenderer.Data)
        assertEquals(View.VISIBLE, row.requireViewById<RecyclerView>(R.id.carouselRecycler).visibility)
    }

    @Test
    fun aSubscriberGetsNoAdSlotAndNoSignUpForANewsletterTheyReceive() {
        val top = topNews()
        assertTrue(top.items.any { it.data is AdBlock })

        // Dana subscribes digitally and already receives the Morning Briefing; she signs in as the sign-in screen does.
        val context = top.requireContext()
        runBlocking {
            assertNotNull(LoginUseCase(context)("subscriber@news.example", "reading-daily").data)
            HandleRestrictionsUseCase(context)(GetSubscriptionUseCase(context)()!!.data!!)
        }
        val swipe = top.requireView().requireViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { top.items.isNotEmpty() && top.items.none { it.data is AdBlock } }

        // The sign-up follows the carousel; shown to a reader who already receives the newsletter, it asks the
        // server and turns to Subscribed, the state in which its renderer folds it away.
        block(top, CarouselListModuleRenderer.Data::class.java)
        waitFor { (top.items.first { it.data is NewsletterDelegate }.data as NewsletterDelegate).status == NewslettersClient.Status.Subscribed }
    }

    @Test
    @Config(instrumentedPackages = ["retrofit2"], shadows = [MainThreadRetrofit::class])
    fun aTappedVideoPlaysMutedWithTheMuteButtonOverItsPlayer() {
        // A video that an earlier screen left playing is let go first, so that it takes no player back from this one.
        ExoPlayerBroker.instance().release()
        val top = topNews()
        val at = top.items.indexOfFirst { it.data is VideoEnhancement }
        val list = top.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.findViewHolderForAdapterPosition(at)?.itemView?.top == 0 || false.also { (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(at, 0) } }
        val video = list.findViewHolderForAdapterPosition(at)!!.itemView
        video.requireViewById<View>(R.id.image).performClick()
        // Once the ad session answers its stream, the player is prepared with it. The stand-in stream has no media, so
        // its ready report is given here; its 15-second pre-roll shows and is played through.
        waitFor { ExoPlayerBroker.instance().activeSession?.player?.player?.currentMediaItem?.localConfiguration
            ?.uri?.path?.startsWith("/news/ads/manifest/") == true }
        ExoPlayerBroker.instance().activeSession!!.onPlaybackStateChanged(Player.STATE_READY)
        waitFor { video.requireViewById<View>(R.id.ads).isShown }
        ExoPlayerBroker.instance().activeSession!!.position = 15_000
        val mute = video.requireViewById<ImageView>(R.id.muteButtonOverPlayer)
        waitFor { mute.isShown && !mute.isLayoutRequested }
        assertTrue(onScreen(mute) && mute.drawable != null)
    }

    @Test
    fun aVerticalVideoCarouselModuleShowsItsVideosOneAPage() {
        val news = content(NewsLaunch.startOnNews()) as NewsFragment
        news.requireView().requireViewById<TabLayout>(R.id.tab_layout).getTabAt(3)!!.select()
        waitFor { news.childFragmentManager.fragments.filterIsInstance<Headlines>().any { it.isResumed && it.items.any { i -> i.data is VerticalVideoCarouselRenderer.Data } } }
        val sports = news.childFragmentManager.fragments.filterIsInstance<Headlines>().first { it.isResumed }

        // Watch picks the vertical carousel template; its two video stories become two pages.
        val pages = block(sports, VerticalVideoCarouselRenderer.Data::class.java).requireViewById<ViewPager2>(R.id.verticalVideos)
        assertEquals(2, pages.adapter!!.itemCount)
        waitFor { sports.childFragmentManager.fragments.any { it is VerticalVideoCarouselItemFragment && it.carouselItemVideoRenderer != null } }
    }
}
