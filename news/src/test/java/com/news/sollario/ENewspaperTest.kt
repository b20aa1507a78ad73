/*
 * UI tests of the print tab in the launched NewsActivity, with the native e-newspaper reader. Each
 * test starts and resets the reader library's test server, and the PsBroker singleton is
 * deinitialized after each test. openPrintTab selects the print item and waits for the ENewspaper
 * fragment and for its reader to show a PDF. The other helpers act as a user would: tap sends
 * touch events through the window, menu opens the floating menu, pick scrolls a list to a row, and
 * tapFirstArticle hits a link on page one. Signed-out tests meet the page meter, while signed-in
 * print subscribers do not.
 */
package com.news.sollario

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.news.NewsActivity
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.onScreen
import com.news.NewsLaunch.texts
import com.news.NewsLaunch.waitFor
import com.news.R
import com.news.legacy.paywall.Paywall
import com.news.services.Services
import com.pdftron.pdf.PDFViewCtrl
import com.pdftron.pdf.annots.Link
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.ReaderTestSupport
import com.sollario.reader_sdk.component.`object`.content.MediaObject
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.`object`.content.ReaderPage
import com.sollario.reader_sdk.fragment.page.popup.PopupPageFragment
import com.sollario.reader_sdk.fragment.reader.IReader
import com.sollario.reader_sdk.fragment.reader.PSPdfReader
import com.sollario.reader_sdk.fragment.reader.PSPopupReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The print tab: the native e-newspaper (served feature flag `enewspaperNative` on) and its reader. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NewsLaunch.SCREEN)
class ENewspaperTest {

    @Before
    fun server() {
        ReaderTestSupport.startServer()
        ReaderTestSupport.reset()
    }

    @After
    fun close() {
        PsBroker.instance()?.deinitialize()
    }

    private fun openPrintTab(): Pair<NewsActivity, ENewspaper> {
        val activity = NewsLaunch.startOnNews()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.action_print
        // waitFor polls until the predicate holds, so fragment transactions and loading can finish
        // first.
        waitFor { content(activity) is ENewspaper }
        val enewspaper = content(activity) as ENewspaper
        // The ENewspaper fragment alone is not enough, because its child reader loads the PDF
        // later, and the tests read and tap that PDF.
        waitFor { reader(enewspaper)?.let { ReaderTestSupport.shownPdf(it) } != null }
        return activity to enewspaper
    }

    /**
     * Gives null while no reader fragment sits in content_enewspaper, which lets the waits poll on
     * it.
     */
    private fun reader(enewspaper: ENewspaper) =
        enewspaper.childFragmentManager.findFragmentById(R.id.content_enewspaper) as? IReader<*>

    @Test
    fun thePrintTabOpensTheReaderOnTheNewestEditionsFirstPage() {
        val (_, enewspaper) = openPrintTab()
        val reader = reader(enewspaper)!!
        assertTrue(reader is PSPdfReader)
        // Page numbering here starts at 1; the first text line of the sample page ends with its
        // page number.
        assertTrue(ReaderTestSupport.shownPdf(reader).getPage(1).textLines[0].endsWith("page 1"))
    }

    /** Taps [view] where a user sees it: through the window at the centre of its part on screen, so only the view on top there gets the tap. */
    private fun tap(view: View) {
        // getGlobalVisibleRect returns only the visible part, in window coordinates, which is what
        // the root view expects for its touch events.
        val shown = Rect()
        assertTrue("$view is on screen", view.isShown && view.getGlobalVisibleRect(shown))
        val time = SystemClock.uptimeMillis()
        // DOWN then UP at the same time and point makes a tap with no movement; any view drawn on
        // top at that point takes it instead.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, shown.exactCenterX(), shown.exactCenterY(), 0))
        }
        // Runs the click handlers and anything they post before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the floating button until the menu shows (the first tap may only close the tutorial), then the item. */
    private fun menu(enewspaper: ENewspaper, item: Int) {
        val view = enewspaper.requireView()
        // At most two taps are made: the first may only dismiss the tutorial and the second opens
        // the menu. If the menu is already visible, nothing is tapped.
        repeat(2) {
            if (view.findViewById<View>(R.id.menu)!!.visibility != View.VISIBLE) tap(view.findViewById(R.id.fab)!!)
        }
        tap(view.findViewById(item)!!)
    }

