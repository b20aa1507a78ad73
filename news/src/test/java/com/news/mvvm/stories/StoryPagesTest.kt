/*
 * Opens stories through the app's view intents and checks which page fragment shows each kind of
 * story, and what its rows, header and insights sheet show. The rich text checks work on the
 * list's adapter directly. rows creates and binds one holder per item off screen to read its class
 * name and texts. newRow opens the same guide story and hands back an unbound holder for one block
 * kind, so a test can render that holder several times in a row, as the list does when it reuses a
 * row. Each wait goes through waitFor because the pages load asynchronously. The last test uses
 * ProfileServiceEventStorage on its own.
 */
package com.news.mvvm.stories

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorrebex.api.data.bs.article.ContentInsights
import com.lorrebex.api.data.bs.article.blocks.ListModule
import com.lorrebex.api.data.bs.article.blocks.RichTextParagraphBlock
import com.lorrebex.api.data.bs.article.blocks.SlideShowModule
import com.lorrebex.api.data.profileservice.ProfileServicePayload
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.hidesTheScreenUnder
import com.news.NewsLaunch.onScreen
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.mvvm.stories.services.ProfileServiceEventStorage
import com.news.mvvm.stories.fragments.HtmlStoryFragment
import com.news.mvvm.stories.fragments.RichTextStoryFragment
import com.news.mvvm.stories.fragments.SlideshowPageFragment
import com.news.mvvm.stories.fragments.StoryGalleryPageFragment
import com.news.mvvm.stories.fragments.VideoPageFragment
import com.news.rendering.blocks.ContentInsightsRenderer
import com.news.rendering.blocks.SliderRenderer
import com.news.rendering.blocks.TextRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Base64

