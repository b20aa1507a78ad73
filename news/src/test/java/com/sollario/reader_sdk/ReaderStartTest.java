package com.sollario.reader_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.pdftron.pdf.PDFViewCtrl;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfPageFragment;
import com.sollario.reader_sdk.fragment.reader.IReader;
import com.sollario.reader_sdk.fragment.reader.PSPdfReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 1: the reader starts with the API key, reads its config, publication and edition, and shows the first page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderStartTest {

    @BeforeClass
    public static void server() {
        ReaderTestSupport.startServer();
    }

    @Test
    public void startsAndShowsTheNewestEditionsFirstPage() {
        ReaderManager readerManager = ReaderTestSupport.initReader();
        ReaderTestSupport.applyConfig(readerManager);

        ReaderPublication publication = ReaderTestSupport.publication(readerManager);
        assertEquals("daily", publication.getId());
        ReaderEdition newest = (ReaderEdition) publication.getEditions().getFirst();
        ReaderEdition edition = ReaderTestSupport.edition(readerManager, newest.getEditionGuid());
        assertTrue(edition.getPages().size() > 1);

        ContentOptions options = new ContentOptions();
        options.layoutId = ReaderTestSupport.Host.CONTAINER;
        IReader<PageCollection> reader = readerManager.getReaderLoader().getReaderFragment(edition, options, null);
        assertTrue(((Object) reader) instanceof PSPdfReader);

        ActivityController<ReaderTestSupport.Host> controller = Robolectric.buildActivity(ReaderTestSupport.Host.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(ReaderTestSupport.Host.CONTAINER, (Fragment) reader).commitNow();

        ReaderTestSupport.await("the first page's PDF", () -> {
            if (reader.getPagesAdapter() == null) return false;
            Fragment page = reader.getPagesAdapter().getExistingFragment(reader.getCurrentPageIndex());
            if (!(page instanceof PSPdfPageFragment)) return false;
            PDFViewCtrl view = (PDFViewCtrl) ((PSPdfPageFragment) page).getContentView();
            return view != null && view.getDoc() != null;
        });
        PSPdfPageFragment page = (PSPdfPageFragment) reader.getPagesAdapter().getExistingFragment(reader.getCurrentPageIndex());
        PDFViewCtrl view = (PDFViewCtrl) page.getContentView();
        assertEquals(1, reader.getCurrentPageNum());
        assertNotNull(view.getDoc().getPage(1));
        assertTrue(view.getDoc().getPage(1).getTextLines().get(0).contains("page 1"));
        controller.pause().stop().destroy();
    }
}