    @Test
    fun theMenuButtonOverTheReaderOpensTheMenuWhoseButtonsTurnAndFitThePagesAndShowTheTutorial() {
        val (_, enewspaper) = openPrintTab()
        signInPrintSubscriber()
        val reader = reader(enewspaper)!!
        val view = enewspaper.requireView()

        menu(enewspaper, R.id.last)
        // 48 dp in pixels; for example, at density 2 this is 96 px.
        val size = 48 * view.resources.displayMetrics.density
        for (id in listOf(R.id.first, R.id.previous, R.id.next, R.id.last, R.id.fit, R.id.pages, R.id.sections, R.id.archive, R.id.download, R.id.show_tutorial)) {
            val item = view.findViewById<View>(id)!!
            // Text items need non-blank text. Any other item must be an ImageView with a drawable,
            // and the cast fails the test if it is not one.
            val shows = if (item is TextView) !item.text.isNullOrBlank() else (item as ImageView).drawable != null
            assertTrue(item.resources.getResourceEntryName(id) + " shows with a size to tap", item.isShown && shows && item.width >= size && item.height >= size)
        }
        // The tap on last, made before the checks, should land on page 6, the sample edition's
        // last page.
        waitFor { reader.currentPageNum == 6 }
        menu(enewspaper, R.id.previous)
        waitFor { reader.currentPageNum == 5 }
        menu(enewspaper, R.id.first)
        waitFor { reader.currentPageNum == 1 }

        // Records the current mode so the toggle is checked in whichever direction it goes.
        val fitToWidth = reader.isFitToWidth
        menu(enewspaper, R.id.fit)
        // The fit button's selected state must mirror the reader's new mode, not just change.
        waitFor { reader.isFitToWidth != fitToWidth && view.findViewById<View>(R.id.fit)!!.isSelected == reader.isFitToWidth }

        menu(enewspaper, R.id.show_tutorial)
        val tutorial = view.findViewById<View>(R.id.includeTutorial)!!
        // Opening the tutorial hides the menu.
        assertTrue(tutorial.isShown && !view.findViewById<View>(R.id.menu)!!.isShown)
        assertTrue(listOf(R.id.left, R.id.pinch, R.id.right, R.id.tap).all { view.findViewById<ImageView>(it)!!.let { gesture -> gesture.isShown && gesture.drawable != null } })
        assertTrue(listOf(R.id.swipeInstruction, R.id.tap_layout, R.id.fab_tutorial).all { view.findViewById<View>(it)!!.let { box -> box.isShown && box.width > 0 && box.height > 0 && texts(box).isNotEmpty() } })
        assertTrue(view.findViewById<ImageView>(R.id.fab_pointer)!!.let { it.isShown && NewsLaunch.showsIcon(it) })
        tap(view.findViewById(R.id.closeButton)!!)
        assertFalse(tutorial.isShown)
    }

    @Test
    fun pagesPastTheFreeAllowanceSendASignedOutReaderToThePaywall() {
        val (activity, enewspaper) = openPrintTab()
        val reader = reader(enewspaper)!!
        // The served configuration allows 2 free e-newspaper pages per period.
        menu(enewspaper, R.id.next)
        // After one tap on next the reader is on page 2, still within the free pages, so the tab
        // stays on the reader.
        waitFor { reader.currentPageNum == 2 && ReaderTestSupport.shownPdf(reader) != null }
        assertTrue(content(activity) is ENewspaper)
        // The second tap reaches page 3, past the 2 free pages, so content switches to the Paywall
        // while the reader itself stays on page 3.
        menu(enewspaper, R.id.next)
        waitFor { content(activity) is Paywall }
        assertEquals(3, reader.currentPageNum)
    }

    /** Signs in the served print subscriber (a plan with the e-newspaper), so the meter doesn't interrupt. */
    private fun signInPrintSubscriber() = Services.signIn(RuntimeEnvironment.getApplication(), "print@news.example", "reading-print")

    /** Taps the item of the shown list that reads [text] (or its view [target]), scrolling down to it; returns what it tapped. */
    private fun pick(activity: NewsActivity, text: String, target: Int? = null): View {
        var item: View? = null
        // Each poll looks only at the list's attached children. If none reads the text, the list
        // scrolls 200 px so that the next poll sees further rows.
        waitFor {
            val list = content(activity)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            item = list?.let { (0 until it.childCount).map(it::getChildAt).firstOrNull { child -> text in texts(child) } }
            if (item == null) list?.scrollBy(0, 200)
            item != null
        }
        // With a target, the tap goes to that view inside the row, such as its image or download
        // panel.
        return (if (target == null) item!! else item!!.findViewById<View>(target)!!).also { tap(it) }
    }

    /** The shown list's rows (with the pages grid's page tiles). */
    private fun rows(activity: NewsActivity) = content(activity)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!.let { list -> (0 until list.childCount).map(list::getChildAt) }

