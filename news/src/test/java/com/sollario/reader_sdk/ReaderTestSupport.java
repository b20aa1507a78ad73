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

    public static void startServer() {
        if (Boolean.getBoolean("reader.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        StubServer.start();
        StubServer.reset();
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
        ReaderManagerInstance.init(new ReaderManager(app), app.getString(R.string.ps_api_key), verdict::set);
        await("the reader's start-up verdict", () -> verdict.get() != null);
        assertTrue("the reader did not start", verdict.get());
        return ReaderManagerInstance.getInstance();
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

    public static ReaderEdition edition(ReaderManager readerManager, String editionGuid) {
        Result<PageCollection> edition = new Result<>();
        readerManager.getContentManager().getEdition(editionGuid, edition);
        return (ReaderEdition) edition.await("the edition " + editionGuid);
    }
}