/** Story pages opened by their links, each drawn by the renderers that Mapping picks for the served blocks. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class StoryPagesTest {

    /**
     * The slash between story and the slug is percent-encoded, so the intent's path holds
     * story/<slug> as a single segment after the slug host.
     */
    private fun open(slug: String) = NewsLaunch.open(Intent(Intent.ACTION_VIEW, Uri.parse("news-app://slug/story%2F$slug")))

    /**
     * Returns null while there is no page or its view is gone, so callers can poll with it before
     * the fragment is ready.
     */
    private fun list(page: Fragment?): RecyclerView? = page?.view?.findViewById(R.id.recycler_view)

    /** Each row of the list, bound off screen: its renderer's name and the texts it shows. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView): List<Pair<String, List<String>>> {
        // The cast lets holders of any type be created and bound generically. createViewHolder and
        // bindViewHolder run the adapter's own code without laying anything out.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            // The holder's simple class name serves as the renderer name, which is what the
            // expected order in the rich text test compares.
            holder.javaClass.simpleName to texts(holder.itemView)
        }
    }

    /** A new row of the river park guide's list for its first block of the given kind, not yet bound. */
    @Suppress("UNCHECKED_CAST")
    private fun newRow(kind: Class<*>): Pair<RichTextStoryFragment, RecyclerView.ViewHolder> {
        val activity = NewsLaunch.startOnNews()
        open("river-park-guide")
        // The safe calls and the default of 0 keep the wait polling while another fragment is
        // showing or the list has no adapter yet.
        waitFor { (list(content(activity) as? RichTextStoryFragment)?.adapter?.itemCount ?: 0) > 5 }
        val page = content(activity) as RichTextStoryFragment
        val adapter = list(page)!!.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The holder is created for the view type of the first item whose data is of the given
        // kind. It is returned unbound, so each test decides what it renders.
        return page to adapter.createViewHolder(list(page)!!, adapter.getItemViewType(page.items.indexOfFirst { kind.isInstance(it.data) }))
    }

    @Test
    fun eachKindOfStoryOpensOnItsOwnPage() {
        val activity = NewsLaunch.startOnNews()

        open("river-park-guide")
        waitFor { "A field guide to the new river park" in texts(activity) }
        assertTrue(content(activity) is RichTextStoryFragment)
        assertTrue(hidesTheScreenUnder(activity))
        // A plain story shows its text too.
        open("city-council-approves-budget")
        waitFor { "The budget takes effect on July 1." in texts(activity) }

        open("week-in-pictures")
        waitFor { content(activity) is StoryGalleryPageFragment && "New light rail line opens to riders" in texts(activity) }
        assertTrue(hidesTheScreenUnder(activity))

        open("election-night-tracker")
        waitFor { content(activity) is HtmlStoryFragment }
        assertTrue(hidesTheScreenUnder(activity))
        val web = content(activity)!!.requireView().findViewById<WebView>(R.id.web)!!
        // The HTML page is checked through the shadow's last loadData call. Its data is decoded
        // with the MIME Base64 decoder before the expected sentence is searched for.
        waitFor { shadowOf(web).lastLoadData?.let { String(Base64.getMimeDecoder().decode(it.data)) }?.contains("Results update every minute.") == true }

        open("harbor-sunset-timelapse")
        waitFor { content(activity) is VideoPageFragment && "Harbor at sunset, in ninety seconds" in texts(activity) }
        assertTrue(hidesTheScreenUnder(activity))

        open("wildflower-bloom")
        waitFor { content(activity) is SlideshowPageFragment && "1 of 3" in texts(activity) }
        assertTrue("Poppies on the east slope" in texts(activity))
        assertTrue(hidesTheScreenUnder(activity))
    }

    @Test
    fun aRichTextStoryGivesEachServedBlockItsRenderer() {
        val activity = NewsLaunch.startOnNews()
        open("river-park-guide")
        waitFor { (list(content(activity) as? RichTextStoryFragment)?.adapter?.itemCount ?: 0) > 5 }
        // Rows drawn by UnknownRenderer are dropped, so the expected order below lists only blocks
        // that got a known renderer.
        val rows = rows(list(content(activity))!!).filter { it.first != "UnknownRenderer" }

        // An ad follows the fourth entry and every ninth after it; the related stories close the page.
        assertEquals(listOf("NavigationRenderer", "StoryHeaderRenderer", "AmendmentsRenderer", "SummaryRenderer",
            "TextRenderer", "ImageRenderer", "TextRenderer", "QuoteRenderer", "TextRenderer", "SliderRenderer",
            "HtmlRenderer", "IFrameRenderer", "OEmbedHolder", "AdRenderer", "RecipeRenderer", "FaqRenderer",
            "InfoboxRenderer", "NewsletterRenderer", "BlockListModuleRenderer", "SectionDividerEnhancementRenderer",
            "MediaSetModuleRenderer", "PlaylistRenderer", "YouTubeEmbedRenderer", "VimeoEmbedRenderer",
            "ElementalVideoRenderer", "TextRenderer", "BlockListModuleRenderer", "AdRenderer", "ContentInsightsRenderer",
            "AboutBoxRenderer", "AuthorsRenderer", "CommentsRenderer", "TitleHolder", "PromoRenderer"), rows.map { it.first })
        // Texts from all rows are pooled, so each expected text only has to appear in some row, in
        // any order.
        val shown = rows.flatMap { it.second }
        listOf("JUN 1, 2026 | 09:00 AM — An earlier version gave the wrong opening hour.",
            "Volunteers plant oaks near the kayak launch (Staff photo)", "Parks director Lee Park", "1 of 2",
            "Trail mix for the walk", "Are dogs allowed?", "Park at a glance", "Morning headlines in your inbox.",
            "More on the river", "Trail markers", "Opening day", "Readers asked about parking.", "About this guide",
            "Related", "City council approves a leaner budget").forEach { assertTrue(it, it in shown) }

        // On screen, the slideshow block shows its slide, next and the caption.
        val page = content(activity) as RichTextStoryFragment
        val list = list(page)!!
        // Scrolls the row at the given adapter position to the list's top and waits until the list
        // has a holder there. This way the returned view is attached and laid out before its sizes
        // are read.
        fun rowAtTop(at: Int): View {
            (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(at, 0)
            waitFor { list.findViewHolderForAdapterPosition(at) != null }
            return list.findViewHolderForAdapterPosition(at)!!.itemView
        }
        // The slideshow row is found by the first item whose data is a SlideShowModule.
        val slider = rowAtTop(page.items.indexOfFirst { it.data is SlideShowModule })
        assertTrue(slider.findViewById<View>(R.id.pager)!!.let { it.width > 0 && it.height > 0 })
        assertTrue(slider.findViewById<ImageView>(R.id.next)!!.let { onScreen(it) && it.drawable != null })
        assertTrue(onScreen(slider.findViewById(R.id.image_description)!!))
        // The staff picks' video promo shows its video icon.
        val picks = rowAtTop(page.items.indexOfFirst { (it.data as? ListModule)?.template == "EndorsementList" })
        assertTrue(picks.findViewById<ImageView>(R.id.icon)!!.let { onScreen(it) && it.drawable != null })
        // Scrolled to its end, the story's last row lies above the bottom navigation; the comments button shows its word.
        waitFor { !list.canScrollVertically(1) || false.also { list.scrollToPosition(list.adapter!!.itemCount - 1) } }
        // Screen y of a view's top edge, taken from the second entry of getLocationOnScreen.
        fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
        val last = list.getChildAt(list.childCount - 1)
        // The bottom edge of the last laid-out child must not pass the top of the bottom
        // navigation, so no row is hidden behind it.
        assertTrue(top(last) + last.height <= top(activity.findViewById(R.id.bottomNavigation)!!))
        assertTrue(list.findViewById<Button>(R.id.commentsButton)!!.let { it.isShown && it.text.isNotBlank() })
    }

    @Test
    fun theHeadersInsightsButtonOpensTheInsightsSheetOverTheStory() {
        val activity = NewsLaunch.startOnNews()
        open("river-park-guide")
        // Waiting for the insights button to be shown also ensures that the header is bound, so
        // the lookups below find their views.
        waitFor { content(activity)?.view?.findViewById<View>(R.id.insightsButton)?.isShown == true }
        val page = content(activity)!!.requireView()
        // The header shows its date and its buttons: share, comments and insights, each with its icon or word.
        assertTrue(page.findViewById<TextView>(R.id.date)!!.text.isNotBlank())
        assertTrue(page.findViewById<ImageView>(R.id.share)!!.let(NewsLaunch::showsIcon))
        assertTrue(page.findViewById<View>(R.id.commentButton)!!.let { it.width > 0 && it.height > 0 } && page.findViewById<ImageView>(R.id.message)!!.drawable != null)
        assertTrue(page.findViewById<View>(R.id.insightsButton)!!.let { it.width > 0 && it.height > 0 } && page.findViewById<TextView>(R.id.insightsText)!!.text.isNotBlank())
        val sheet = page.findViewById<View>(R.id.contentInsightsBottomSheetContainer)!!
        page.findViewById<View>(R.id.insightsButton)!!.performClick()
        // The behavior expands the sheet asynchronously, so the test waits for STATE_EXPANDED
        // before reading the sheet.
        waitFor { BottomSheetBehavior.from(sheet).state == BottomSheetBehavior.STATE_EXPANDED }
        assertTrue("Readers asked about parking." in texts(sheet))
        // The sheet's texts lie on screen, with the item's heading and classification; close shows its icon, and the item's arrow tells its two states apart.
        assertTrue(onScreen(sheet.findViewById(R.id.description)!!) && "Parking: Free" in texts(sheet))
        assertTrue(page.findViewById<ImageView>(R.id.close)!!.let { onScreen(it) && it.drawable != null })
        // The arrow is found by position: it is the second child of the first item in the
        // perspective container.
        val arrow = (sheet.findViewById<ViewGroup>(R.id.politicalPerspectiveContainer)!!.getChildAt(0) as ViewGroup).getChildAt(1) as ImageView
        // The current drawable is kept by reference. After the click, a different current drawable
        // shows that the arrow switched state.
        val expanded = arrow.drawable.current
        arrow.performClick()
        assertTrue(onScreen(arrow) && arrow.drawable.current !== expanded)
        // With the sheet open, the story's holder view is shifted down by a positive translationY.
        waitFor { activity.findViewById<View>(R.id.holder)!!.translationY > 0 }

        page.findViewById<View>(R.id.close)!!.performClick()
        waitFor { BottomSheetBehavior.from(sheet).state == BottomSheetBehavior.STATE_COLLAPSED }
        // Closing the sheet brings the holder back to zero translation.
        waitFor { activity.findViewById<View>(R.id.holder)!!.translationY == 0f }
    }

    @Test
    fun aSlideshowRowReusedAfterAnEmptySlideshowShowsItsSlidesAndNextArrow() {
        // newRow returns an unbound holder, which must be a SliderRenderer for the cast below.
        val (page, holder) = newRow(SlideShowModule::class.java)
        val slider = holder as SliderRenderer
        val slides = page.items.first { it.data is SlideShowModule }.data as SlideShowModule
        // Left on its last slide, the row is bound to a slideshow without slides, then to the two slides again.
        slider.render(page, slides)
        // Index 1 is the second and last of the two slides, so the row is left at its end before
        // it is rebound.
        slider.itemView.findViewById<ViewPager>(R.id.pager)!!.currentItem = 1
        slider.render(page, SlideShowModule())
        slider.render(page, slides)
        // The row itself, its pager and its next arrow must all be visible again after the empty
        // binding.
        assertTrue(listOf(slider.itemView, slider.itemView.findViewById(R.id.pager)!!, slider.itemView.findViewById<View>(R.id.next)!!).all { it.visibility == View.VISIBLE })
    }

    @Test
    fun aParagraphRowReusedAfterAHeadingShowsThePlainParagraphLook() {
        val (page, holder) = newRow(RichTextParagraphBlock::class.java)
        val label = holder.itemView.findViewById<TextView>(R.id.text)!!
        // The look is the label's text size, gravity, typeface and bottom margin. Lists compare by
        // value, so any of the four left over from the heading breaks the equality below.
        fun look() = listOf(label.textSize, label.gravity, label.typeface, (label.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
        // Captured from the freshly created holder before any render, as the reference plain
        // paragraph look.
        val plain = look()
        (holder as TextRenderer).render(page, RichTextParagraphBlock().apply { text = "<h2>Trail markers</h2>" })
        // The heading render came first on the same holder, so anything it changed on the label
        // must be undone by this plain paragraph render.
        holder.render(page, RichTextParagraphBlock().apply { text = "Paths are marked in green." })
        assertEquals(plain, look())
    }

    @Test
    fun insightsWithoutADescriptionStillShowTheirDisclaimer() {
        // The holder is created for the first ContentInsightsRenderer.Data item, then rendered
        // with insights that carry a disclaimer and a heading but no description.
        val (page, holder) = newRow(ContentInsightsRenderer.Data::class.java)
        (holder as ContentInsightsRenderer).render(page, ContentInsightsRenderer.Data(ContentInsights(disclaimer = "Written with the help of AI.", heading = "Insights")))
        assertTrue("Written with the help of AI." in texts(holder.itemView))
    }

    @Test
    fun eventsQueuedBeforeARestartAreKeptWhenTheNextOneIsQueued() {
        // Each ProfileServiceEventStorage below is a new instance on the same application context,
        // which stands for a restart.
        val context = RuntimeEnvironment.getApplication()
        // The two items differ only in action and story id, so the equality check tells them apart
        // and also checks their order.
        val viewed = ProfileServicePayload.DataItem("user-action", ProfileServicePayload.Attributes("viewed", "st-101"))
        val read = ProfileServicePayload.DataItem("user-action", ProfileServicePayload.Attributes("read", "st-102"))
        ProfileServiceEventStorage(context).addEvent(viewed)
        // After a restart the storage starts anew; the unsent event stays queued with the new one.
        ProfileServiceEventStorage(context).addEvent(read)
        // A third instance reads back both events in the order they were added.
        assertEquals(listOf(viewed, read), ProfileServiceEventStorage(context).getStoredEvents())
    }
}
