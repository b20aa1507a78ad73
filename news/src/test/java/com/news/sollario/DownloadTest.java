/*
 * Tests edition downloads against the reader library's test server, which each test starts and
 * resets. The tests initialize a reader manager, apply its config and resolve the publication's
 * first listed edition as today's. Downloads go through the app's Download helper, whose listener
 * reports progress and a completion result; because these may arrive on the reader's thread, they
 * are collected in thread-safe holders and polled with ReaderTestSupport.await. Stored download
 * entries are read through the EditionDao off the main thread. The restart test resets the library
 * and checks that a completed entry is read back and delivered again.
 */
package com.news.sollario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderTestSupport;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.object.content.DownloadEntry;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.object.db.EditionDatabase;
import com.sollario.reader_sdk.component.object.db.dao.EditionDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 4: today's edition is downloaded as a zip, unzipped and processed (progress reported), is
 * then known as downloaded, and is deleted again.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void server() {
        ReaderTestSupport.startServer();
        ReaderTestSupport.reset();
    }

    @Test
    public void downloadsChecksAndDeletesTodaysEdition() {
        ReaderManager readerManager = ReaderTestSupport.initReader();
        ReaderTestSupport.applyConfig(readerManager);
        ReaderPublication publication = ReaderTestSupport.publication(readerManager);
        // Looks the edition up again by the guid of the publication's first listed edition, which
        // the tests treat as today's.
        ReaderEdition today = ReaderTestSupport.edition(readerManager,
                ((ReaderEdition) publication.getEditions().getFirst()).getEditionGuid());
        ReaderTestSupport.assumeArticleListServed(today.getEditionGuid());
        IEditionManager editions = readerManager.getEditionManager();
        // This precondition makes sure a later true from isDownloaded comes from this download and
        // not from an earlier one.
        assertFalse(editions.isDownloaded(today));

        List<Integer> progress = new CopyOnWriteArrayList<>();
        // Null means the download has not completed yet; the await below polls until the listener
        // sets it.
        AtomicReference<Boolean> success = new AtomicReference<>();
        AtomicReference<PageCollection> downloaded = new AtomicReference<>();
        // Subscribing after the request is enough here because the edition is known not to be
        // downloaded yet. The helper below subscribes first for editions that may already be
        // downloaded.
        new Download(editions).download(RuntimeEnvironment.getApplication(), today).subscribe(new Download.DownloadListener() {
            @Override
            protected void onDownloadProgress(int value) {
                progress.add(value);
            }

            @Override
            protected void onDownloadComplete(PageCollection edition, boolean isSuccess) {
                downloaded.set(edition);
                success.set(isSuccess);
            }
        });
        ReaderTestSupport.await("the download", () -> success.get() != null);
        assertTrue(success.get());
        assertEquals(today.getEditionGuid(), downloaded.get().getEditionGuid());
        assertFalse(progress.isEmpty());
        // Polled rather than asserted, as the edition manager may mark the edition downloaded
        // after the completion callback.
        ReaderTestSupport.await("the edition marked downloaded", () -> editions.isDownloaded(today));

        ReaderTestSupport.Result<PageCollection> removed = new ReaderTestSupport.Result<>();
        // remove reports through the Result, whose await returns the removed page collection;
        // non-null means the removal completed.
        editions.remove(today.getEditionGuid(), removed);
        assertNotNull(removed.await("the removal"));
        ReaderTestSupport.await("the edition no longer downloaded", () -> !editions.isDownloaded(today));
    }

    /**
     * Downloads the edition with the app's helper; returns whether the download succeeded. The
     * listener subscribes before the request, as an edition already downloaded is delivered at once
     * on the reader's thread.
     */
    private static boolean download(IEditionManager editions, ReaderEdition edition) {
        AtomicReference<Boolean> success = new AtomicReference<>();
        new Download(editions).subscribe(new Download.DownloadListener() {
            @Override
            protected void onDownloadComplete(PageCollection downloaded, boolean isSuccess) {
                success.set(isSuccess);
            }
        }).download(RuntimeEnvironment.getApplication(), edition);
        ReaderTestSupport.await("the download of " + edition.getEditionGuid(), () -> success.get() != null);
        // await has already guaranteed a non-null value, so unboxing cannot fail here.
        return success.get();
    }

    /** The stored download entry of the edition, read off the main thread as the reader does. */
    private static DownloadEntry storedEntry(String editionGuid) {
        EditionDao dao = EditionDatabase.create(RuntimeEnvironment.getApplication()).editionDao();
        // join blocks the test until the background query finishes, so callers get the entry as if
        // they had read it directly.
        return CompletableFuture.supplyAsync(() -> dao.getDownloadEntry(editionGuid)).join();
    }

    @Test
    public void deliversAnEditionDownloadedBeforeARestart() {
        ReaderManager readerManager = ReaderTestSupport.initReader();
        ReaderTestSupport.applyConfig(readerManager);
        ReaderEdition today = ReaderTestSupport.edition(readerManager,
                ((ReaderEdition) ReaderTestSupport.publication(readerManager).getEditions().getFirst()).getEditionGuid());
        ReaderTestSupport.assumeArticleListServed(today.getEditionGuid());
        assertTrue(download(readerManager.getEditionManager(), today));
        // The entry must exist and also be in the COMPLETED state; it is read twice because the
        // first read only checks for null.
        ReaderTestSupport.await("the completed entry stored", () -> storedEntry(today.getEditionGuid()) != null
                && storedEntry(today.getEditionGuid()).getState() == PSEditionManager.PSDownloadState.COMPLETED);

        // Resetting and initializing a new manager acts like a restart: the COMPLETED state can
        // now only come from the stored entry.
        ReaderTestSupport.reset();
        IEditionManager editions = ReaderTestSupport.initReader().getEditionManager();
        ReaderTestSupport.await("the completed entry read back", () -> editions.getState(today.getEditionGuid()) == PSEditionManager.PSDownloadState.COMPLETED);
        // A second download of a completed edition must still report success, which depends on the
        // listener being subscribed before the request.
        assertTrue(download(editions, today));
    }

    @Test
    public void deletesADownloadEntryByItsGuid() {
        // Exercises the DAO directly with a hand-made entry, without any download.
        EditionDao dao = EditionDatabase.create(RuntimeEnvironment.getApplication()).editionDao();
        DownloadEntry entry = new DownloadEntry();
        entry.setEditionGuid("edition-1");
        entry.setState(PSEditionManager.PSDownloadState.COMPLETED);
        // The upsert and the delete run together in one background task, which is joined before
        // the check.
        CompletableFuture.runAsync(() -> {
            dao.upsert(entry);
            dao.deleteDownloadEntry("edition-1");
        }).join();
        // Deleting by guid leaves no entry to read back.
        assertNull(storedEntry("edition-1"));
    }
}
