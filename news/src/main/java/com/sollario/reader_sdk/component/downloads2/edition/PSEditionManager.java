/*
 * Drives each edition download through a state machine kept in EditionDatabase. Every step writes
 * the next PSDownloadState with addEntry; the database observer set up in the constructor feeds
 * updateDownloadsMap, which mirrors changed rows into mDownloads and calls onDownloadStateChanged
 * to run the step for the new state. The normal path is QUEUED, the zip fetch through
 * IContentManager.getZip, copying the fetched file, extraction through a one-at-a-time PS_UnZipper
 * queue, caching each page and article file from the extracted zip, and inserting the edition,
 * ending at COMPLETED. Progress sent to per-edition listeners is split into download 0-50,
 * extraction 50-75 and processing 75-100. Removal moves or deletes an edition's cached files,
 * keeping bookmarked or downloaded pages, then writes DELETED; FAILURE, DELETED and CANCELLED rows
 * are dropped from the map and database, so a later get() queues the edition afresh.
 */
package com.sollario.reader_sdk.component.downloads2.edition;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sollario.downloads.components.DownloadStub;
import com.sollario.httputils.filemanager.PS_UnZipper;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.IPathManager;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.DownloadEntry;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ZipContent;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.db.EditionDatabase;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.Listeners;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;

import org.apache.commons.io.FileUtils;

/**
 * Most methods here catch Throwable and pass it to ReaderManager.reportError instead of throwing,
 * so a caller learns about a failed step only through a listener callback, if the failing path
 * makes one.
 */
public class PSEditionManager extends BaseManager implements IEditionManager {

    private static final String TAG = "PS_PSEditionManager";

    /**
     * Normal order is QUEUED, then whatever state the zip request reports through progressUpdate
     * (for example DOWNLOADING), DOWNLOADED, EXTRACTING, EXTRACTED, PROCESSING, SUCCESS and
     * COMPLETED. FAILURE, DELETED and CANCELLED are not steps: updateDownloadsMap removes such
     * entries from memory and the database. isDownloaded treats SUCCESS and COMPLETED as
     * downloaded, and isInProgress covers DOWNLOADING through PROCESSING.
     */
    public enum PSDownloadState {
        SUCCESS, FAILURE, DOWNLOADING, DOWNLOADED, EXTRACTING, EXTRACTED, PROCESSING, QUEUED, CANCELLED, DELETED, COMPLETED
    }

    /**
     * These collaborators are read from the reader manager once, in the constructor, and no other
     * code here assigns them.
     */
    private IContentManager mContentManager;
    private IPathManager mPathManager;
    private IDownloadsManager mDownloadsManager;
    private IEndpointManager mEndpointManager;
    private ICacheManager mCacheManager;
    private IActionManager mActionManager;
    /**
     * In-memory mirror of the database rows, keyed by edition GUID. Only updateDownloadsMap and
     * removeEntry change it; addEntry writes to the database alone, so getState keeps returning
     * the old state until the observer reports the new row. It stays null until the first database
     * emission, and getEntry, getState and hasDownloadsInProgress treat null as "no entries".
     */
    private ConcurrentHashMap<String, DownloadEntry> mDownloads;
    /**
     * Cache of loaded editions keyed by id, filled by both getEdition overloads and cleared per
     * edition by removeEntry. It is created in updateDownloadsMap right after mDownloads, so
     * whenever it is non-null mDownloads is non-null too. Both getEdition overloads fail with
     * INVALID_EDITION while it is null.
     */
    private ConcurrentHashMap<String, PageCollection> mEditions;
    /**
     * Callers' listeners per edition GUID. It is created lazily inside the database observer, so
     * until the first emission addDownloadListener keeps nothing and the notify methods reach no
     * one. The whole list for a GUID is dropped on success, on failure and when a COMPLETED
     * edition is delivered.
     */
    private ConcurrentHashMap<String, ArrayList<IContentManager.IContentProgressListener<IContent>>> mDownloadListeners;
    /**
     * One zip-request listener per edition GUID, built by getZipDownloadListener and reused by
     * later download() calls for the same edition. onDownloadFailure removes it, so a retry after
     * a failure gets a fresh listener.
     */
    private ConcurrentHashMap<String, IContentManager.IContentProgressListener<IContent>> mZipListeners;
    /**
     * Source of truth for download states: addEntry upserts rows, removeEntry deletes them, and
     * the constructor observes the distinct rows.
     */
    private EditionDatabase mEditionDatabase;
    /**
     * Outstanding-work counters of processPagesArticles and remove(PageCollection), one per
     * edition GUID. Each of them puts a new counter for its edition when it starts.
     */
    private final ConcurrentHashMap<String, AtomicInteger> mProcessingCounts = new ConcurrentHashMap<>();
    /**
     * onEditionContentRemoved reads this map and treats a missing counter as already at zero,
     * while onContentReceived has no such fallback for mProcessingCounts.
     */
    private final ConcurrentHashMap<String, AtomicInteger> mRemovalCounts = new ConcurrentHashMap<>();

    /**
     * Unzip jobs waiting for the running extraction. It is also the lock for
     * isExtractionInProgress. Jobs are added at index 0 and pop() takes the last element, so
     * waiting jobs run oldest first.
     */
    private final Stack<PS_UnZipper> mExtractionQueue = new Stack<PS_UnZipper>();
    /**
     * Total work units of the most recent processPagesArticles call. It is a single field for all
     * editions, used by onContentReceived as the denominator of the 75-100% progress.
     */
    private int totalSemaphoreCtn = 0;
    /**
     * Extraction progress state shared by every unzip: totalFiles comes from PS_UnZipper's
     * setTotal, oldProgress holds the last reported percentage. deleteEditionZip resets both to
     * -1.
     */
    private int totalFiles, oldProgress;
    /**
     * True while a PS_UnZipper runs; read and written only while holding mExtractionQueue, so
     * exactly one caller starts an unzip when none is running.
     */
    private boolean isExtractionInProgress = false;

    /**
     * Builds the manager and, on the UI thread, starts observing the database. listener.complete()
     * fires right after the observer is registered, before any emission has arrived, so mDownloads
     * and mDownloadListeners may still be null at that moment. If anything before the UI-thread
     * task throws, the error is reported and the listener gets neither callback.
     */
    public PSEditionManager(final IReaderManager readerManager, Listeners.CompleteFailedListener listener) {
        super(readerManager);
        try {

            mPathManager = readerManager.getPathManager();
            mEndpointManager = readerManager.getEndpointManager();
            mCacheManager = readerManager.getCacheManager();
            mContentManager = readerManager.getContentManager();
            mActionManager = readerManager.getActionManager();
            mDownloadsManager = readerManager.getDownloadsManager();
            mZipListeners = new ConcurrentHashMap<>();
            // The database is created before the UI-thread task is queued, so the task always sees
            // a non-null mEditionDatabase unless creation threw.
            mEditionDatabase = EditionDatabase.create(mApplication);
            // observeForever is a LiveData call, which must be made on the main thread; the
            // observer is never removed, so it lives as long as this manager.
            PSThreadManager.getInstance().submitOnUiThread(() -> {

                try {
                    // Each emission carries the full list of distinct download rows, not just the
                    // changed one; updateDownloadsMap compares each row against mDownloads so
                    // unchanged states do not run their step again.
                    mEditionDatabase.editionDao().getDistinctEntries().observeForever(downloadEntries -> {

                        // The listener map is created on the first emission rather than in the
                        // constructor, which is why listeners added before then are not kept.
                        if (mDownloadListeners == null) {
                            mDownloadListeners = new ConcurrentHashMap<>();
                        }
                        // The list is processed on a background thread so the state steps, which
                        // touch files and the cache, stay off the main thread.
                        PSThreadManager.getInstance().submit(() -> {
                            try {
                                updateDownloadsMap(downloadEntries);

                            } catch (Throwable e) {
                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                contentException.setInternalException(e);
                                ReaderManager.reportError(contentException);
                            }
                        });

                    });
                    // Called once registration succeeded, not once data has arrived; code that
                    // runs on complete() cannot rely on mDownloads being filled yet.
                    if (listener != null) {
                        listener.complete();
                    }
                } catch (Throwable e) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(e);
                    ReaderManager.reportError(contentException);
                    if (listener != null) {
                        listener.failed();
                    }
                }
            });


        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }


