/*
 * Tests start-up against the stub server: opening the newest edition, restarting after destroy,
 * reading the config from a file and binding a JSON config that has a null value. The first test
 * expects a PDF reader for the "daily" publication on page 1, whose shown document's first text
 * line ends with "page 1". Before each test the server is started and the support state reset;
 * after it the host is closed.
 */
package com.sollario.reader_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.news.R;
import com.pdftron.pdf.PDFDoc;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.parser.config.ConfigParser;
import com.sollario.reader_sdk.fragment.reader.IReader;
import com.sollario.reader_sdk.fragment.reader.PSPdfReader;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 1: the reader starts with the API key (the init endpoint checks it), reads its config,
 * the publication and its newest edition, and shows the edition's first page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderStartTest {

    @Before
    public void server() {
        ReaderTestSupport.startServer();
        ReaderTestSupport.reset();
    }

    @After
    public void close() {
        ReaderTestSupport.closeHost();
    }

    @Test
    public void startsAndShowsTheNewestEditionsFirstPage() {
        IReader<PageCollection> reader = ReaderTestSupport.openNewestEdition();

        assertTrue(((Object) reader) instanceof PSPdfReader);
        assertEquals("daily", reader.getPageCollection().getPublicationId());
        // Only the shape is checked: two digits, two digits and four digits separated by slashes,
        // not which part is the day.
        assertTrue(reader.getPageCollection().getDate().matches("\\d{2}/\\d{2}/\\d{4}"));
        assertTrue(reader.getPageCount() > 1);
        assertEquals(1, reader.getCurrentPageNum());
        PDFDoc page = ReaderTestSupport.shownPdf(reader);
        assertTrue(page.getPage(1).getTextLines().get(0).endsWith("page 1"));
    }

    @Test
    public void startsAgainAfterItWasDestroyed() {
        ReaderManager readerManager = ReaderTestSupport.initReader();
        // The same manager is destroyed and started again with the API key from resources. The
        // verdict is awaited until the callback sets it, and then it must be true.
        readerManager.destroy();

        AtomicReference<Boolean> verdict = new AtomicReference<>();
        readerManager.init(RuntimeEnvironment.getApplication().getString(R.string.ps_api_key), verdict::set);
        ReaderTestSupport.await("the second start-up verdict", () -> verdict.get() != null);
        assertTrue(verdict.get());
        assertNotNull(readerManager.getEditionManager());
    }

    @Test
    public void readsTheConfigFromAFile() throws Exception {
        ReaderManager readerManager = ReaderTestSupport.initReader();
        // The bundled asset is copied into the files directory, replacing any earlier copy, so the
        // config is read from a real file path. That path must come back as the config's content
        // directory.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "eNewspaper_conf.json");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("eNewspaper_conf.json")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ReaderTestSupport.Result<PSConfig> config = new ReaderTestSupport.Result<>();
        readerManager.getContentManager().getConfig(file.getAbsolutePath(), config);
        assertEquals(file.getAbsolutePath(), config.await("the config from a file").getContentDir());
    }

    @Test
    public void readsAConfigThatLeavesASettingNull() throws Exception {
        // A null isRightToLeft must bind as false, while jumpToPage in the same object still binds
        // as true.
        PSConfig config = ConfigParser.bind(new JSONObject("{\"isRightToLeft\": null, \"jumpToPage\": true}"), PSConfig.class);

        assertFalse(config.isRightToLeft());
        assertTrue(config.isJumpToPage());
    }
}