    /** Whether the shown list's toolbar draws its title and up arrow white, on its coloured bar. */
    private fun lightToolbar(activity: NewsActivity) = content(activity)!!.requireView().findViewById<Toolbar>(R.id.toolbar)!!.let { bar ->
        bar.navigationIcon != null && (0 until bar.childCount).map(bar::getChildAt).filterIsInstance<TextView>().single().currentTextColor == Color.WHITE &&
            bar.context.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorControlNormal)).run { getColor(0, 0).also { recycle() } } == Color.WHITE
    }

    @Test
    fun thePagesGridTheSectionsListAndTheArchiveOpenWhatIsPicked() {
        val (activity, enewspaper) = openPrintTab()
        signInPrintSubscriber()
        val reader = reader(enewspaper)!!

        menu(enewspaper, R.id.pages)
        waitFor { content(activity) is PagesGrid }
        // Page tiles are the rows holding an image view. There must be at least two, all of the
        // same height, and the first two labels must be on screen.
        assertTrue(lightToolbar(activity) && rows(activity).filter { it.findViewById<View>(R.id.image) != null }.let { tiles -> tiles.size >= 2 && tiles.all { it.height == tiles[0].height } && tiles.take(2).all { onScreen(it.findViewById(R.id.text)!!) } })
        // Picks the tile labelled 3, so the reader must come back on page 3.
        pick(activity, "3")
        waitFor { content(activity) is ENewspaper && reader.currentPageNum == 3 }

        menu(enewspaper, R.id.sections)
        waitFor { content(activity) is SectionsList }
        assertTrue(lightToolbar(activity) && rows(activity).isNotEmpty() && rows(activity).all { it.height >= 48 * it.resources.displayMetrics.density })
        // The sample's Opinion section is expected to start on page 5.
        pick(activity, "Opinion")
        waitFor { content(activity) is ENewspaper && reader.currentPageNum == 5 }

        menu(enewspaper, R.id.archive)
        waitFor { content(activity) is EditionsGrid }
        assertTrue(lightToolbar(activity))
        // editions[1] is the second listed edition, an older one than editions[0], which the tests
        // use as today's.
        val older = PsBroker.instance()!!.publication!!.editions[1] as ReaderEdition
        // processDate formats the date as the grid shows it. Tapping the tile's image opens that
        // edition.
        pick(activity, EditionsGrid.processDate(older.date)!!, R.id.image)
        waitFor { content(activity) is ENewspaper && reader(enewspaper)?.pageCollection?.editionGuid == older.editionGuid }
        // The reader is looked up again on each poll, so a reader fragment created for the new
        // edition is seen too.
        waitFor { ReaderTestSupport.shownPdf(reader(enewspaper)!!) != null }

        // Away from today's edition, the menu offers it in place of its download.
        val today = PsBroker.instance()!!.publication!!.editions[0] as ReaderEdition
        // This item only exists away from today's edition, where it takes the place of the
        // download item.
        menu(enewspaper, R.id.today)
        waitFor { reader(enewspaper)?.pageCollection?.editionGuid == today.editionGuid && ReaderTestSupport.shownPdf(reader(enewspaper)!!) != null }
    }

    @Test
    fun anArchiveEditionNeverOpenedDownloadsFromItsPanelThenOpensWithItsPages() {
        val (activity, enewspaper) = openPrintTab()
        signInPrintSubscriber()
        menu(enewspaper, R.id.archive)
        waitFor { content(activity) is EditionsGrid }
        val older = PsBroker.instance()!!.publication!!.editions[1] as ReaderEdition
        val date = EditionsGrid.processDate(older.date)!!

        // pick returns the download panel it tapped, and the status icon is read from inside that
        // panel.
        val icon = pick(activity, date, R.id.download_panel).findViewById<ImageView>(R.id.icon)!!
        // Waits for both the broker to report the edition downloaded and the icon to switch to the
        // ic_downloaded resource.
        waitFor { PsBroker.instance()!!.isDownloaded(older) && icon.isShown && shadowOf(icon.drawable).createdFromResId == R.drawable.ic_downloaded }

        pick(activity, date, R.id.image)
        waitFor { content(activity) is ENewspaper && reader(enewspaper)?.pageCollection?.editionGuid == older.editionGuid }
        val reader = reader(enewspaper)!!
        waitFor { ReaderTestSupport.shownPdf(reader) != null }
        // The sample edition's six pages (after the page zero advert).
        assertEquals(6, reader.pageGroups.pageList.count { it is ReaderPage })
    }

    @Test
    fun theMenuDownloadsTodaysEditionThenDeletesIt() {
        val (_, enewspaper) = openPrintTab()
        // This label switches between download and delete, and the waits below follow it.
        val download = enewspaper.requireView().findViewById<TextView>(R.id.download)!!
        val today = PsBroker.instance()!!.publication!!.editions[0] as ReaderEdition

        menu(enewspaper, R.id.download)
        // Disabled while it downloads, the item stays readable on the menu.
        val menuColor = (enewspaper.requireView().findViewById<View>(R.id.menu)!!.background as ColorDrawable).color
        // Read right after the tap, while the item is disabled: the negative attribute selects the
        // not-enabled colour, which must reach at least a 4.5 contrast ratio against the menu's
        // background.
        assertTrue(ColorUtils.calculateContrast(download.textColors.getColorForState(intArrayOf(-android.R.attr.state_enabled), 0), menuColor) >= 4.5)
        // Once downloaded, the item offers deletion.
        waitFor { download.text == enewspaper.getString(R.string.delete_today_s_paper) }
        assertTrue(PsBroker.instance()!!.isDownloaded(today))

        menu(enewspaper, R.id.download)
        // The reader marks the edition no longer downloaded once its database reports the deletion, after the label.
        waitFor { download.text == enewspaper.getString(R.string.download_today_s_paper) && !PsBroker.instance()!!.isDownloaded(today) }
    }

    @Test
    fun oneTapOnDownloadIsCountedOnce() {
        val (_, enewspaper) = openPrintTab()
        val download = enewspaper.requireView().findViewById<TextView>(R.id.download)!!

        menu(enewspaper, R.id.download)
        waitFor { download.text == enewspaper.getString(R.string.delete_today_s_paper) }
        // Counts analytics log lines whose action value is exactly Download: the comma or brace
        // after it keeps longer values such as Downloaded from matching.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").count { Regex("action_value=Download[,}]") in it.msg })
    }

    /** Taps the first page's first article, as a reader does, once the reader has laid its links on the page. */
    private fun tapFirstArticle(reader: IReader<*>): String {
        var link: Link? = null
        // Polls until the reader has added link annotations to page 1, then takes the first of
        // them.
        waitFor { link = ReaderTestSupport.shownPdf(reader)?.getPage(1)?.let { page -> (0 until page.numAnnots).map(page::getAnnot).filterIsInstance<Link>().firstOrNull() }; link != null }
        // Picks the PDF view showing the very same document object, found by identity, among all
        // nested views.
        val view = views((reader as Fragment).requireView()).filterIsInstance<PDFViewCtrl>().first { it.doc === ReaderTestSupport.shownPdf(reader) }
        // Scans the view in an 8 px grid for the first screen point on page 1 whose page
        // coordinates fall inside the link's rectangle. first fails the test if no point does.
        val (x, y) = (0 until view.width step 8).flatMap { x -> (0 until view.height step 8).map { y -> x to y } }.first { (x, y) ->
            view.getPageNumberFromScreenPt(x.toDouble(), y.toDouble()) == 1 &&
                view.convScreenPtToPagePt(x.toDouble(), y.toDouble(), 1).let { link!!.rect.contains(it[0], it[1]) }
        }
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
        // The UP comes 50 ms after the DOWN at the same point, so the reader sees a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
        // Maps the link's URI to the article id that the popup must later show.
        return ReaderManagerInstance.getInstance().mediaLoader.getArticleIdFromMediaObject(
            MediaObject.fromString(link!!.action.sdfObj.findObj("URI").asPDFText))
    }

    private fun views(view: View): Sequence<View> = sequenceOf(view) +
        (if (view is ViewGroup) (0 until view.childCount).asSequence().flatMap { views(view.getChildAt(it)) } else emptySequence())

    @Test
    fun tappingAnArticleOnThePageOpensItInThePopupScreen() {
        val (activity, enewspaper) = openPrintTab()
        val articleId = tapFirstArticle(reader(enewspaper)!!)

        var started: Intent? = null
        // nextStartedActivity takes the recorded intent, and the poll lasts until the tap's
        // handling has started one.
        waitFor { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(ArticlePopupActivity::class.java.name, started!!.component!!.className)
        // Robolectric only records the started intent, so the popup activity is built and set up
        // from it here.
        val controller = Robolectric.buildActivity(ArticlePopupActivity::class.java, started).setup()
        val popup = controller.get()
        // Waits until the current page's WebView has been given HTML that contains the page's
        // display name, meaning that the article has loaded.
        waitFor {
            val reader = popup.supportFragmentManager.findFragmentByTag("arg_reader_fragment") as? PSPopupReader
            val page = reader?.pagesAdapter?.getExistingFragment(reader.currentPageIndex) as? PopupPageFragment
            val web = page?.view?.let { views(it) }?.filterIsInstance<WebView>()?.firstOrNull()
            web?.let { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains(reader.currentPage.displayName) } == true
        }
        val reader = popup.supportFragmentManager.findFragmentByTag("arg_reader_fragment") as PSPopupReader
        assertEquals(articleId, reader.currentPage.id)
        // Closed so that its other pages, still loading, don't add their fragments in the next test (each would start a second reader on that test's databases).
        controller.pause().stop().destroy()
    }
}