    @Override
    public void deleteEditionZip(IContent edition) {
        try {
            // Resetting the shared extraction progress here means the next unzip starts from a
            // clean state; this runs on success, on failure with a zip, and when a caller removes
            // a zip directly.
            totalFiles = -1;
            oldProgress = -1;
            if (edition != null) {
                // Only the zip file at the content's full path is deleted; its cache record is
                // removed separately by removeTempZipCacheEntry.
                File path = FileUtils.getFile(edition.getFullPath());
                if (path.exists()) {
                    path.delete();
                }

            }

        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void get(final String editionGuid, final String pubGuid, final IContentManager.IContentProgressListener contentListener) {
        try {
            get(editionGuid, pubGuid, new ContentOptions(), contentListener);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Wraps two GUIDs in a new PageCollection; the four-argument get checks getId() on it, not
     * getEditionGuid().
     */
    public void get(final String editionGuid, final String pubGuid, final ContentOptions options, final IContentManager.IContentProgressListener contentListener) {
        try {
            PageCollection edition = new PageCollection();
            edition.setEditionGuid(editionGuid);
            edition.setPublicationId(pubGuid);
            get(edition, options, contentListener);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void get(final PageCollection edition, final IContentManager.IContentProgressListener contentListener) {
        try {
            get(edition, new ContentOptions(), contentListener);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void get(final PageCollection edition, final ContentOptions _options, final IContentManager.IContentProgressListener contentListener) {
        try {
            // An edition without an id is rejected at once with INVALID_EDITION and no listener is
            // registered.
            if (edition != null && !TextUtils.isEmpty(edition.getId())) {
                // The listener is registered before the state check, so it is in place for the
                // COMPLETED delivery and for progress from an edition that is already downloading.
                addDownloadListener(edition.getEditionGuid(), contentListener);
                final PSDownloadState state = getState(edition.getEditionGuid());
                // A COMPLETED edition is not downloaded again; onDownloadStateChanged only hands
                // it to the registered listeners.
                if (matchesState(state, PSDownloadState.COMPLETED)) {
                    onDownloadStateChanged(edition);
                } else if (state == null) {
                    ContentOptions options = _options;
                    // Options fields the caller left unset are filled from the edition; fields
                    // already set are kept.
                    if (TextUtils.isEmpty(options.requestedPath)) {
                        options.requestedPath = mPathManager.getUpdatedPathForContent(edition);
                    }
                    // Unset flags default to the inverse of the edition's current bookmarked and
                    // downloaded flags; for an edition not yet downloaded, downloaded becomes
                    // true.
                    if (options.bookmarked == null) {
                        options.bookmarked = !edition.isBookmarked();
                    }
                    if (options.downloaded == null) {
                        options.downloaded = !edition.isDownloaded();
                    }
                    // lastModified is always overwritten with the edition's value; addEntry stores
                    // it as the row timestamp, which getEdition later passes on when reloading the
                    // edition.
                    options.lastModified = edition.getLastModified();
                    // The only thing this method starts is this QUEUED row; the database observer
                    // turns it into a download() call through onDownloadStateChanged.
                    addEntry(edition.getEditionGuid(), PSDownloadState.QUEUED, options);
                }
            } else {
                if (contentListener != null)
                    contentListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Called by download() just before the zip request, with the caller's options rather than the
     * copy sent to getZip; here it does nothing.
     */
    @Override
    public void downloadExtras(final PageCollection edition, final ContentOptions options) {
        // no extras to download by default
    }

    @Override
    public void download(final PageCollection edition, final ContentOptions options,
                         final IContentManager.IContentProgressListener contentListener) {

        try {
            // Without a zip URL no request is made and the listener fails with INVALID_URL.
            String zipUrl = edition.getZipUrl();
            if (!TextUtils.isEmpty(zipUrl)) {
                // DOWNLOAD_EDITION_STARTED is sent through the action manager before the request,
                // carrying the edition, its GUIDs and names; the publication name is added only
                // for a ReaderEdition.
                Action action = new Action(Action.ActionName.DOWNLOAD_EDITION_STARTED, TAG);
                action.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.ACTIVE);
                action.addParam(Action.ActionParam.EDITION_GUID, edition.getEditionGuid());
                action.addParam(Action.ActionParam.EDITION_NAME, edition.getName());
                action.addParam(Action.ActionParam.PUBLICATION_GUID, edition.getPublicationId());
                if (edition instanceof ReaderEdition) {
                    action.addParam(Action.ActionParam.PUBLICATION_NAME, ((ReaderEdition) edition).getPublicationName());
                }
                action.addParam(Action.ActionParam.EDITION, edition);
                mActionManager.notify(action);
                final Uri zipUri = Uri.parse(zipUrl);
                // The request gets a copy of the options so the temp path set below does not
                // replace requestedPath in the options stored with the entry.
                ContentOptions newOptions = new ContentOptions(options);
                // This fills lastModified on the caller's options after the copy was made, so the
                // value reaches downloadExtras but not the options sent to getZip.
                if (options.lastModified == 0) {
                    options.lastModified = edition.getLastModified();
                }

                // The zip is requested into a temporary directory for this publication and edition
                // id.
                newOptions.requestedPath = mPathManager.getTempDirFor(
                        edition.getPublicationId(),
                        edition.getId());
                // An initial 0% is reported with the current state; the zip listener halves later
                // values, so this call marks the start of the 0-50% band.
                if (contentListener != null) {
                    contentListener.progressUpdate(zipUrl, 0, getState(edition.getEditionGuid()));
                }
                downloadExtras(edition, options);
                // From here the zip listener drives the flow: progressUpdate writes state changes,
                // deliverContent writes DOWNLOADED, and failed ends in onDownloadFailure.
                mContentManager.getZip(zipUrl, newOptions, contentListener);
            } else if (contentListener != null) {
                contentListener.failed(new ContentException(ContentException.Reason.INVALID_URL, TAG));
                // Dropping the cached zip listener makes the next download() for this edition
                // build a new one.
                mZipListeners.remove(edition.getEditionGuid());
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }


    }

    /**
     * Receives the removal counter, the target path and the per-item listener, so extra work could
     * add to the counter and count down through the listener; here it adds nothing.
     */
    @Override
    public void removeExtras(final PageCollection edition, final AtomicInteger counter,
                             final String newPath,
                             final IContentManager.IContentListener<IContent> listener) {
        // no extras to remove by default

    }

    /**
     * Unzips the zip into its own content directory. When the unzip succeeds the edition moves to
     * EXTRACTED; when it fails, to FAILURE. Either way finishedExtraction then starts the next
     * queued job.
     */
    protected void extractZipFile(final PageCollection edition, final IContent zip) {
        try {
            // The listener reads the shared totalFiles and oldProgress fields, so progress is
            // right only while one unzip runs at a time, which the queue below keeps.
            PS_UnZipper.PS_UnZipListener unZipListener = new PS_UnZipper.PS_UnZipListener() {
                @Override
                public void finishedSuccessfully() {
                    try {
                        // EXTRACTED is written before the next job starts, so this edition's next
                        // step can be queued while the following zip extracts.
                        addEntry(edition.getEditionGuid(), PSDownloadState.EXTRACTED);
                        finishedExtraction();
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                }

                @Override
                public void setCurrent(int current) {
                    try {
                        // Example: after setTotal(120), setCurrent(30) gives 30 / 120 = 25%, and
                        // 25 / 4 + 50 = 56 is reported. The comparison uses the raw count while
                        // the stored value is the percentage.
                        if (oldProgress != current) {
                            final String editionGuid = edition.getEditionGuid();
                            final PSDownloadState state = getState(editionGuid);
                            int percent = (int) (((double) current / totalFiles) * 100);
                            // extraction covers the 50-75% part of the overall progress
                            int progress = percent / 4 + 50;
                            notifyDownloadProgressUpdate(editionGuid, edition.getZipUrl(), progress, state);
                            oldProgress = percent;
                        }
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                }

                @Override
                public void setTotal(int total) {
                    try {
                        // Stores the entry count used as the divisor in setCurrent; it stays -1
                        // after deleteEditionZip until the next setTotal.
                        totalFiles = total;
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                }

                @Override
                public void unZipError(Exception e) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(e);
                    ReaderManager.reportError(contentException);
                    try {
                        // The failure path also calls finishedExtraction; without it
                        // isExtractionInProgress would stay true and every later zip would wait in
                        // the queue.
                        onExtractionFailure(zip, edition, e);
                        finishedExtraction();
                    } catch (Throwable e1) {
                        ContentException contentException1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException1.setInternalException(e1);
                        ReaderManager.reportError(contentException1);
                    }
                }

                // Per-entry and progress-bar callbacks are ignored; progress comes from setCurrent
                // and setTotal only.
                @Override
                public void finishedEntry(final ZipEntry zipEntry, final String outputPath, final boolean isDirectory) {
                }

                @Override
                public void progressBarMax(int max) {
                }

                @Override
                public void progressBarUpdate(int progress) {
                }
            };
            // The zip's own content directory is both where it lives and where it is extracted,
            // which is the path processPagesArticles later reads from.
            PS_UnZipper zipper = new PS_UnZipper("", zip.getFullPath(), zip.getContentDir(), unZipListener);
            boolean startNow;
            // The check and the set happen under one lock so that two callers cannot both see no
            // extraction running and start unzips together.
            synchronized (mExtractionQueue) {
                startNow = !isExtractionInProgress;
                if (startNow) {
                    isExtractionInProgress = true;
                } else {
                    // queue the zip until the running extraction has finished
                    mExtractionQueue.add(0, zipper);
                }
            }
            // The unzip starts outside the lock; its callbacks call finishedExtraction, which
            // takes the lock again.
            if (startNow) {
                zipper.unzip();
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Hands the lock to the oldest waiting job or marks the queue idle. Example: jobs A then B
     * were queued, giving [B, A]; pop() returns A first, then B, then isExtractionInProgress is
     * cleared.
     */
    protected void finishedExtraction() {
        try {
            synchronized (mExtractionQueue) {
                if (mExtractionQueue.size() > 0) {
                    // The next job is started while the lock is held, so no new caller can slip in
                    // and run in parallel.
                    mExtractionQueue.pop().unzip();
                } else {
                    isExtractionInProgress = false;
                }
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Called from the EXTRACTED step with the zip's content directory. If that directory exists,
     * 75% is reported and PROCESSING is written; otherwise the edition fails with ZIP_ERROR.
     */
    public void onExtractionSuccess(final String destinationPath, final IContent zip, final PageCollection edition) {
        try {
            if (new File(destinationPath).exists()) {
                final String editionGuid = edition.getEditionGuid();
                notifyDownloadProgressUpdate(editionGuid, edition.getUrl(), 75, getState(editionGuid));
                addEntry(editionGuid, PSDownloadState.PROCESSING);
            } else {
                onDownloadFailure(zip, edition, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
            }
        } catch (Throwable e) {
            onDownloadFailure(zip, edition, e);
        }
    }

    /**
     * Runs the PROCESSING step. Pages and articles are cached only when no manifest.json is found
     * in the edition's content directory; when one is found, this method writes no further state.
     */
    public void processDownload(final PageCollection edition, final IContent zip) {


        try {
            // The edition's content directory is where cached files go; the zip's own content
            // directory, passed on inside zip, is where they are read from.
            String divinaPath = edition.getContentDir();
            String editionGuid = edition.getId();
            File divinaDir = new File(divinaPath);
            // The directory is created on demand; if it still does not exist after mkdirs, the
            // edition fails with ZIP_ERROR.
            if (!divinaDir.exists()) {
                divinaDir.mkdirs();
            }
            if (divinaDir.exists()) {
                boolean manifestFound;
                try {
                    // The manifest path is formed by plain concatenation, so it matches only when
                    // the directory path ends with a separator; a failed check counts as no
                    // manifest.
                    manifestFound =
                            FileUtils.directoryContains(divinaDir,
                                    new File(divinaPath
                                            + "manifest.json"));
                } catch (Throwable e) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(e);
                    ReaderManager.reportError(contentException);
                    manifestFound = false;
                }
                if (!manifestFound) {
                    processPagesArticles(divinaPath, zip, editionGuid, edition);
                }
            } else {
                // The failure goes through a temporary ReaderEdition carrying only the id, because
                // onDownloadFailure needs only getId().
                ReaderEdition container = new ReaderEdition();
                container.setId(editionGuid);
                onDownloadFailure(zip, container, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Caches every file of the edition from the extracted zip and counts down one unit per
     * finished item. Each page has three units (its XML or PDF, its full-size JPG and its PXML);
     * when articles exist there is one unit for the popup list plus one per article; otherwise one
     * placeholder unit. Example: 4 pages and 3 articles give 12 + 1 + 3 = 16 units. The method is
     * synchronized, so two editions never set up their counters at once.
     */
    public synchronized void processPagesArticles(final String destinationPath,
                                                  final IContent zip,
                                                  final String editionGuid,
                                                  final PageCollection editionWithPages) {
        try {

            // Logs only: success prints the cached URL and failure prints a message, both when
            // PSUtils.isDebug() is true. The item listeners below call its failure just for
            // logging; they do their own count-down.
            ICacheManager.CacheDaoListener popupListUpda = new ICacheManager.CacheDaoListener() {
                @Override
                public void success(CachedObject result) {
                    try {
                        if (PSUtils.isDebug()) {
                            Log.d(TAG, "zip contains: " + result.getUrl());
                        }
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }

                @Override
                public void failure(String url, ContentException cEx) {
                    if (PSUtils.isDebug()) {
                        if (PSUtils.isValidUrl(url)) {
                            url = "Entry for: " + url + " was not found in the zip";
                        }
                        Log.e(TAG, url);
                    }
                }
            };
            // existingPath is where files are read (the extracted zip); destinationPath is where
            // each addToCache places them.
            final String existingPath = zip.getContentDir();
            final AtomicInteger semaphoreCount = new AtomicInteger();
            // The counter is registered before any cache request is made and gets all its units
            // before the first addToCache, so a callback that arrives early cannot drive it to
            // zero too soon.
            mProcessingCounts.put(editionWithPages.getEditionGuid(), semaphoreCount);
            List<BaseReaderPage> pages = editionWithPages.getPages();
            if (pages != null) {
                //add images and meta and pxml work
                semaphoreCount.addAndGet(pages.size());
                semaphoreCount.addAndGet(pages.size());
                semaphoreCount.addAndGet(pages.size());
            }
            List<BaseReaderPage> articles = null;
            if (editionWithPages instanceof ReaderEdition) {
                PageGroups pageGroups = ((ReaderEdition) editionWithPages).getArticles();
                if (pageGroups != null) {
                    articles = pageGroups.getPageList();
                    if (articles != null && !articles.isEmpty()) {//add articles content
                        //add popup-list work
                        semaphoreCount.addAndGet(1);
                        //add xml work
                        semaphoreCount.addAndGet(articles.size());
                    }
                }
            }
            // The placeholder unit matches the single count-down in the final else branch, which
            // runs when there are no articles, so an edition with no pages and no articles still
            // goes from 1 to 0 and reaches SUCCESS.
            if (articles == null || articles.isEmpty()) {
                // the single count-down made below when there are no articles
                semaphoreCount.addAndGet(1);
            }
            // Snapshot of the full count for the progress formula in onContentReceived; it is
            // overwritten by the next edition processed.
            totalSemaphoreCtn = semaphoreCount.get();

            final ICacheManager.CacheDaoListener popupListUpdate = popupListUpda;
            // A null page list adds no page units; the loop is skipped and only the article or
            // placeholder units remain.
            if (pages != null) {
                ICacheManager.CacheDaoListener pageListener;
                for (final BaseReaderPage page : pages) {

                    // A new listener per page, because success writes the cached file's name,
                    // directory and key back onto that page and saves it with updatePage.
                    pageListener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject result) {
                            try {
                                // The page is marked as coming from the zip before it is saved,
                                // then the unit is counted down.
                                page.setFileName(result.getFilename());
                                page.setContentDir(result.getDirPath());
                                page.setKey(result.getKey());
                                page.setIsFromZip(true);
                                mContentManager.updatePage(page, null);
                                onContentReceived(zip, editionWithPages);
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }

                        }

                        @Override
                        public void failure(String url, ContentException cEx) {
                            try {
                                // A URL with an lm query parameter is retried with that part
                                // stripped, reusing this listener. The failed attempt does not
                                // count down; the retry's own outcome does.
                                if (PSUtils.hasLastModified(url)) {
                                    String newUrl = PSUtils.stripLastModified(url, PSUtils.convertTimeStampToDate(page.getLastModified()));
                                    mCacheManager.addToCache(existingPath, newUrl, destinationPath, this);
                                } else {
                                    popupListUpdate.failure(url, cEx);
                                    onContentReceived(zip, editionWithPages);
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }


                        }
                    };
                    // A page without a URL gets the PDF endpoint built from its own lastModified,
                    // and that URL is stored on the page so later lookups use the same key.
                    String xmlUrl = page.getUrl();
                    if (TextUtils.isEmpty(xmlUrl)) {
                        xmlUrl = mEndpointManager.getPdfEndpoint(page, page.getLastModified()).toString();
                        page.setUrl(xmlUrl);
                    }
                    mCacheManager.addToCache(existingPath, xmlUrl, destinationPath, pageListener);

                    //also pull the full size image
                    String fullUrl = mEndpointManager.getPageJpgEndpoint(page.getIosPid(),
                            page.isEncrypted(),
                            editionWithPages.getLastModified()).toString();
                    // An empty JPG URL still counts down its unit at once, so the three-per-page
                    // count stays balanced.
                    if (!TextUtils.isEmpty(fullUrl)) {
                        ICacheManager.CacheDaoListener jpgListener = new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject result) {
                                try {
                                    onContentReceived(zip, editionWithPages);
                                } catch (Throwable e) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }

                            }

                            @Override
                            public void failure(String url, ContentException cEx) {
                                try {
                                    if (PSUtils.hasLastModified(url)) {
                                        String newUrl = PSUtils.stripLastModified(url, PSUtils.convertTimeStampToDate(page.getLastModified()));
                                        mCacheManager.addToCache(existingPath, newUrl, destinationPath, this);
                                    } else {
                                        popupListUpdate.failure(url, cEx);
                                        onContentReceived(zip, editionWithPages);
                                    }
                                } catch (Throwable e) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }
                        };
                        mCacheManager.addToCache(existingPath, fullUrl, destinationPath, jpgListener);

                    } else {
                        onContentReceived(zip, editionWithPages);
                    }
                    // The PXML URL uses the edition's lastModified, not the page's, in contrast to
                    // the retry below that strips with the page date.
                    String XMLUrl = mEndpointManager.getPXMLEndpoint(page, editionWithPages.getLastModified()).toString();
                    if (!TextUtils.isEmpty(XMLUrl)) {
                        ICacheManager.CacheDaoListener xmlListener = new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject result) {
                                try {
                                    onContentReceived(zip, editionWithPages);
                                } catch (Throwable e) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }

                            }

                            @Override
                            public void failure(String url, ContentException cEx) {

                                try {
                                    if (PSUtils.hasLastModified(url)) {
                                        String newUrl = PSUtils.stripLastModified(url, PSUtils.convertTimeStampToDate(page.getLastModified()));
                                        mCacheManager.addToCache(existingPath, newUrl, destinationPath, this);
                                    } else {
                                        popupListUpdate.failure(url, cEx);
                                        onContentReceived(zip, editionWithPages);
                                    }
                                } catch (Throwable e) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }

                            }
                        };
                        mCacheManager.addToCache(existingPath, XMLUrl, destinationPath, xmlListener);

                    } else {
                        // As with the JPG, a missing PXML URL counts its unit down immediately.
                        onContentReceived(zip, editionWithPages);
                    }
                }
            }
            // The cast to ReaderEdition below holds because articles is only non-null for a
            // ReaderEdition.
            if (articles != null && articles.size() > 0) {
                // The popup list is fetched once per edition and owns the single extra unit added
                // with the articles.
                String popupListUrl = ((ReaderEdition) editionWithPages).getPopupListUrl();
                if (!TextUtils.isEmpty(popupListUrl)) {
                    ICacheManager.CacheDaoListener popupList = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject result) {
                            try {
                                onContentReceived(zip, editionWithPages);
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }

                        }

                        @Override
                        public void failure(String url, ContentException cEx) {
                            try {
                                if (PSUtils.hasLastModified(url)) {
                                    // The popup-list retry strips using the edition's
                                    // lastModified, since the list belongs to the edition rather
                                    // than to a page.
                                    String newUrl = PSUtils.stripLastModified(url, PSUtils.convertTimeStampToDate(editionWithPages.getLastModified()));
                                    mCacheManager.addToCache(existingPath, newUrl, destinationPath, this);
                                } else {
                                    popupListUpdate.failure(url, cEx);
                                    onContentReceived(zip, editionWithPages);
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }

                        }
                    };
                    mCacheManager.addToCache(existingPath, popupListUrl, destinationPath, popupList);
                } else {
                    // No popup-list URL: its unit is counted down straight away.
                    onContentReceived(zip, editionWithPages);
                }
                ICacheManager.CacheDaoListener articleListener;
                // Each article is cached from its own URL and, like pages, gets its file name,
                // directory and key written back before updatePage.
                for (final BaseReaderPage article : articles) {

                    articleListener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject result) {
                            try {
                                article.setFileName(result.getFilename());
                                article.setContentDir(result.getDirPath());
                                article.setKey(result.getKey());
                                article.setIsFromZip(true);
                                mContentManager.updatePage(article, null);
                                onContentReceived(zip, editionWithPages);

                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }

                        }

                        @Override
                        public void failure(String url, ContentException cEx) {
                            try {
                                if (PSUtils.hasLastModified(url)) {
                                    // Unlike the page retries, the retry URL is rebuilt from the
                                    // article's stored URL rather than from the URL that failed,
                                    // with the article's lastModified.
                                    String newUrl = PSUtils.convertTimeStampToDate(article.getLastModified());
                                    newUrl = PSUtils.stripLastModified(article.getUrl(), newUrl);
                                    mCacheManager.addToCache(existingPath, newUrl, destinationPath, this);
                                } else {
                                    popupListUpdate.failure(url, cEx);
                                    onContentReceived(zip, editionWithPages);
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }
                    };
                    // Each article request costs one unit; its success or final failure counts it
                    // down.
                    mCacheManager.addToCache(existingPath, article.getUrl(), destinationPath, articleListener);
                }
            } else {
                // The placeholder unit added when there are no articles is counted down here.
                onContentReceived(zip, editionWithPages);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            // Any exception while setting up the requests fails the whole edition with ZIP_ERROR,
            // even though requests already made may still call back.
            try {
                ReaderEdition container = new ReaderEdition();
                container.setId(editionGuid);
                onDownloadFailure(zip, container, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
            } catch (Throwable ex) {
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
            }
        }
    }

    /**
     * Counts down one unit of an edition's processing. At zero it reports 100% with SUCCESS and
     * writes SUCCESS; otherwise it reports progress in the 75-100% band. An edition with no
     * counter in mProcessingCounts throws, which is caught and turned into a download failure.
     */
    public void onContentReceived(final IContent zip, final PageCollection editionWithPages) {
        try {
            final String editionGuid = editionWithPages.getEditionGuid();
            // The counter is looked up per call, so callbacks for different editions never share a
            // count, though the progress denominator is shared.
            final AtomicInteger semaphoreCount = mProcessingCounts.get(editionGuid);
            int counter = semaphoreCount.decrementAndGet();

            // Only the call that reaches exactly zero writes SUCCESS, so the step runs once even
            // with many callbacks.
            if (counter == 0) {

                notifyDownloadProgressUpdate(editionGuid, editionWithPages.getZipUrl(), 100, PSDownloadState.SUCCESS);
                addEntry(editionGuid, PSDownloadState.SUCCESS);

            } else {
                final PSDownloadState state = getState(editionGuid);
                // Example: 16 units with the counter now at 12 gives (16 - 12) / 16 * 100 = 25,
                // then 25 / 4 + 75 = 81.25, reported as 81.
                double percentage = (((totalSemaphoreCtn - counter) / (double) totalSemaphoreCtn) * 100);
                percentage = percentage / 4 + 75;
                int progress = (int) percentage;
                notifyDownloadProgressUpdate(editionGuid, editionWithPages.getZipUrl(), progress, state);
            }
        } catch (Throwable e) {
            try {
                onDownloadFailure(zip, editionWithPages, e);
            } catch (Throwable e1) {
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e1));
            }
        }
    }

    /**
     * Runs the SUCCESS step: marks the edition downloaded and inserts it with its pages as a
     * "normal" edition. Only after the insert succeeds are the zip and its cache record removed,
     * the listeners told, COMPLETED written and DOWNLOAD_EDITION_FINISHED sent. A failed insert
     * goes to onDownloadFailure with the zip.
     */
    public void onDownloadSuccess(IContent zip, final PageCollection edition) {
        try {
            final IContent content = zip;
            final String editionGuid = edition.getEditionGuid();
            Log.d(TAG, "onDownloadSuccess: " + edition.getDisplayName() + ", " + edition.getUrl() + ", " + editionGuid);
            // The flag is set on the in-memory edition before the insert so the stored copy is
            // marked downloaded.
            edition.setIsDownloaded(true);
            mContentManager.insertEditionIfNeeded(edition, edition.getPages(), "normal", new IContentManager.IContentListener<PageCollection>() {
                @Override
                public void deliverContent(PageCollection inserted) {
                    // The zip file and its temporary cache record are removed only once the
                    // edition is safely inserted.
                    deleteEditionZip(zip);
                    removeTempZipCacheEntry(zip.getKey(), null);
                    // Listeners get the edition before they are removed; removing them first would
                    // mean nobody gets the result.
                    notifyDownloadSuccess(editionGuid, edition);
                    removeDownloadListener(editionGuid);
                    // The translated message replaces the string resource only when it is non-null
                    // and non-empty.
                    String msg = mApplication.getString(R.string.downloadManager_downloadedEdition);
                    PSLanguageTranslations languageTranslations = PSLanguageTranslations.getInstance();
                    if (languageTranslations != null && languageTranslations.editionDownloadedMessage != null && !TextUtils.isEmpty(languageTranslations.editionDownloadedMessage)) {
                        msg = languageTranslations.editionDownloadedMessage;
                    }
                    PSUtils.displayToast(mApplication, msg);
                    // COMPLETED is written after the listeners were told; updateDownloadsMap does
                    // not run a step for COMPLETED, so this ends the flow.
                    addEntry(editionGuid, PSDownloadState.COMPLETED);
                    //Record when the edition finished downloading
                    saveDownloadTimeStamp(edition);
                    Action action = new Action(Action.ActionName.DOWNLOAD_EDITION_FINISHED, TAG);
                    action.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.INACTIVE);
                    action.addParam(Action.ActionParam.EDITION_GUID, editionGuid);
                    action.addParam(Action.ActionParam.EDITION_NAME, edition.getName());
                    action.addParam(Action.ActionParam.PUBLICATION_GUID, edition.getPublicationId());
                    if (edition instanceof ReaderEdition) {
                        action.addParam(Action.ActionParam.PUBLICATION_NAME, ((ReaderEdition) edition).getPublicationName());
                    }
                    action.addParam(Action.ActionParam.EDITION, edition);
                    mActionManager.notify(action);
                }

                @Override
                public void failed(ContentException ex) {
                    onDownloadFailure(content, edition, ex);
                }
            });

        } catch (Throwable e) {
            onDownloadFailure(zip, edition, e);
        }

    }


    /**
     * Stores the current time in milliseconds under the edition GUID in the private
     * "editionDownloadedTimeStamps" preferences; commit() writes synchronously and errors are only
     * printed.
     */
    protected void saveDownloadTimeStamp(PageCollection edition) {
        try {
            mReaderManager.getApplicationContext().getSharedPreferences("editionDownloadedTimeStamps", Context.MODE_PRIVATE).edit().putLong(edition.getEditionGuid(), System.currentTimeMillis()).commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Performs the step for the edition's current state on a background thread. Each branch either
     * writes the next state or fails, and the observer then calls back in for that new state.
     * COMPLETED, reached only from get(), delivers the edition to its listeners. States with no
     * branch here do nothing.
     */
    protected synchronized void onDownloadStateChanged(final PageCollection edition) {
        // The synchronized method holds its lock only while submitting; the state work runs later
        // on a background thread without it.
        PSThreadManager.getInstance().submit(() -> {
            try {
                final String editionGuid = edition.getEditionGuid();
                // State is read from mDownloads at run time, not from the row that triggered the
                // call, so a step sees the newest state known when it runs.
                final DownloadEntry entry = getEntry(edition.getEditionGuid());
                if (entry != null) {
                    PSDownloadState state = entry.getState();
                    Log.d(TAG, "[" + editionGuid + "] State: " + state.name());
                    Log.w("Simon", "[" + editionGuid + "] State: " + state.name());
                    // The options stored with the entry carry the paths, URL and id set by earlier
                    // steps; each step reads what the previous one wrote.
                    ContentOptions options = getOptions(editionGuid);
                    if (matchesState(state, PSDownloadState.DOWNLOADING)) {
                        // DOWNLOADING is the step that resumes a download found with no listener,
                        // for example after the observer reports a row nobody in this session
                        // started.
                        boolean addedListener = false;

                        ArrayList<IContentManager.IContentProgressListener<IContent>> listeners = mDownloadListeners.get(edition.getEditionGuid());
                        // Adding a null listener just creates an empty list for the GUID; since
                        // that list stays empty, later DOWNLOADING calls take this branch again.
                        if (listeners == null || listeners.isEmpty()) {
                            addDownloadListener(editionGuid, null);
                            addedListener = true;
                        }
                        // The Android DownloadManager state of the big download for this GUID;
                        // null means no download is known for it.
                        final DownloadStub stub = mDownloadsManager.queryBigDownloads(editionGuid);
                        if (addedListener) {
                            // With no stub, the download is started again. With STATUS_RUNNING,
                            // download() is called again so its progress reaches this manager. Any
                            // other status is left alone.
                            if (stub == null) {
                                download(edition, options, getZipDownloadListener(edition));
                            } else if (stub.status == DownloadManager.STATUS_RUNNING) {
                                //recover the existing download
                                download(edition, getOptions(editionGuid), getZipDownloadListener(edition));
                                Log.d(TAG, "recovering download: " + edition.getDisplayName() + ", " + edition.getUrl());

                            }
                        } else if (stub != null && stub.status == DownloadManager.STATUS_SUCCESSFUL) {
                            // Once claimed, a stub with STATUS_SUCCESSFUL moves the edition on to
                            // DOWNLOADED with the stub's local URI.
                            addEntry(editionGuid, PSDownloadState.DOWNLOADED, stub.localUri, options);
                        }
                    } else if (matchesState(state, PSDownloadState.QUEUED)) {

                        // The translated message replaces the string resource only when it is
                        // non-null and non-empty.
                        String msg = mApplication.getString(R.string.downloadManager_downloadingEdition);
                        PSLanguageTranslations languageTranslations = PSLanguageTranslations.getInstance();
                        if (languageTranslations != null && languageTranslations.editionDownloadingMessage != null && !TextUtils.isEmpty(languageTranslations.editionDownloadingMessage)) {
                            msg = languageTranslations.editionDownloadingMessage;
                        }

                        PSUtils.displayToast(mApplication, msg);
                        // The QUEUED step always starts a request; getZipDownloadListener reuses
                        // the edition's existing listener if one is cached.
                        download(edition, options, getZipDownloadListener(edition));

                    } else if (matchesState(state, PSDownloadState.DOWNLOADED)) {
                        // The zip location is stored only with the DOWNLOADED row; any later
                        // addEntry without a location clears it, so only this step can read it.
                        final String location = entry.getZipLocation();
                        // The location is parsed as a URI and opened through the ContentResolver,
                        // so both content and file URIs recorded by earlier steps work.
                        InputStream in = mApplication.getContentResolver().openInputStream(Uri.parse(location));
                        // requestedPath was set to the zip's full path by the zip listener; a
                        // stale file there is removed first so the copy starts from empty.
                        File path = new File(options.requestedPath);
                        if (path.exists()) {
                            FileUtils.deleteQuietly(path);
                        }
                        if (in != null) {
                            // If openInputStream returned null nothing is copied and no state is
                            // written, leaving the edition at DOWNLOADED.
                            FileUtils.copyInputStreamToFile(in, path);
                            try {
                                // uniqueId holds the zip content's id as text; if it is missing or
                                // not a number the temp zip is left and only a log line is
                                // written.
                                mContentManager.deleteTempZip(Long.parseLong(options.uniqueId), null);
                            } catch (Throwable e) {
                                Log.e(TAG, "download id was null when attempting to delete the temporary zip",
                                        e);
                            }
                            // EXTRACTING is written only after the copy, so extraction always
                            // reads a complete file.
                            addEntry(editionGuid, PSDownloadState.EXTRACTING);
                        }

                    } else if (matchesState(state, PSDownloadState.EXTRACTING)) {
                        // The EXTRACTING, EXTRACTED, PROCESSING and SUCCESS steps each find the
                        // zip again by the URL stored as additionalUrl and wrap the cached record
                        // in ByteContent; a missing record fails the edition.
                        mCacheManager.getCachedObjectByUrl(options.additionalUrl, new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject result) {
                                try {
                                    ByteContent doc = new ByteContent(result);
                                    // extractZipFile may only queue the job; the EXTRACTED state
                                    // comes from the unzip listener, not from here.
                                    extractZipFile(edition, doc);
                                } catch (Throwable e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.reportError(contentException);
                                }
                            }

                            @Override
                            public void failure(String url, ContentException cEx) {
                                try {
                                    // No zip is passed, so the failure path does not delete any
                                    // file or cache record.
                                    onExtractionFailure(null, edition, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
                                } catch (Throwable e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.reportError(contentException);
                                }
                            }
                        });
                    } else if (matchesState(state, PSDownloadState.EXTRACTED)) {
                        // After extraction the zip's content directory is checked by
                        // onExtractionSuccess, which writes PROCESSING or fails.
                        mCacheManager.getCachedObjectByUrl(options.additionalUrl, new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject result) {
                                try {
                                    ByteContent doc = new ByteContent(result);
                                    onExtractionSuccess(doc.getContentDir(), doc, edition);
                                } catch (Throwable e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.reportError(contentException);
                                }

                            }

                            @Override
                            public void failure(String url, ContentException cEx) {
                                try {
                                    onExtractionFailure(null, edition, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
                                } catch (Throwable e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.reportError(contentException);
                                }
                            }
                        });
                    } else if (matchesState(state, PSDownloadState.PROCESSING)) {
                        // A missing cached zip here fails the edition with PARSE_FAILED.
                        mCacheManager.getCachedObjectByUrl(options.additionalUrl, new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject result) {
                                try {
                                    ByteContent doc = new ByteContent(result);
                                    processDownload(edition, doc);
                                } catch (Throwable e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.reportError(contentException);
                                }

                            }

                            @Override
                            public void failure(String url, ContentException cEx) {
                                try {
                                    onDownloadFailure(null, edition, new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                                } catch (Throwable e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.reportError(contentException);
                                }
                            }
                        });
                    } else if (matchesState(state, PSDownloadState.SUCCESS)) {
                        // A missing cached zip at this last step fails with CACHE_ERROR; otherwise
                        // onDownloadSuccess inserts the edition.
                        mCacheManager.getCachedObjectByUrl(options.additionalUrl, new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject result) {
                                try {
                                    onDownloadSuccess(new ByteContent(result), edition);
                                } catch (Throwable e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.reportError(contentException);
                                }
                            }

                            @Override
                            public void failure(String url, ContentException cEx) {
                                try {
                                    onDownloadFailure(null, edition, new ContentException(ContentException.Reason.CACHE_ERROR, TAG));
                                } catch (Throwable e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.reportError(contentException);
                                }
                            }
                        });
                    } else if (matchesState(state, PSDownloadState.COMPLETED)) {
                        // Already downloaded: the listeners get the edition, as after a download.
                        notifyDownloadSuccess(editionGuid, edition);
                        removeDownloadListener(editionGuid);
                    }
                }
            } catch (Throwable e) {
                try {
                    onDownloadFailure(null, edition, e);
                } catch (Throwable e2) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(e2);
                    ReaderManager.reportError(contentException);
                }
            }
        });
    }

    /**
     * Returns the edition's cached zip-request listener or builds and caches one. It maps the
     * content manager's callbacks onto this state machine: progress writes any new state and
     * reports half the percentage, delivery writes DOWNLOADED with the zip location, and failure
     * goes to onDownloadFailure. Returns null only if building it threw.
     */
    protected IContentManager.IContentProgressListener<IContent> getZipDownloadListener(final PageCollection edition) {
        try {
            // Reusing one listener per edition lets a recovered download keep reporting through
            // the same object.
            if (mZipListeners.containsKey(edition.getEditionGuid())) {
                return mZipListeners.get(edition.getEditionGuid());
            }
            IContentManager.IContentProgressListener zipLis = new IContentManager.IContentProgressListener<IContent>() {

                @Override
                public void failed(ContentException ex) {
                    try {
                        onDownloadFailure(null, edition, ex);
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }

                }

                @Override
                public void progressUpdate(String recordKey, int percent, final PSDownloadState state) {
                    try {
                        final String editionGuid = edition.getEditionGuid();
                        // A state is written only when it differs from the mirrored state; since
                        // addEntry does not change mDownloads, the same new state may be written
                        // again until the observer catches up.
                        if (getState(editionGuid) != state) {
                            addEntry(edition.getEditionGuid(), state, getOptions(editionGuid));
                        }
                        // Download progress fills 0-50% of the overall range: 80 becomes 40, and
                        // 81 also becomes 40 by integer division.
                        percent = percent / 2;
                        notifyDownloadProgressUpdate(editionGuid, recordKey, percent, state);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }

                @Override
                public void deliverContent(IContent content) {

                    try {
                        // These options are the ones stored with the entry when it exists, so the
                        // id, URL and path set here travel with the DOWNLOADED row to the next
                        // steps.
                        ContentOptions options = getOptions(edition.getEditionGuid());
                        options.uniqueId = content.getId();
                        options.additionalUrl = content.getUrl();
                        options.requestedPath = content.getFullPath();
                        // The cast assumes the delivered content is a ZipContent; any other type
                        // throws and is turned into failed().
                        addEntry(edition.getEditionGuid(), PSDownloadState.DOWNLOADED, ((ZipContent) content).getZipLocation(), options);
                    } catch (Throwable e) {
                        failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }
            };
            // Cached by edition GUID until onDownloadFailure removes it; success leaves it in
            // place.
            mZipListeners.put(edition.getEditionGuid(), zipLis);
            return zipLis;
        } catch (Throwable e) {
            Log.e(TAG, "Something went wrong when updating the download entry map", e);
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        return null;
    }


    /**
     * Brings mDownloads into line with the rows just emitted and starts the step for each changed
     * row. COMPLETED is recorded only when the GUID has no entry yet and never starts a step;
     * DELETED, CANCELLED and FAILURE remove the entry; any other state starts its step only when
     * it differs from the mirrored one. Synchronized, so two emissions are never applied at once.
     */
    protected synchronized void updateDownloadsMap(List<DownloadEntry> value) {
        if (value != null) {
            try {
                // Both maps are created here on the first emission, mDownloads first, which is
                // what getEdition relies on.
                if (mDownloads == null) {
                    mDownloads = new ConcurrentHashMap<>();
                }
                if (mEditions == null) {
                    mEditions = new ConcurrentHashMap<>();

                }
                for (final DownloadEntry entry : value) {
                    final String editionGuid = entry.getEditionGuid();
                    PSDownloadState state = entry.getState();
                    DownloadEntry entryInMem = mDownloads.get(editionGuid);
                    PSDownloadState inMemState = null;
                    final boolean fetchedEdition;
                    if (entryInMem != null) {
                        inMemState = entryInMem.getState();
                        // Options missing from the database row are taken from the in-memory entry
                        // so they survive the round trip.
                        if (entry.getContentOptions() == null) {
                            entry.setContentOptions(entryInMem.getContentOptions());
                        }
                    }
                    // When the GUID already has an entry, it is left unchanged and no step runs
                    // for COMPLETED.
                    if (matchesState(PSDownloadState.COMPLETED, state)) {
                        if (!mDownloads.containsKey(editionGuid)) {
                            Log.w(TAG, "[" + editionGuid + "] Edition already marked as complete, bailing early");
                            mDownloads.put(editionGuid, entry);
                            fetchedEdition = false;
                        } else {
                            fetchedEdition = false;
                        }
                    } else {
                        // removeEntry drops the row and the cached edition; DELETED_EDITION is
                        // then sent so others learn the edition is gone.
                        if (state.equals(PSDownloadState.DELETED) || state.equals(PSDownloadState.CANCELLED)) {
                            fetchedEdition = false;
                            removeEntry(entry);
                            Action action = new Action(Action.ActionName.DELETED_EDITION, TAG);
                            action.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.DEFAULT);
                            action.addParam(Action.ActionParam.EDITION_GUID, editionGuid);
                            mActionManager.notify(action);
                        } else if (state.equals(PSDownloadState.FAILURE)) {
                            fetchedEdition = false;
                            removeEntry(entry);
                        } else {
                            // Comparing with the mirrored state keeps a repeated emission of the
                            // same state from running its step twice.
                            fetchedEdition = (inMemState != state);

                        }
                        Log.w("Simon", "Download entry for: " + editionGuid);

                    }
                    // The entry is stored before the edition is loaded, so the next emission
                    // already sees this state.
                    if (fetchedEdition) {
                        mDownloads.put(editionGuid, entry);
                        // The step runs on the loaded edition; getEdition returns the cached one
                        // when present, so every step works on the same object.
                        getEdition(editionGuid, new IContentManager.IContentListener<PageCollection>() {
                            @Override
                            public void deliverContent(PageCollection container) {
                                onDownloadStateChanged(container);
                            }

                            @Override
                            public void failed(ContentException ex) {
                                onDownloadFailure(null, editionGuid, ex);
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "Something went wrong when updating the download entry map", e);
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }
    }


    /**
     * Removes an edition by GUID: off the UI thread it loads the edition and calls
     * remove(PageCollection); on the UI thread it resubmits itself to a background thread.
     */
    @Override
    public void remove(final String editionGuid, final IContentManager.IContentListener<PageCollection> contentListener) {
        try {
            // Loading fails with INVALID_EDITION before the first database emission, because
            // mEditions is still null.
            if (!PSThreadManager.isOnUiThread()) {
                getEdition(editionGuid, new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection container) {
                        remove(container, contentListener);
                    }

                    @Override
                    public void failed(ContentException ex) {
                        if (contentListener != null) {
                            contentListener.failed(ex);
                        }
                    }
                });
            } else {
                // The resubmitted call runs on a background thread, so it takes the other branch
                // on its second pass.
                PSThreadManager.getInstance().submit(() -> {

                    try {
                        remove(editionGuid, contentListener);
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                        ReaderManager.reportError(contentException);
                        if (contentListener != null) {
                            contentListener.failed(contentException);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Moves an edition's cached files to the path the path manager now gives it and deletes what
     * is left, keeping bookmarked or downloaded pages and bookmarked articles in place. A counter
     * per GUID tracks the moves and lookups; onEditionContentRemoved finishes the removal when it
     * drops below one. It always runs off the UI thread and resubmits itself when called on it.
     */
    @Override
    public void remove(final PageCollection edition, final IContentManager.IContentListener<PageCollection> contentListener) {
        try {

            if (!PSThreadManager.isOnUiThread()) {
                List<BaseReaderPage> articles = null;
                List<BaseReaderPage> pages = edition.getPages();
                // An edition without pages is loaded first and removal restarts with the loaded
                // copy.
                if (pages.isEmpty()) {
                    getEdition(edition, new IContentManager.IContentListener<PageCollection>() {
                        @Override
                        public void deliverContent(PageCollection container) {
                            remove(container, contentListener);
                        }

                        @Override
                        public void failed(ContentException ex) {
                            if (contentListener != null) {
                                contentListener.failed(ex);
                            }
                        }
                    });
                } else {
                    // With no target path nothing is removed and the listener is never called.
                    final String newPath = mPathManager.getUpdatedPathForContent(edition);
                    if (!TextUtils.isEmpty(newPath)) {
                        final AtomicInteger semaphoreCount = new AtomicInteger();
                        // Replaces any counter left from an earlier removal of the same edition.
                        mRemovalCounts.put(edition.getEditionGuid(), semaphoreCount);
                        final List<String> pathsToOmit = new ArrayList<>();
                        // One unit per page and one per article; kept pages add one more per JPG
                        // or PXML lookup below.
                        semaphoreCount.addAndGet(pages.size());
                        if (edition instanceof ReaderEdition) {
                            PageGroups pageGroups = ((ReaderEdition) edition).getArticles();
                            if (pageGroups != null) {
                                articles = pageGroups.getPageList();
                                if (articles != null) {//add articles content
                                    semaphoreCount.addAndGet(articles.size());

                                }
                            }
                        }

                        //Move all the files to the relevant location
                        IContentManager.IContentListener<IContent> listener = new IContentManager.IContentListener<IContent>() {
                            @Override
                            public void deliverContent(IContent container) {
                                try {
                                    onEditionContentRemoved(edition, newPath, contentListener, pathsToOmit);
                                } catch (Throwable e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.reportError(contentException);
                                }
                            }

                            @Override
                            public void failed(ContentException ex) {
                                try {
                                    onEditionContentRemoved(edition, newPath, contentListener, pathsToOmit);
                                } catch (Throwable e) {
                                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    contentException.setInternalException(e);
                                    ReaderManager.reportError(contentException);
                                }
                            }
                        };
                        // removeExtras gets the counter before any item is handled, so any units
                        // it adds are counted before the count can reach zero.
                        removeExtras(edition, semaphoreCount, newPath, listener);
                        for (final BaseReaderPage page : pages) {
                            // A page that is bookmarked or downloaded is kept: its own path and
                            // the paths of its cached JPG and PXML are added to pathsToOmit so the
                            // final delete skips them.
                            if (page.isBookmarked() || page.isDownloaded()) {

                                ICacheManager.CacheDaoListener pageListener = new ICacheManager.CacheDaoListener() {
                                    @Override
                                    public void success(CachedObject result) {
                                        try {
                                            pathsToOmit.add(result.getFullPath());
                                            onEditionContentRemoved(edition, newPath, contentListener, pathsToOmit);
                                        } catch (Throwable e) {
                                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            contentException.setInternalException(e);
                                            ReaderManager.reportError(contentException);
                                        }
                                    }

                                    @Override
                                    public void failure(String url, ContentException cEx) {
                                        try {
                                            onEditionContentRemoved(edition, newPath, contentListener, pathsToOmit);
                                        } catch (Throwable e) {
                                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                            contentException.setInternalException(e);
                                            ReaderManager.reportError(contentException);
                                        }
                                    }
                                };


                                // The page's own unit is counted down here at once, before its JPG
                                // and PXML units are added.
                                pathsToOmit.add(page.getFullPath());
                                onEditionContentRemoved(edition, newPath, contentListener, pathsToOmit);
                                // The key for the JPG endpoint is taken from the iOS PID, then the
                                // page key, then a ReaderPage's thumbnail URL, whichever is first
                                // non-empty.
                                String url = page.getIosPid();
                                if (TextUtils.isEmpty(url)) {
                                    url = page.getKey();
                                    if (TextUtils.isEmpty(url)) {

                                        if (page instanceof ReaderPage) {
                                            url = ((ReaderPage) page).getThumbnailUrl();
                                        }
                                    }
                                }
                                // Each lookup adds its unit just before it starts, and the shared
                                // listener counts it down on success or failure.
                                if (!TextUtils.isEmpty(url)) {
                                    url = mEndpointManager.getPageJpgEndpoint(url, page.isEncrypted(), edition.getLastModified()).toString();
                                    if (!TextUtils.isEmpty(url)) {
                                        semaphoreCount.addAndGet(1);
                                        mCacheManager.getCachedObject(url, pageListener);
                                    }
                                }
                                // The PXML lookup is made for each kept page, whether or not a JPG
                                // key was found.
                                url = mEndpointManager.getPXMLEndpoint(page, edition.getLastModified()).toString();

                                if (!TextUtils.isEmpty(url)) {
                                    semaphoreCount.addAndGet(1);
                                    mCacheManager.getCachedObject(url, pageListener);
                                }
                            } else {
                                // A page that is neither bookmarked nor downloaded is moved to the
                                // new path; the listener counts it down on success or failure.
                                mContentManager.moveContent(page, newPath, listener);
                            }
                        }

                        // Every article is marked not downloaded; only bookmarked ones stay in
                        // place.
                        if (articles != null) {
                            for (BaseReaderPage article : articles) {
                                article.setIsDownloaded(false);
                                //Move all the files to the relevant location
                                if (!article.isBookmarked()) {
                                    mContentManager.moveContent(article, newPath, listener);

                                } else {
                                    // A bookmarked article is kept and counted down at once.
                                    pathsToOmit.add(article.getFullPath());
                                    onEditionContentRemoved(edition, newPath, contentListener, pathsToOmit);
                                }
                            }
                        }
                    }
                }
            } else {
                // Resubmitted to a background thread so file work and database reads do not run on
                // the main thread.
                PSThreadManager.getInstance().submit(() -> {

                    try {
                        remove(edition, contentListener);
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                });
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Returns the edition with this id from mEditions, or loads it from the content manager from
     * its persistent directory with both downloaded and bookmarked requested, then caches it.
     * Template editions are loaded with page type "template", all others with "normal". Fails with
     * INVALID_EDITION when the edition is null or the map does not exist yet.
     */
    protected void getEdition(final PageCollection edition,
                              final IContentManager.IContentListener<PageCollection> contentListener) {

        try {
            if (mEditions == null || edition == null) {
                if (contentListener != null) {
                    contentListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            } else {
                // The cache is keyed by getId(), the same key used when storing a loaded
                // container.
                PageCollection collection = mEditions.get(edition.getId());
                if (collection == null) {
                    ContentOptions options = new ContentOptions();

                    options.requestedPath = mPathManager.getPersistentDirFor(
                            mContentManager.getPubGuidForEditionGuid(edition.getId()), edition.getId());
                    options.pageType = edition instanceof TemplateEdition ? "template" : "normal";
                    options.downloaded = true;
                    options.bookmarked = true;
                    DownloadEntry entry = mDownloads.get(edition.getId());
                    if (entry != null) {
                        // The row's timestamp, set from options.lastModified by addEntry, is
                        // passed as lastModified so the same version is loaded.
                        options.lastModified = entry.getTimestamp();
                    }

                    IContentManager.IContentListener<PageCollection> listener = new IContentManager.IContentListener<PageCollection>() {
                        @Override
                        public void deliverContent(PageCollection container) {
                            try {
                                // The loaded container is cached under its own id before the
                                // caller gets it.
                                mEditions.put(container.getId(), container);
                                if (contentListener != null) {
                                    contentListener.deliverContent(container);
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void failed(ContentException ex) {
                            try {
                                if (contentListener != null) {
                                    contentListener.failed(ex);
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG));
                            }
                        }
                    };
                    mContentManager.getEdition(edition.getId(), options, listener);


                } else {
                    if (contentListener != null) {
                        contentListener.deliverContent(collection);
                    }
                }

            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Removes every edition the content manager lists from its database for the true flag, and
     * calls the listener once with the full list after each remove has answered, success or
     * failure. An empty list is delivered at once; a null list gets no callback.
     */
    @Override
    public void removeAllDownloadedEditions(final IContentManager.IContentListListener<List<PageCollection>> listener) {
        try {
            // One entry per answered remove; its size, not its values, decides when to deliver.
            final List<Boolean> deleted = new ArrayList<>();
            mContentManager.getEditionListFromDb(true, new IContentManager.IContentListListener<List<PageCollection>>() {

                @Override
                public void deliverContent(final List<PageCollection> collectionsList) {
                    if (collectionsList != null) {
                        try {
                            int size = collectionsList.size();
                            if (size > 0) {
                                for (PageCollection collection : collectionsList) {
                                    remove(collection, new IContentManager.IContentListener<PageCollection>() {
                                        @Override
                                        public void deliverContent(PageCollection container) {
                                            try {
                                                final boolean allAnswered;
                                                // Adding and reading the size under one lock makes
                                                // exactly one answer see the full count. Example:
                                                // with three editions only the third answer sees 3
                                                // == 3 and delivers.
                                                synchronized (deleted) {
                                                    deleted.add(true);
                                                    allAnswered = deleted.size() == size;
                                                }
                                                if (listener != null && allAnswered) {
                                                    listener.deliverContent(collectionsList);
                                                }
                                            } catch (Throwable e) {
                                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                contentException.setInternalException(e);
                                                ReaderManager.reportError(contentException);
                                            }
                                        }

                                        @Override
                                        public void failed(ContentException ex) {
                                            try {
                                                final boolean allAnswered;
                                                synchronized (deleted) {
                                                    deleted.add(false);
                                                    allAnswered = deleted.size() == size;
                                                }
                                                if (listener != null && allAnswered) {
                                                    listener.deliverContent(collectionsList);
                                                }
                                            } catch (Throwable e) {
                                                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                contentException.setInternalException(e);
                                                ReaderManager.reportError(contentException);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // With zero editions the empty answer list already matches the
                                // size, so the listener gets the empty list.
                                if (listener != null && deleted.size() == size) {
                                    listener.deliverContent(collectionsList);
                                }
                            }
                        } catch (Throwable e) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                    }

                }

                @Override
                public void failed(ContentException ex) {
                    try {
                        if (listener != null) {
                            listener.failed(ex);
                        }
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                }
            });
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Counts down one removal unit and, when the count falls below one, moves the edition itself
     * to the new path and then calls removeEditionContent whatever the move's outcome.
     */
    protected void onEditionContentRemoved(final PageCollection edition,
                                           final String newPath,
                                           final IContentManager.IContentListener<PageCollection> contentListener,
                                           final List<String> pathsToOmit) {
        try {
            int counter = 0;
            final AtomicInteger semaphoreCount = mRemovalCounts.get(edition.getEditionGuid());
            // Without a counter the value stays 0, so the final cleanup runs on this call.
            if (semaphoreCount != null) {
                counter = semaphoreCount.decrementAndGet();
            }
            Log.d(TAG, "onEditionContentRemoved: " + counter);
            // Runs for each call that sees a value below one, not only the first.
            if (counter < 1) {
                //clean up any data which was downloaded/cached from this
                //edition which isn't required anymore
                edition.setIsBookmarked(true);
                edition.setIsDownloaded(true);
                // The path is read while the edition is flagged bookmarked and downloaded, giving
                // the location of its downloaded content; the flags are then cleared, leaving the
                // edition marked neither.
                final String downloadedPath = mPathManager.getCurrentPathForContent(edition);
                edition.setIsBookmarked(false);
                edition.setIsDownloaded(false);

                //Move all the files to the relevant location
                mContentManager.moveContent(edition, newPath, new IContentManager.IContentListener<IContent>() {
                    @Override
                    public void deliverContent(IContent content) {
                        try {
                            // Cleanup runs whether the move succeeded or failed.
                            removeEditionContent(edition, pathsToOmit, downloadedPath, contentListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(ContentException ex) {
                        try {
                            removeEditionContent(edition, pathsToOmit, downloadedPath, contentListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Deletes the edition's downloaded directory (keeping pathsToOmit when there are any) and,
     * when paths are kept, its current cache directory too, then writes DELETED and gives the
     * edition to the listener. Every outcome ends in DELETED and deliverContent; the listener's
     * failed() is never called here.
     */
    protected void removeEditionContent(PageCollection edition, List<String> pathsToOmit,
                                        String downloadedPath,
                                        final IContentManager.IContentListener<PageCollection> contentListener) {
        try {
            // Read after the flags were cleared, so this is the edition's path when neither
            // bookmarked nor downloaded.
            final String cachePath = mPathManager.getCurrentPathForContent(edition);
            // With kept paths the downloaded directory is pruned around them and the current
            // directory is deleted after it, in that order.
            if (pathsToOmit != null && pathsToOmit.size() > 0) {
                mCacheManager.deleteCachedDir(downloadedPath, pathsToOmit, new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(CachedObject result) {
                        mCacheManager.deleteCachedDir(cachePath, new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject result) {
                                // DELETED goes through the observer, which removes the entry and
                                // sends DELETED_EDITION.
                                addEntry(edition.getEditionGuid(), PSDownloadState.DELETED);

                                if (contentListener != null) {
                                    contentListener.deliverContent(edition);
                                }
                            }

                            @Override
                            public void failure(String url, ContentException cEx) {
                                addEntry(edition.getEditionGuid(), PSDownloadState.DELETED);

                                if (contentListener != null) {
                                    contentListener.deliverContent(edition);
                                }

                            }
                        });
                    }

                    @Override
                    public void failure(String url, ContentException cEx) {
                        mCacheManager.deleteCachedDir(cachePath, new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject result) {
                                addEntry(edition.getEditionGuid(), PSDownloadState.DELETED);

                                if (contentListener != null) {
                                    contentListener.deliverContent(edition);
                                }
                            }

                            @Override
                            public void failure(String url, ContentException cEx) {
                                addEntry(edition.getEditionGuid(), PSDownloadState.DELETED);

                                if (contentListener != null) {
                                    contentListener.deliverContent(edition);
                                }


                            }
                        });
                    }
                });
            } else {
                // With nothing to keep only the downloaded directory is deleted.
                mCacheManager.deleteCachedDir(downloadedPath, new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(CachedObject result) {
                        addEntry(edition.getEditionGuid(), PSDownloadState.DELETED);
                        if (contentListener != null) {
                            contentListener.deliverContent(edition);
                        }
                    }

                    @Override
                    public void failure(String url, ContentException cEx) {
                        addEntry(edition.getEditionGuid(), PSDownloadState.DELETED);
                        if (contentListener != null) {
                            contentListener.deliverContent(edition);
                        }

                    }
                });
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Wraps any extraction error in ZIP_ERROR and fails the edition the usual way.
     */
    public void onExtractionFailure(IContent doc, PageCollection edition, Throwable e) {
        try {
            onDownloadFailure(doc, edition, new ContentException(ContentException.Reason.ZIP_ERROR, TAG, e));
        } catch (Throwable e1) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e1);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Wraps a plain Throwable in an EXCEPTION ContentException.
     */
    public void onDownloadFailure(IContent doc, String editionGuid, Throwable cause) {
        onDownloadFailure(doc, editionGuid, new ContentException(ContentException.Reason.EXCEPTION, TAG, cause));
    }

    /**
     * Ends a download for this GUID: writes FAILURE, drops the cached zip listener, tells and then
     * removes the download listeners, deletes the zip and its cache record when one is given, and
     * sends DOWNLOAD_EDITION_FAILED. The observer then removes the FAILURE row, so the next get()
     * starts again from QUEUED.
     */
    public void onDownloadFailure(IContent doc, String edition, ContentException cause) {
        try {
            addEntry(edition, PSDownloadState.FAILURE);
            mZipListeners.remove(edition);
            // A null cause is replaced by ZIP_ERROR so listeners always receive an exception.
            if (cause == null) {
                cause = new ContentException(ContentException.Reason.ZIP_ERROR, TAG);
            }
            cause.printStackTrace();
            notifyDownloadFailure(edition, cause);
            // Listeners are removed after being told; a listener added later gets no failure
            // callback.
            removeDownloadListener(edition);
            // Callers that pass no zip leave any downloaded file and cache record where they are.
            if (doc != null) {
                deleteEditionZip(doc);
                removeTempZipCacheEntry(doc.getKey(), null);


            }
            Action action = new Action(Action.ActionName.DOWNLOAD_EDITION_FAILED, TAG);
            action.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.DEFAULT);
            action.addParam(Action.ActionParam.EDITION_GUID, edition);
            mActionManager.notify(action);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The edition's id is used as its GUID for the failure.
     */
    public void onDownloadFailure(final IContent container, final PageCollection edition, final ContentException e) {
        onDownloadFailure(container, edition.getId(), e);

    }

    public void onDownloadFailure(final IContent container, final PageCollection edition, final Throwable e) {
        onDownloadFailure(container, edition.getId(), e);

    }

    /**
     * Deletes the cache record with this key and forwards the result to the optional listener;
     * with a null listener the outcome is only observed for errors.
     */
    protected void removeTempZipCacheEntry(String key, final ICacheManager.CacheDaoListener listener) {
        try {
            mCacheManager.deleteCachedRecordByKey(key, new ICacheManager.CacheDaoListener() {
                @Override
                public void success(CachedObject result) {
                    try {
                        if (listener != null) {
                            listener.success(result);
                        }
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                }

                @Override
                public void failure(String url, ContentException cEx) {
                    try {
                        if (listener != null) {
                            listener.failure(url, cEx);
                        }
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                }
            });
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Null on either side never matches, so a missing entry matches no state.
     */
    @Override
    public boolean matchesState(PSDownloadState value, final PSDownloadState expectedValue) {
        return expectedValue != null && value != null && expectedValue == value;
    }

    @Override
    public boolean isDownloaded(final PageCollection edition) {
        if (edition == null) {
            return false;
        }
        // SUCCESS counts as downloaded even though the edition has not yet been inserted and
        // reached COMPLETED.
        final PSDownloadState state = getState(edition.getEditionGuid());
        return matchesState(state, PSDownloadState.COMPLETED) || matchesState(state, PSDownloadState.SUCCESS);
    }

    @Override
    public boolean isDownloadedOrDownloading(final PageCollection edition) {
        if (edition == null) {
            return false;
        }
        return isDownloaded(edition) || isInProgress(edition);
    }

    @Override
    public boolean isDownloadedOrDownloadingOrQueued(PageCollection edition) {
        if (edition == null) {
            return false;
        }
        return isDownloadedOrDownloading(edition) || isQueued(edition);
    }

    @Override
    public boolean isInProgress(final PageCollection edition) {
        if (edition == null) {
            return false;
        }
        return isInProgress(edition.getEditionGuid());
    }

    @Override
    public boolean isInProgress(final String editionGuid) {
        final PSDownloadState state = getState(editionGuid);
        // The non-short-circuit | evaluates all five comparisons; they have no side effects, so
        // the result equals ||. QUEUED, SUCCESS and COMPLETED are not in progress.
        return matchesState(state, PSDownloadState.DOWNLOADING)
                | matchesState(state, PSDownloadState.DOWNLOADED)
                | matchesState(state, PSDownloadState.EXTRACTING)
                | matchesState(state, PSDownloadState.EXTRACTED)
                | matchesState(state, PSDownloadState.PROCESSING);
    }

    @Override
    public boolean isQueued(PageCollection edition) {
        if (edition == null) {
            return false;
        }
        // A queued edition is neither downloaded nor in progress;
        // isDownloadedOrDownloadingOrQueued adds this check on top.
        return matchesState(getState(edition.getEditionGuid()), PSDownloadState.QUEUED);
    }

    /**
     * Scans the mirrored entries, so a state just written by addEntry counts only after the
     * observer reports it.
     */
    @Override
    public boolean hasDownloadsInProgress() {
        if (mDownloads != null) {

            Collection<DownloadEntry> vals = mDownloads.values();
            for (DownloadEntry entry : vals) {
                if (isInProgress(entry.getEditionGuid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writing a state without a location clears the stored zip location, because the four-argument
     * form always overwrites it.
     */
    public void addEntry(final String editionGuid, final PSDownloadState state) {
        try {
            addEntry(editionGuid, state, null, getOptions(editionGuid));
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }
    public void addEntry(final String editionGuid, final PSDownloadState state,
                         final String zipLocation) {
        try {
            addEntry(editionGuid, state, zipLocation, getOptions(editionGuid));
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    public void addEntry(final String editionGuid, final PSDownloadState state,
                         final ContentOptions options) {
        try {
            addEntry(editionGuid, state, null, options);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Builds the next row from the current one and writes it. Example: for an entry at DOWNLOADED
     * with a location, addEntry(guid, EXTRACTING) keeps the other fields, sets EXTRACTING and
     * clears the location.
     */
    public void addEntry(final String editionGuid, final PSDownloadState state,
                         final String zipLocation, final ContentOptions options) {
        try {
            //Get current entry
            DownloadEntry prev = getEntry(editionGuid);
            DownloadEntry entry;
            if (prev == null) {
                entry = new DownloadEntry();
            } else {
                // The previous entry is cloned so the object in mDownloads is not changed before
                // the database round trip.
                entry = (DownloadEntry) prev.clone();
            }

            // The location is always replaced, with null when none is given.
            entry.setZipLocation(zipLocation);
            entry.setEditionGuid(editionGuid);
            entry.setState(state);
            entry.setContentOptions(options);
            // The row timestamp comes from options.lastModified; options must be non-null here or
            // the write is reported as an error and skipped.
            entry.setTimestamp(options.lastModified);
            addEntry(entry);

        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

    }

    /**
     * Upserts the row on a task from submitSingleThreadTask; nothing in memory changes until the
     * observer delivers the updated rows.
     */
    public void addEntry(final DownloadEntry entry) {
        if (entry != null) {
            try {

                PSThreadManager.getInstance().submitSingleThreadTask(() -> {

                        try {
                            mEditionDatabase.editionDao().upsert(entry);
                        } catch (Throwable e) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }

                }, "addEntry");
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }

        }
    }

    /**
     * Builds an entry with only the GUID, which is what removeEntry needs to remove it from the
     * maps and the database.
     */
    public void removeEntry(final String editionGuid) {
        try {
            DownloadEntry entry = new DownloadEntry();
            entry.setEditionGuid(editionGuid);
            removeEntry(entry);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Removes the edition from mDownloads and mEditions at once, then deletes its database row on
     * a background task. Does nothing before the first emission, when mDownloads is null.
     */
    public void removeEntry(final DownloadEntry dbEntry) {
        try {

            if (mDownloads != null && dbEntry != null) {
                // Memory is cleared before the delete so getState returns null straight away.
                mDownloads.remove(dbEntry.getEditionGuid());
                if (mEditions != null) {
                    mEditions.remove(dbEntry.getEditionGuid());
                }
                // The row delete runs later, so the observer's next emission no longer contains
                // this edition.
                PSThreadManager.getInstance().submitSingleThreadTask(() -> {
                        try {
                            mEditionDatabase.editionDao().delete(dbEntry);
                        } catch (Throwable e) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                }, "removeEntry");

            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Returns null before the first emission or for a null GUID, which the callers read as "no
     * download".
     */
    protected DownloadEntry getEntry(final String editionGuid) {
        try {
            return (mDownloads != null && editionGuid != null) ? mDownloads.get(editionGuid) : null;
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        return null;
    }

    /**
     * Falls back to a fresh ContentOptions when there is no entry; changes to that object are not
     * stored unless it is passed to addEntry.
     */
    protected ContentOptions getOptions(final String editionGuid) {
        try {
            DownloadEntry entry = getEntry(editionGuid);
            if (entry != null) {
                return entry.getContentOptions();
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        // A new object on each call, so two calls without an entry do not share options.
        return new ContentOptions();
    }

    /**
     * Returns the mirrored state, or null when the edition has no entry; get() treats null as
     * "start a new download".
     */
    @Override
    public PSDownloadState getState(final String editionGuid) {
        try {
            DownloadEntry entry = getEntry(editionGuid);
            if (entry != null) {
                return entry.getState();
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        return null;
    }

    /**
     * Returns the live map, not a copy, and null before the first database emission.
     */
    @Override
    public ConcurrentHashMap<String, DownloadEntry> getDownloads() {
        return mDownloads;
    }

    /**
     * Same as the PageCollection overload but keyed by GUID, and always loads with page type
     * "normal", so a template edition that is not cached yet is requested as normal.
     */
    protected void getEdition(final String editionGuid,
                              final IContentManager.IContentListener<PageCollection> contentListener) {

        try {
            if (mEditions == null || TextUtils.isEmpty(editionGuid)) {
                if (contentListener != null) {
                    contentListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            } else {
                PageCollection collection = mEditions.get(editionGuid);
                if (collection == null) {
                    ContentOptions options = new ContentOptions();

                    options.requestedPath = mPathManager.getPersistentDirFor(
                            mContentManager.getPubGuidForEditionGuid(editionGuid), editionGuid);
                    // Unlike the PageCollection overload, there is no edition object to test for
                    // TemplateEdition.
                    options.pageType = "normal";
                    options.downloaded = true;
                    options.bookmarked = true;
                    DownloadEntry entry = mDownloads.get(editionGuid);
                    if (entry != null) {
                        options.lastModified = entry.getTimestamp();
                    }

                    IContentManager.IContentListener<PageCollection> listener = new IContentManager.IContentListener<PageCollection>() {
                        @Override
                        public void deliverContent(PageCollection container) {
                            try {
                                mEditions.put(container.getId(), container);
                                if (contentListener != null) {
                                    contentListener.deliverContent(container);
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void failed(ContentException ex) {
                            try {
                                if (contentListener != null) {
                                    contentListener.failed(ex);
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG));
                            }
                        }
                    };
                    mContentManager.getEdition(editionGuid, options, listener);


                } else {
                    if (contentListener != null) {
                        contentListener.deliverContent(collection);
                    }
                }

            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Delivers the edition to each registered listener of the GUID, skipping null entries; nothing
     * happens when none is registered.
     */
    protected void notifyDownloadSuccess(final String editionGuid, final PageCollection edition) {
        try {
            final java.util.ArrayList<IContentManager.IContentProgressListener<IContent>> listeners = getDownloadListeners(editionGuid);
            if (listeners != null && !listeners.isEmpty()) {
                for (IContentManager.IContentProgressListener<IContent> listener : listeners) {
                    if (listener != null) {
                        listener.deliverContent(edition);
                    }
                }

            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }


    }

    /**
     * Sends the failure to each registered listener of the GUID, skipping null entries.
     */
    protected void notifyDownloadFailure(final String editionGuid, final ContentException contentEx) {
        try {
            final java.util.ArrayList<IContentManager.IContentProgressListener<IContent>> listeners = getDownloadListeners(editionGuid);
            if (listeners != null && !listeners.isEmpty()) {
                for (IContentManager.IContentProgressListener<IContent> listener : listeners) {
                    if (listener != null) {
                        listener.failed(contentEx);
                    }
                }

            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }


    }

    /**
     * Sends one progress value and state to each registered listener of the GUID; the value is
     * already scaled to its band by the caller.
     */
    protected void notifyDownloadProgressUpdate(final String editionGuid,
                                                final String url,
                                                final int progress,
                                                final PSDownloadState state) {
        try {
            final java.util.ArrayList<IContentManager.IContentProgressListener<IContent>> listeners = getDownloadListeners(editionGuid);
            if (listeners != null && !listeners.isEmpty()) {

                for (IContentManager.IContentProgressListener<IContent> listener : listeners) {
                    if (listener != null) {
                        listener.progressUpdate(url, progress, state);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Returns the live list, not a copy, or null when none exists or the GUID is empty.
     */
    @Override
    public ArrayList<IContentManager.IContentProgressListener<IContent>> getDownloadListeners(final String editionGuid) {
        try {
            return (mDownloadListeners == null || TextUtils.isEmpty(editionGuid)) ? null : mDownloadListeners.get(editionGuid);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

        return null;
    }

    /**
     * Adds a listener to the edition's list, once only, and stores the list. A null listener still
     * creates an empty list for the GUID. Nothing is stored before the first database emission.
     */
    @Override
    public void addDownloadListener(final String editionGuid,
                                    final IContentManager.IContentProgressListener<IContent> listener) {
        try {
            if (mDownloadListeners != null && !TextUtils.isEmpty(editionGuid)) {
                ArrayList<IContentManager.IContentProgressListener<IContent>> listeners =
                        mDownloadListeners.get(editionGuid);

                // A GUID seen for the first time gets a new list.
                if (listeners == null) {
                    listeners = new ArrayList<IContentManager.IContentProgressListener<IContent>>();
                }
                // Duplicates are detected with equals(), so the same listener object is kept once.
                if (listener != null) {
                    if (!listeners.contains(listener)) {
                        listeners.add(listener);
                        listeners.trimToSize();
                    }
                }
                mDownloadListeners.put(editionGuid, listeners);
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Cancels an edition's zip download. When the edition has a lastModified above zero and its
     * zip URL has no lm parameter, lm is added with that date so the URL matches the one the
     * download used.
     */
    @Override
    public void cancelDownload(final ReaderEdition content) {
        try {
            Uri uri;
            String zipUrl = content.getZipUrl();
            // With no lastModified the zip URL is used as it stands.
            if (content.getLastModified() > 0) {
                uri = Uri.parse(zipUrl);
                String lm = uri.getQueryParameter("lm");
                if (lm == null) {
                    uri = uri.buildUpon().appendQueryParameter("lm", PSUtils.convertTimeStampToDate(content.getLastModified())).build();
                    zipUrl = uri.toString();
                }
            }
            cancelDownload(zipUrl, content.getEditionGuid());
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Cancels using the cached edition; nothing happens when the edition is not in mEditions or
     * its lastModified is zero or below.
     */
    @Override
    public void cancelDownload(final String editionGuid) {
        try {
            if (!TextUtils.isEmpty(editionGuid)) {
                PageCollection edition = mEditions.get(editionGuid);
                if (edition != null) {
                    // Only here is the URL built and cancelDownload called, after adding lm when
                    // missing.
                    if (edition.getLastModified() > 0) {
                        Uri uri = Uri.parse(edition.getZipUrl());
                        String lm = uri.getQueryParameter("lm");
                        if (lm == null) {
                            uri = uri.buildUpon().appendQueryParameter("lm",
                                    PSUtils.convertTimeStampToDate(edition.getLastModified())).build();
                        }
                        cancelDownload(uri.toString(), editionGuid);
                    }
                }
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Builds a CANCELLED copy of the entry and cancels the URL, adding lm from the cached edition
     * when the URL has none. Null URL or GUID does nothing.
     */
    @Override
    public void cancelDownload(final String url, final String editionGuid) {

        if (url != null && editionGuid != null) {
            try {

                final DownloadEntry prev = getEntry(editionGuid);
                final ContentOptions options = getOptions(editionGuid);
                DownloadEntry entry;
                if (prev == null) {
                    entry = new DownloadEntry();
                } else {
                    entry = (DownloadEntry) prev.clone();
                }
                // The copy is used to remove the entry by GUID; it is not written as a CANCELLED
                // row.
                entry.setZipLocation(null);
                entry.setEditionGuid(editionGuid);
                entry.setState(PSDownloadState.CANCELLED);
                entry.setContentOptions(options);


                String lm;
                Uri uri = Uri.parse(url);
                lm = uri.getQueryParameter("lm");
                // An URL that already has lm is used unchanged.
                if (lm == null) {
                    PageCollection edition = mEditions.get(editionGuid);
                    if (edition != null) {
                        if (edition.getLastModified() > 0) {
                            uri = uri.buildUpon().appendQueryParameter("lm", PSUtils.convertTimeStampToDate(edition.getLastModified())).build();
                        }
                    }
                }
                // The URL and entry are handed to the background cancel.
                cancelDownload(uri.toString(), entry);

            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }

        }

    }

    /**
     * On a background task, cancels the request in the downloads manager, removes the entry from
     * memory and the database, and marks the stored edition as not downloaded.
     */
    protected void cancelDownload(final String url, final DownloadEntry entry) {

        if (entry != null) {
            try {

                PSThreadManager.getInstance().submit(() -> {

                    try {
                        // The request is cancelled before the entry is removed, so no later
                        // callback finds an entry to update.
                        mDownloadsManager.cancelDownload(url, true);
                        removeEntry(entry);
                        updateEditionDbEntry(entry);
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                }, "cancelDownloadZip");
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }

        }

    }

    /**
     * Loads the edition from the content manager and saves it with its downloaded flag cleared.
     */
    protected void updateEditionDbEntry(DownloadEntry entry) {
        if (entry != null) {
            try {

                mContentManager.getEdition(entry.getEditionGuid(), new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection container) {
                        // Clearing the flag keeps the stored edition from claiming a download that
                        // was cancelled.
                        container.setIsDownloaded(false);
                        mContentManager.updateEdition(container, null);
                    }

                    // A failed load is ignored; the entry is already gone, only the flag stays as
                    // it was.
                    @Override
                    public void failed(ContentException ex) {

                    }
                });
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }

        }
    }

    /**
     * Drops the edition's whole listener list.
     */
    protected void removeDownloadListener(final String editionGuid) {
        try {
            if (mDownloadListeners != null && !TextUtils.isEmpty(editionGuid)) {
                mDownloadListeners.remove(editionGuid);
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Removes one listener from the edition's list; the list is dropped when it becomes empty.
     */
    @Override
    public void removeDownloadListener(final String editionGuid,
                                       final IContentManager.IContentProgressListener<IContent> listener) {
        try {
            if (mDownloadListeners != null && !TextUtils.isEmpty(editionGuid) && listener != null &&
                    mDownloadListeners.containsKey(editionGuid)) {

                final java.util.ArrayList<IContentManager.IContentProgressListener<IContent>> listeners = mDownloadListeners.get(editionGuid);

                if (listeners != null) {
                    listeners.remove(listener);

                    // Dropping the empty list means a later DOWNLOADING step sees no listeners and
                    // takes the recovery path.
                    if (listeners.isEmpty()) {
                        removeDownloadListener(editionGuid);
                    }
                }
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

    }

}
