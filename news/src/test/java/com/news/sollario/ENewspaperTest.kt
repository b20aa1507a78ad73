package com.news.sollario

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.news.NewsActivity
import com.news.NewsLaunch
import com.news.NewsLaunch.content
import com.news.NewsLaunch.waitFor
import com.news.R
import com.sollario.reader_sdk.ReaderTestSupport
import com.sollario.reader_sdk.fragment.reader.IReader
import com.sollario.reader_sdk.fragment.reader.PSPdfReader
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
        waitFor { content(activity) is ENewspaper }
        val enewspaper = content(activity) as ENewspaper
        waitFor { reader(enewspaper)?.let { ReaderTestSupport.shownPdf(it) } != null }
        return activity to enewspaper
    }

    @Suppress("UNCHECKED_CAST")
    private fun reader(enewspaper: ENewspaper) =
        enewspaper.childFragmentManager.findFragmentById(R.id.content_enewspaper) as? IReader<*>

    @Test
    fun thePrintTabOpensTheReaderOnTheNewestEditionsFirstPage() {
        val (_, enewspaper) = openPrintTab()
        val reader = reader(enewspaper)!!
        assertTrue(reader is PSPdfReader)
        assertTrue(ReaderTestSupport.shownPdf(reader).getPage(1).textLines[0].endsWith("page 1"))
    }
}
