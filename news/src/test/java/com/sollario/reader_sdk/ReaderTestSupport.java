package com.sollario.reader_sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.news.R;
import com.news.stubs.server.StubServer;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.util.PSUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * What the reader tests share: the stand-in server, waiting for the reader's callbacks (which come
 * on its worker threads and on the main looper), and the start-up chain the app runs (init with the
 * API key, the config asset, the publication, its newest edition).
 */
public final class ReaderTestSupport {
    private ReaderTestSupport() {}

    /** A screen with one container, as the app gives the reader. */
    public static class Host extends AppCompatActivity {
        public static final int CONTAINER = R.id.content_enewspaper;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    /**
     * Drops the reader's process-wide singletons (databases, request queue, data holder), which
     * would otherwise outlive the test that made them, and resets the server's data.
     */
    public static void reset() {
        try {
            // The previous reader's background work stops here, so it cannot reach this test's
            // managers through the process-wide ones.
            ReaderManager previous = ReaderManagerInstance.getInstance();
            if (previous != null) {
                quitThread(previous.getDownloadsManager(), "mHandlerThread");
                quitThread(previous.getContentManager(), "mListenerHandlerThread");
            }
            java.lang.reflect.Field threads = com.sollario.reader_sdk.component.threading.PSThreadManager.class.getDeclaredField("sInstance");
            threads.setAccessible(true);
            Object manager = threads.get(null);
            if (manager != null) {
                for (String pool : new String[]{"mPool", "mSingleThread", "mPageProcess"}) {
                    java.lang.reflect.Field f = manager.getClass().getDeclaredField(pool);
                    f.setAccessible(true);
                    ((java.util.concurrent.ExecutorService) f.get(manager)).shutdownNow();
                }
                threads.set(null, null);
            }
            for (Class<?> db : new Class<?>[]{com.sollario.reader_sdk.component.object.db.ContentDatabase.class,
                    com.sollario.reader_sdk.component.object.db.EditionDatabase.class,
                    com.sollario.reader_sdk.component.object.db.CacheDatabase.class}) {
                java.lang.reflect.Field f = db.getDeclaredField("sInstance");
                f.setAccessible(true);
                Object open = f.get(null);
                if (open != null) ((androidx.room.RoomDatabase) open).close();
                f.set(null, null);
            }
            com.sollario.downloads.RequestQueueSingleton queue = com.sollario.downloads.RequestQueueSingleton.getInstance();
            if (queue.getRequestQueue() != null) queue.getRequestQueue().stop();
            clear(com.sollario.downloads.RequestQueueSingleton.class, "sInstance");
            clear(com.sollario.reader_sdk.component.content.PSDataHolder.class, "psDataHolder");
            clear(com.sollario.reader_sdk.util.PSLanguageTranslations.class, "sInstance");
            clear(ReaderManagerInstance.class, "sReaderManager");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StubServer.reset();
    }

    private static void quitThread(Object owner, String field) throws ReflectiveOperationException {
        if (owner == null) return;
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                Object thread = f.get(owner);
                if (thread instanceof android.os.HandlerThread) ((android.os.HandlerThread) thread).quit();
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }

    private static void clear(Class<?> type, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Fails the test unless the stand-in server gives an edition's article list as the reader
     * reads it, {"popovers": [...]} (the edition download and the article screens need it).
     */
    public static void assumeArticleListServed(String editionGuid) {
        boolean served = false;
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    StubServer.baseUrl() + "/enews/editions/" + editionGuid + "/popups").openConnection();
            try (java.io.InputStream in = c.getInputStream()) {
                String body = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).trim();
                served = body.startsWith("{") && new org.json.JSONObject(body).has("popovers");
            }
        } catch (Exception e) {
            served = false;
        }
        assertTrue("the stand-in server serves editions/{id}/popups as {\"popovers\": [...]}", served);
    }

    public static void startServer() {
        if (Boolean.getBoolean("reader.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        StubServer.start();
    }

    private static org.robolectric.android.controller.ActivityController<Host> sHost;

    /** Closes the screen the reader was opened in, so its pages stop their loads before the next test. */
    public static void closeHost() {
        if (sHost != null) {
            sHost.pause().stop().destroy();
            sHost = null;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() >= end && Boolean.getBoolean("reader.log")) {
                for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                    System.out.println("THREAD " + t.getKey().getName());
                    for (StackTraceElement e : t.getValue()) System.out.println("    " + e);
                }
            }
            assertTrue("Timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A listener that keeps what it is given. */
    public static class Result<T extends com.sollario.reader_sdk.component.object.content.IContent> implements IContentManager.IContentListener<T> {
        public final AtomicReference<T> content = new AtomicReference<>();
        public final AtomicReference<ContentException> error = new AtomicReference<>();

        @Override
        public void deliverContent(T value) {
            content.set(value);
        }

        @Override
        public void failed(ContentException e) {
            error.set(e);
        }

        public T await(String what) {
            ReaderTestSupport.await(what, () -> content.get() != null || error.get() != null);
            assertNotNull(what + " failed: " + error.get(), content.get());
            return content.get();
        }
    }

    /** Starts the reader as the app does; returns the manager once it says it is initialized. */
    public static ReaderManager initReader() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Boolean> verdict = new AtomicReference<>();
        ReaderManagerInstance.init(newReaderManager(app), app.getString(R.string.ps_api_key), verdict::set);
        await("the reader's start-up verdict", () -> verdict.get() != null);
        assertTrue("the reader did not start", verdict.get());
        return ReaderManagerInstance.getInstance();
    }

    /**
     * The app's reader manager, pointed at the stand-in server this test started (the port can
     * differ from the resource's when stubs.port is set).
     */
    public static ReaderManager newReaderManager(Application app) {
        return new ReaderManager(app) {
            @Override
            public com.sollario.reader_sdk.component.downloads2.IEndpointManager getNewEndpointManager(IReaderManager readerManager) {
                return new com.sollario.reader_sdk.component.downloads2.PSEndpointManager(readerManager, StubServer.baseUrl() + "/enews");
            }
        };
    }

    /** The config asset the app uses, applied with double pages off in landscape. */
    public static PSConfig applyConfig(ReaderManager readerManager) {
        Result<PSConfig> config = new Result<>();
        readerManager.getContentManager().getConfig("eNewspaper_conf.json", config);
        PSConfig psConfig = config.await("the config");
        ((PSConfigGenericReaderSettings) psConfig.reader.getSettings()).dpsInLandscapeDefault = false;
        readerManager.getConfigManager().setConfig(psConfig);
        return psConfig;
    }

    public static ReaderPublication publication(ReaderManager readerManager) {
        String id = RuntimeEnvironment.getApplication().getString(R.string.enewspaper_publication_id);
        Result<ReaderPublication> publication = new Result<>();
        readerManager.getContentManager().getPublication(PSUtils.createDefaultPublicationContentOptions(id, false), publication);
        return publication.await("the publication");
    }

    /**
     * Starts the reader, opens the newest edition in a host screen as the app does and waits for
     * its first page; returns the reader (the host is reader's activity).
     */
    public static <T extends PageCollection> com.sollario.reader_sdk.fragment.reader.IReader<T> openNewestEdition() {
        ReaderManager readerManager = initReader();
        applyConfig(readerManager);
        ReaderPublication publication = publication(readerManager);
        ReaderEdition edition = edition(readerManager, ((ReaderEdition) publication.getEditions().getFirst()).getEditionGuid());
        com.sollario.reader_sdk.component.content.ContentOptions options = new com.sollario.reader_sdk.component.content.ContentOptions();
        options.layoutId = Host.CONTAINER;
        com.sollario.reader_sdk.fragment.reader.IReader<T> reader = readerManager.getReaderLoader().getReaderFragment(edition, options, null);
        sHost = org.robolectric.Robolectric.buildActivity(Host.class).setup();
        Host host = sHost.get();
        host.getSupportFragmentManager().beginTransaction()
                .replace(Host.CONTAINER, (androidx.fragment.app.Fragment) reader).commitNow();
        await("the first page", () -> shownPdf(reader) != null);
        return reader;
    }

    /** Shows a fragment in the host screen's container, as the app's screens do. */
    public static Host host(androidx.fragment.app.Fragment fragment) {
        sHost = org.robolectric.Robolectric.buildActivity(Host.class).setup();
        sHost.get().getSupportFragmentManager().beginTransaction().replace(Host.CONTAINER, fragment).commitNow();
        return sHost.get();
    }

    /** The document of the page the reader shows, once it has loaded. */
    public static com.pdftron.pdf.PDFDoc shownPdf(com.sollario.reader_sdk.fragment.reader.IReader<?> reader) {
        if (reader.getPagesAdapter() == null) return null;
        androidx.fragment.app.Fragment page = reader.getPagesAdapter().getExistingFragment(reader.getCurrentPageIndex());
        if (!(page instanceof com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfPageFragment)) return null;
        android.view.View view = ((com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfPageFragment) page).getContentView();
        return view instanceof com.pdftron.pdf.PDFViewCtrl ? ((com.pdftron.pdf.PDFViewCtrl) view).getDoc() : null;
    }

    public static ReaderEdition edition(ReaderManager readerManager, String editionGuid) {
        Result<PageCollection> edition = new Result<>();
        readerManager.getContentManager().getEdition(editionGuid, edition);
        return (ReaderEdition) edition.await("the edition " + editionGuid);
    }
}
