/*
 * Routes reader downloads through two channels: small byte requests go through a Volley request
 * queue with a disk cache in front, and large zip files go through a separate download manager one
 * at a time. A byte request first checks the cache, goes to the network only when its cache
 * strategy and freshness allow it, and retries through onRequestFailed until its retry limit is
 * reached. Each URL has at most one active request at a time. Later requests for the same URL are
 * held as duplicates and answered when the active one finishes. Both back ends start on a private
 * handler thread, and any request made before they are ready waits in the active map until
 * doEarlyDownloads sends it again.
 */
package com.sollario.reader_sdk.component.downloads2;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.components.DownloadConsts;
import com.sollario.downloads.components.DownloadErrorHolder;
import com.sollario.downloads.components.DownloadStub;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.downloads.manager.SollarioDownloadManager;
import com.sollario.downloads.objects.QueueStub;
import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.httputils.DownloaderException;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IPathManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.downloads2.request.BytesRequest;
import com.sollario.reader_sdk.component.downloads2.request.GenericRequest;
import com.sollario.reader_sdk.component.downloads2.request.ProgressRequest;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.ZipStubWithRequest;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.io.FilenameUtils;

@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class PSDownloadsManager extends BaseManager implements IDownloadsManager {
    // Log tag, also passed as the source tag of every ContentException built in this class.
    protected static final String TAG = "PS_" + PSDownloadsManager.class.getSimpleName();
    // Header name under which ContentOptions.apiKey is sent with both byte and progress requests.
    protected static final String HEADER_APIKEY = "x-api-key";

    // Field initialisers run after super(readerManager) returns, so mApplication is already set
    // when the thread name is built here.
    protected final HandlerThread mHandlerThread = new HandlerThread("ReaderManager" +
            mApplication.getPackageName());
    // Bound to mHandlerThread's looper, so tasks posted to it run one at a time, in the order they
    // were posted.
    protected final Handler mHandler;

    // Set asynchronously by the second init task posted in the constructor. It stays null until
    // that task runs, which is why cancelDownload checks it before use.
    protected SollarioDownloadManager mBigDownloadManager;

    // The shared queue instance is taken right away in the constructor, but it can only be used
    // after the posted initaliseMeOnce call has set mRequestQueueInitDone.
    protected RequestQueueSingleton mRequestQueue;

    protected IEndpointManager mEndpointManager;

    protected ICacheManager mCacheManager;

    protected IPathManager mPathManager;

    // Maps each URL to its one in-flight byte request. attemptDownload consults it to decide
    // whether a new request runs or is held as a duplicate.
    protected HashMap<String, BytesRequest> mActiveRequests;

    // Later requests for a URL that was already active, grouped by that URL. They are answered or
    // cancelled together by finishDuplicateRequests and cancelDuplicateRequests.
    protected HashMap<String, List<BytesRequest>> mAllDuplicateRequests;

    // Static, so every instance shares it, and the constructor assigns a new empty stack each time
    // an instance is built. Queue order is first in, first out: doDownloadWithProgress inserts at
    // index 0 and checkZipQueue pops from the top.
    protected static Stack<ZipStubWithRequest> mBigDownloadQueue;

    // True while a zip download is in progress. checkZipQueue starts the next one only while this
    // is false, and the completion, failure and exception paths reset it to false.
    protected boolean mIsDownloadingZip;

    protected boolean mRequestQueueInitDone;
    protected boolean mBigDownloadManagerInitDone;

    /**
     * Download Manager
     * Using Handler it handles both:
     * Individual volley file downloads
     * Bigger zip downloads
     *
     * @param readerManager parent reader manager
     */
    public PSDownloadsManager(final IReaderManager readerManager) {
        // The handler thread has to be started before getLooper() is called on the next lines.
        super(readerManager);

        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper());

        try {

            mEndpointManager = readerManager.getEndpointManager();

            mCacheManager = readerManager.getCacheManager();

            mPathManager = readerManager.getPathManager();

            mRequestQueue = RequestQueueSingleton.getInstance();

            // Both init tasks run on the same looper in posting order, so this one always finishes
            // first. Its doEarlyDownloads call therefore only has an effect if the big download
            // manager is already ready.
            mHandler.post(() -> {
                try {
                    mRequestQueue.initaliseMeOnce(mApplication, mApplication.getCacheDir().getCanonicalPath());
                    mRequestQueueInitDone = true;
                    // if other hasn't finished init yet, do nothing, the other Handler instance completing it's request will pick up the queue
                    doEarlyDownloads();
                } catch (Throwable e) {
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            });

            // These maps are created after the first init task is posted but are only read by code
            // on the handler or by later callers. attemptDownload and doEarlyDownloads check them
            // for null before use.
            mActiveRequests = new HashMap<>();
            mAllDuplicateRequests = new HashMap<>();

            mBigDownloadQueue = new Stack<>();

            // Init delay
            mHandler.post(() -> {
                try {
                    // The download manager is given mHandler, so the manager can use the same
                    // looper as this class.
                    mBigDownloadManager = new SollarioDownloadManager(mApplication, mHandler); // Init for Downloads
                    mBigDownloadManagerInitDone = true;
                    // if other hasn't finished init yet, do nothing, the other Handler instance completing it's request will pick up the queue
                    doEarlyDownloads();
                } catch (Throwable e) {
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            });

            // Downloads appear in the system downloads UI only in debug builds.
            DownloadConsts.SHOW_IN_DOWNLOADS_UI = PSUtils.isDebug();

        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    // True only after both posted init tasks have completed. Until then, attemptDownload records
    // requests in the active map without sending them.
    protected boolean isInitDone() {
        return (mRequestQueue != null
                && mRequestQueueInitDone
                && mBigDownloadManager != null
                && mBigDownloadManagerInitDone);
    }

    // Runs when either back end finishes initialising, and does nothing until both are ready. It
    // then sends again every request that was parked in mActiveRequests while init was pending.
    protected void doEarlyDownloads() {
        try {
            if (isInitDone()) {
                if (mActiveRequests != null && mActiveRequests.size() > 0) {
                    // iterate over a copy, restarting a request removes and re-adds it
                    for (String key : new ArrayList<>(mActiveRequests.keySet())) {
                        GenericRequest request = getActiveRequest(key);
                        if (request instanceof BytesRequest) {
                            BytesRequest bytesRequest = (BytesRequest) request;
                            try {
                                // Cancelling with removeListener false takes the request out of
                                // the active map but keeps its listener. This stops download() and
                                // attemptDownload from treating the request as a duplicate of
                                // itself.
                                cancelDownload(key, false);
                                download(mApplication, bytesRequest, bytesRequest.getDownloaderListener());
                            } catch (Throwable e) {
                                onCacheError(bytesRequest, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), bytesRequest.getDownloaderListener());
                            }
                        }

                    }
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    // Records the request as the one in-flight request for this URL, replacing any previous entry.
    // A failure while doing so goes through onCacheError.
    public void addActiveRequest(String url, BytesRequest request) {
        try {
            if (mActiveRequests != null) {
                mActiveRequests.put(url, request);
            }
        } catch (Throwable e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
        }
    }

    // Appends the request to the duplicate list for this URL, creating the list on first use. For
    // example, three requests for one URL leave one active entry and a two-item list here.
    public void addDuplicateRequest(String url, BytesRequest request) {
        try {
            if (mAllDuplicateRequests != null) {
                List<BytesRequest> list = mAllDuplicateRequests.get(url);
                if (list != null) {
                    list.add(request);
                    return;
                }

                list = new ArrayList<>();
                list.add(request);
                mAllDuplicateRequests.put(url, list);
            }
        } catch (Throwable e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
        }
    }


    // Returns null for an empty or null URL, or when nothing is active for it. Callers compare the
    // result by identity to check whether a given request is the active one.
    @Override
    public GenericRequest getActiveRequest(String url) {
        try {
            if (mActiveRequests != null && !TextUtils.isEmpty(url)) {
                return mActiveRequests.get(url);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    // Returns the live list stored in the map, not a copy, or null when no duplicates are waiting
    // for this URL.
    public List<BytesRequest> getDuplicateRequests(String url) {
        try {
            if (mAllDuplicateRequests != null) {
                return mAllDuplicateRequests.get(url);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    // The list is removed from the map before any listener runs, so each duplicate is answered
    // once, even if a listener starts another request for the same URL. With a null cachedObject,
    // every duplicate receives FAILED_DUPLICATE_REQUESTS instead of success.
    public void finishDuplicateRequests(final CachedObject cachedObject, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                List<BytesRequest> duplicateRequests = getDuplicateRequests(url);
                if (duplicateRequests != null) {
                    mAllDuplicateRequests.remove(url);
                    for (final BytesRequest duplicateRequest : duplicateRequests) {
                        final Listeners.DownloadListener listener = duplicateRequest.getDownloaderListener();
                        if (listener != null) {
                            try {
                                duplicateRequest.debug("duplicate request completed: " + duplicateRequest.getUrl());
                                // Every duplicate receives the same CachedObject instance that the
                                // active request produced.
                                if (cachedObject != null) {
                                    listener.onSuccess(url, cachedObject.isFromCache(), cachedObject);
                                } else {
                                    listener.onFailure(url, ContentException.Reason.FAILED_DUPLICATE_REQUESTS);
                                }
                            } catch (Throwable e) {
                                onCacheError(duplicateRequest, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), listener);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

    }

    // Like finishDuplicateRequests, this detaches the whole list first. Each duplicate is then
    // cancelled, told CANCELLED, and has its listeners cleared in the finally block, whether or
    // not notifying it threw.
    public void cancelDuplicateRequests(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                List<BytesRequest> duplicateRequests = getDuplicateRequests(url);
                if (duplicateRequests != null) {
                    mAllDuplicateRequests.remove(url);
                    for (final BytesRequest duplicateRequest : duplicateRequests) {
                        final Listeners.DownloadListener listener = duplicateRequest.getDownloaderListener();
                        try {
                            duplicateRequest.cancel();
                            if (listener != null) {
                                duplicateRequest.debug("duplicate request cancelled: " + duplicateRequest.getUrl());
                                listener.onFailure(url, ContentException.Reason.CANCELLED);
                            }
                        } catch (Throwable e) {
                            onCacheError(duplicateRequest, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), listener);
                        } finally {
                            duplicateRequest.clearAllListeners();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

    }

    // removeListener false is used when the same request object will be sent again and must keep
    // its listener, as in doEarlyDownloads and the cache-error path of onCacheFound.
    public void removeActiveRequest(String url, boolean removeListener) {
        try {
            if (mActiveRequests != null) {
                BytesRequest bytesRequest = mActiveRequests.remove(url);
                if (bytesRequest != null && removeListener) {
                    bytesRequest.clearAllListeners();
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    // Default form: removes the entry and clears its listeners, used once a request has been
    // answered.
    public void removeActiveRequest(String url) {
        try {
            removeActiveRequest(url, true);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    // Full cancel that also clears the active request's listeners.
    @Override
    public void cancelDownload(final String tag) {
        try {
            cancelDownload(tag, true);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    // The URL serves as both tag values for the Volley queue and as the key in the big download
    // manager. After both back ends are told to stop, the active entry and any duplicates for the
    // URL are dropped, and the duplicates are reported as CANCELLED.
    @Override
    public void cancelDownload(final String tag, final boolean removeListener) {
        try {
            if (!TextUtils.isEmpty(tag)) {
                mRequestQueue.cancelDownload(tag, tag);
                if (mBigDownloadManager != null) {
                    mBigDownloadManager.cancelDownload(tag, new DownloaderException(DownloaderException.ERROR.REQUEST_CANCELLED));
                }
                removeActiveRequest(tag, removeListener);
                cancelDuplicateRequests(tag);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public DownloadStub queryBigDownloads(String edGuid) {
        try {
            HashMap<Long, DownloadStub> existingMap = mBigDownloadManager.queryExistingDownloads();
            if (existingMap != null && existingMap.size() > 0) {
                ArrayList<DownloadStub> waitingDownloads = mBigDownloadManager.queryForWaitingDownloads("downloadmanager");
                if (waitingDownloads != null && waitingDownloads.size() > 0) {
                    String psPackageName = ReaderManager.PACKAGE_NAME;
                    String progressStatus = mApplication.getString(R.string.downloadManager_downloadingEdition);
                    for (DownloadStub waitingStub : waitingDownloads) {
                        // status codes as reported by the download manager
                        if (waitingStub.status == DownloadManager.STATUS_PENDING) {
                            DownloadStub existingStub = existingMap.get(waitingStub.id);
                            if (existingStub != null &&
                                    (existingStub.status == DownloadManager.STATUS_RUNNING ||
                                            existingStub.status == DownloadManager.STATUS_PAUSED ||
                                            existingStub.status == DownloadManager.STATUS_SUCCESSFUL)) {
                                // Only the last segment is compared. A URI with no "/" yields a
                                // one-element array, so the whole URI is compared.
                                String[] urlParts = existingStub.uri.split("/");
                                if (urlParts[urlParts.length - 1].replace("_and.zip", "").equalsIgnoreCase(edGuid)) {
                                    return existingStub;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    @Override
    public void download(Context context, BytesRequest bytesRequest, final Listeners.DownloadListener downloadListener) {
        try {
            final String url = bytesRequest.getUrl();

            if (PSUtils.isValidUrl(url)) {
                ContentOptions options = bytesRequest.getContentOptions();

                if ((!bytesRequest.isCacheChecked() &&
                        bytesRequest.getMethod() == Request.Method.GET &&
                        !options.cacheStrategy.equals("network_only") &&
                        !options.cacheStrategy.equals("prefer_network")
                ) || options.cacheStrategy.equals("cache_only")
                ) {
                    // getCachedObject passes the result to getCacheListener, which marks the
                    // request cache-checked. That prevents a later call to download() from taking
                    // this branch again.
                    getCachedObject(bytesRequest, null, downloadListener);
                    return;
                }

                attemptDownload(bytesRequest, downloadListener);

            } else {
                // An invalid URL never reaches the active map, so no duplicates or cleanup are
                // involved.
                downloadListener.onFailure(url, ContentException.Reason.INVALID_URL);
            }
        } catch (Throwable e) {
            onCacheError(bytesRequest, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloadListener);
        }
    }

    @Override
    public void download(Context context, final String url, ContentOptions options, final Listeners.DownloadListener downloadListener) {
        try {

            int requestMethod = options.httpRequestMethod;

            if (options != null && (options.cacheStrategy.equals("network_only") ||
                    options.cacheStrategy.equals("prefer_network"))
            ) {
                requestMethod = Request.Method.GET;
            }

            Map<String, String> headers = null;

            // The API key header is added only when a key is present. Otherwise headers stays
            // null.
            if (!TextUtils.isEmpty(options.apiKey)) {
                // add headers
                headers = new HashMap<>();
                headers.put(HEADER_APIKEY, options.apiKey);
            }

            final BytesRequest bytesRequest = new BytesRequest(requestMethod, url, headers, options, downloadListener, null);

            Response.ErrorListener errorListener = error -> {
                if (downloadListener != null) {
                    downloadListener.onFailure(url, ContentException.volleyErrorToBaseError(error));
                }
            };

            try {

                download(context, bytesRequest, downloadListener);

            } catch (Throwable e) {
                onCacheError(bytesRequest, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloadListener);
            }
        } catch (Throwable e) {
            onCacheError(null, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloadListener);
        }
    }

    // Entry point for every network attempt, including retries. The first request for a URL
    // becomes active. Any later one is held as a duplicate until the active request finishes.
    // Active requests are sent only after init is done and while the device reports a connection.
    // Offline requests go straight to onRequestFailed, where retry and cache fallback are decided.
    public void attemptDownload(BytesRequest bytesRequest, final Listeners.DownloadListener downloadListener) {
        try {

            if (bytesRequest != null) {

                String url = bytesRequest.getUrl();
                GenericRequest activeRequest = getActiveRequest(url);
                if (activeRequest == null) {
                    // put download listener on request, if not already done
                    if (bytesRequest.getDownloaderListener() == null) {
                        bytesRequest.setDownloaderListener(downloadListener);
                    }

                    // Add to active requests list
                    addActiveRequest(url, bytesRequest);

                    // Do request queue
                    if (isInitDone()) {

                        // The attempt number shown is one-based: a retry counter of 0 is logged as
                        // attempt #1.
                        bytesRequest.debug((bytesRequest.getMethod() == Request.Method.HEAD ? "HEAD" : "GET") + " request, attempt: #" + (bytesRequest.getRetryCounter() + 1) + ", for: " + url);

                        if (NetworkUtils.isConnected(mApplication))
                            doDownload(bytesRequest, downloadListener);
                        else {
                            onRequestFailed(bytesRequest, new ContentException(ContentException.Reason.CONNECTION_ERROR, TAG), downloadListener);
                        }
                    } else {
                        // The request stays in mActiveRequests, which is how doEarlyDownloads
                        // finds it later.
                        bytesRequest.debug("Request for " + url + " has been delayed until DownloadsManager has finished init");
                    }

                } else {
                    // A duplicate is never sent on its own. It waits for finishDuplicateRequests
                    // or cancelDuplicateRequests on the active request's URL.
                    addDuplicateRequest(url, bytesRequest);
                }

            } else {
                // A null request is reported through onRequestFailed. Its body dereferences the
                // request, so this ends in that method's catch block.
                onRequestFailed(null, new ContentException(ContentException.Reason.UNKNOWN, TAG), downloadListener);
            }
        } catch (Throwable e) {
            onRequestFailed(bytesRequest, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloadListener);
        }
    }


    @Override
    public void downloadWithProgress(final String url, final ContentOptions options, final Listeners.ManagedDownloadListener downloaderListener) {
        try {

            int requestMethod = options.httpRequestMethod;

            if (options != null && (options.cacheStrategy.equals("network_only") ||
                    options.cacheStrategy.equals("prefer_network"))
            ) {
                requestMethod = Request.Method.GET;
            }

            Map<String, String> headers = null;

            if (!TextUtils.isEmpty(options.apiKey)) {
                // add headers
                headers = new HashMap<>();
                headers.put(HEADER_APIKEY, options.apiKey);
            }

            final ProgressRequest bytesRequest = new ProgressRequest(requestMethod, url, headers, options, downloaderListener, null);

            try {
                downloadWithProgress(bytesRequest, downloaderListener);
            } catch (Throwable e) {
                onProgressError(bytesRequest, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
            }
        } catch (Throwable e) {
            onProgressError(null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
        }
    }

    @Override
    public void downloadWithProgress(final ProgressRequest request, final Listeners.ManagedDownloadListener downloaderListener) {
        doDownloadWithProgress(request, downloaderListener);
    }

    // Attaches the listeners, works out the target file path, wraps the request in a
    // ZipStubWithRequest, puts it on the shared queue, and calls checkZipQueue. If no other zip is
    // in progress, this request starts right away.
    public void doDownloadWithProgress(ProgressRequest request, final Listeners.ManagedDownloadListener downloaderListener) {
        try {
            String url = request.getUrl();

            // On completion or failure, this retry listener removes the active entry, forwards the
            // result to the request's own listener, and fails any duplicates. Duplicates get a
            // null CachedObject because no cache entry is built on this path.
            request.setRetryListener(new Listeners.ManagedDownloadListener() { // For retries
                @Override
                public void downloadComplete(long downloadId, String path, ZipDownloadStub stub) {
                    try {
                        Listeners.ManagedDownloadListener listener = (Listeners.ManagedDownloadListener) request.getDownloaderListener();
                        removeActiveRequest(stub.mZipUrl);
                        if (listener != null) {
                            listener.downloadComplete(downloadId, path, stub);
                        }
                        finishDuplicateRequests(null, stub.mZipUrl);
                    } catch (Throwable e) {
                        onProgressError(request, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
                    }
                }

                @Override
                public void downloadFailed(final ZipDownloadStub stub, final DownloaderException exception) {
                    try {
                        Listeners.ManagedDownloadListener listener = (Listeners.ManagedDownloadListener) request.getDownloaderListener();
                        removeActiveRequest(stub.mZipUrl);
                        if (listener != null) {
                            listener.downloadFailed(stub, exception);
                        }
                        finishDuplicateRequests(null, stub.mZipUrl);
                    } catch (Throwable e) {
                        onProgressError(request, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
                    }
                }

                @Override
                public void progressUpdate(int progress, ZipDownloadStub stub) {
                    try {
                        Listeners.ManagedDownloadListener listener = (Listeners.ManagedDownloadListener) request.getDownloaderListener();
                        // Progress updates are forwarded without a null check. A missing listener
                        // throws here and is handled by onProgressError.
                        listener.progressUpdate(progress, stub);
                    } catch (Throwable e) {
                        onProgressError(request, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
                    }
                }
            });

            request.setDownloaderListener(downloaderListener); // put download listener on request

            QueueStub queueStub = new QueueStub();
            queueStub.mEditionStub = request;
            String filePath = null;
            ContentOptions options = request.getContentOptions();
            // An explicit requestedPath wins. Otherwise the file goes under the path manager's
            // temp directory for "zip".
            if (options != null && !TextUtils.isEmpty(options.requestedPath)) {
                filePath = options.requestedPath;
            }

            if (filePath == null) {
                filePath = mPathManager.getTempDirFor("zip");
            }

            // The directory and the hashed URL name are joined directly, so filePath must already
            // end with a path separator.
            String fileName = filePath + mCacheManager.getHashedName(request.getUrl());

            File directory = new File(filePath);
            if (!directory.exists()) {
                // The result of mkdirs is not checked here. A directory that cannot be created
                // only shows up later as a download failure.
                directory.mkdirs();
            }

            ZipStubWithRequest zipDownloadStub = new ZipStubWithRequest();
            zipDownloadStub.mEditionStub = queueStub.mEditionStub;
            zipDownloadStub.mFileName = fileName;
            zipDownloadStub.mZipUrl = url;
            // Download id 0 and progress -1 mark a stub that has not been handed to the download
            // manager yet.
            zipDownloadStub.mDownloadId = 0;
            zipDownloadStub.mProgress = -1;
            zipDownloadStub.setRequest(request);

            // Inserting at the bottom of the stack while checkZipQueue pops from the top keeps
            // arrival order. For example, queuing A then B gives [B, A], and pop returns A first.
            mBigDownloadQueue.add(0, zipDownloadStub);

            request.debug("Added to download queue: " + request.getUrl());

            checkZipQueue();

        } catch (Throwable e) {
            onProgressError(request, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
        }
    }

    // The body is empty in this class. Because the method is protected, a subclass can override it
    // to act on progress errors.
    protected void onProgressError(final ProgressRequest request, ContentException ex, final Listeners.ManagedDownloadListener downloadListener) {

    }

    // Starts at most one zip download at a time. Synchronizing on the shared stack prevents two
    // callers from both seeing mIsDownloadingZip as false and popping two stubs. Every completion,
    // failure and exception path calls this again to start the next stub.
    public void checkZipQueue() {
        try {

            synchronized (mBigDownloadQueue) {
                if (mBigDownloadQueue.size() > 0 && !mIsDownloadingZip) {
                    mIsDownloadingZip = true;
                    ZipStubWithRequest zipDownloadStub = mBigDownloadQueue.pop();
                    if (PSUtils.isDebug()) {
                        Log.d(TAG, "Starting download for: " + zipDownloadStub.mEditionStub);
                    }
                    doQueuedDownload(zipDownloadStub);
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Downloads zip from URL and takes care of caching, UI notifications
     *
     * @param zipDownloadStub with download details
     */
    public void doQueuedDownload(ZipStubWithRequest zipDownloadStub) {
        try {
            Listeners.ManagedDownloadListener downloaderListener = new Listeners.ManagedDownloadListener() {
                @Override
                public void downloadComplete(long downloadId, final String fileName, final ZipDownloadStub zipDownloadStub) {
                    try {
                        // The busy flag is cleared before the caching work starts, so a
                        // checkZipQueue call from any path below can start the next zip.
                        mIsDownloadingZip = false;
                        if (zipDownloadStub instanceof ZipStubWithRequest) {
                            zipDownloadStub.mDownloadId = downloadId; // Add Download ID

                            ProgressRequest request = ((ZipStubWithRequest) zipDownloadStub).getRequest();

                            if (request != null) {

                                final String url = request.getUrl();

                                request.debug("Big download complete: " + zipDownloadStub.mZipUrl);

                                final Listeners.ManagedDownloadListener downloaderListener = getBigFileDownloadProgressListener(zipDownloadStub);
                                if (downloaderListener != null) {

                                    try {
                                        final CachedObject cachedObject = new CachedObject();
                                        // The cache entry is split into directory (prefix plus
                                        // path) and base name. For example,
                                        // "/data/tmp/zip/abc123.zip" becomes directory
                                        // "/data/tmp/zip/" and filename "abc123".
                                        cachedObject.setDirPath(FilenameUtils.getPrefix(zipDownloadStub.mFileName) + FilenameUtils.getPath(zipDownloadStub.mFileName));
                                        cachedObject.setFilename(FilenameUtils.getBaseName(zipDownloadStub.mFileName));
                                        cachedObject.setUrl(zipDownloadStub.mZipUrl);
                                        cachedObject.setDownloadId(downloadId);
                                        cachedObject.setContentOptions(request.getContentOptions());

                                        mCacheManager.addToCache(cachedObject, url, new ICacheManager.CacheDaoListener() {
                                            @Override
                                            public void success(final CachedObject cachedObject) {
                                                try {

                                                    ContentOptions options = cachedObject.getContentOptions();
                                                    if (options == null)
                                                        options = new ContentOptions();
                                                    // requestedPath is overwritten with the final file
                                                    // name, so the caller finds the downloaded file in
                                                    // the options of the cached object.
                                                    options.requestedPath = fileName;
                                                    cachedObject.setContentOptions(options);

                                                    downloaderListener.downloadComplete(cachedObject.getDownloadId(), fileName, zipDownloadStub);

                                                    finishDuplicateRequests(cachedObject, url);
                                                    checkZipQueue();

                                                } catch (Throwable e) {
                                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                                }
                                            }

                                            @Override
                                            public void failure(final String key, ContentException ex) {
                                                try {

                                                    // This calls the enclosing listener's
                                                    // downloadFailed, which clears the busy flag,
                                                    // reports FILE_NO_STORAGE to the request's listener,
                                                    // and calls checkZipQueue itself. The second
                                                    // checkZipQueue below then finds nothing new to
                                                    // start, or only the next stub.
                                                    downloadFailed(zipDownloadStub, new DownloaderException(DownloaderException.ERROR.FILE_NO_STORAGE));

                                                    finishDuplicateRequests(null, url);
                                                    checkZipQueue();
                                                } catch (Throwable e) {
                                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                                }
                                            }
                                        });
                                    } catch (Throwable e) {
                                        onProgressError(request, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
                                    } finally {
                                        // Runs in the finally block, so the active entry is
                                        // removed as soon as addToCache has been called. The cache
                                        // callbacks may still be pending at that point.
                                        removeActiveRequest(url);
                                    }
                                } else {
                                    removeActiveRequest(url);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }

                @Override
                public void downloadFailed(ZipDownloadStub zipDownloadStub, DownloaderException exception) {
                    mIsDownloadingZip = false;
                    try {
                        if (zipDownloadStub instanceof ZipStubWithRequest) {

                            ProgressRequest request = ((ZipStubWithRequest) zipDownloadStub).getRequest();

                            request.debug("Big download failed: " + zipDownloadStub.mZipUrl);

                            final Listeners.ManagedDownloadListener downloaderListener = getBigFileDownloadProgressListener(zipDownloadStub);

                            ContentException cException;
                            // The three timeout-like downloader errors map to TIMEOUT. Every other
                            // downloader error maps to CONNECTION_ERROR. The mapped reason is
                            // wrapped as the cause, and the original error code and HTTP status
                            // are kept.
                            if (exception.error() == DownloaderException.ERROR.REQUEST_TIMEOUT
                                    || exception.error() == DownloaderException.ERROR.REQUEST_TIMEOUT_SLOW
                                    || exception.error() == DownloaderException.ERROR.REQUEST_TOO_SLOW
                                    ) {
                                cException = new ContentException(ContentException.Reason.TIMEOUT, TAG);
                            } else {
                                cException = new ContentException(ContentException.Reason.CONNECTION_ERROR, TAG);
                            }
                            downloaderListener.downloadFailed(zipDownloadStub, new DownloaderException(exception.error(), new Exception(cException), exception.getHttpCode()));
                        }
                    } catch (Throwable e) {
                        ProgressRequest request = null;
                        if (zipDownloadStub instanceof ZipStubWithRequest) {
                            request = ((ZipStubWithRequest) zipDownloadStub).getRequest();
                        }
                        onProgressError(request, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), getBigFileDownloadProgressListener(zipDownloadStub));
                    }
                    try {
                        // This call is in its own try block, so the queue keeps moving even if
                        // reporting the failure threw.
                        checkZipQueue();
                    } catch (Throwable e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.reportError(ce);
                    }
                }

                @Override
                public void progressUpdate(int progress, ZipDownloadStub zipDownloadStub) {
                    try {
                        if (zipDownloadStub instanceof ZipStubWithRequest) {
                            ProgressRequest request = ((ZipStubWithRequest) zipDownloadStub).getRequest();
                            if (request != null) {
                                // Progress is forwarded to the request's listener. The early
                                // return skips the error path, which only runs when the cast or
                                // the call throws.
                                request.getDownloaderListener().progressUpdate(progress, zipDownloadStub);
                                return;
                            }
                        }
                    } catch (Throwable e) {
                        try {
                            Listeners.ManagedDownloadListener downloaderListener = null;
                            ProgressRequest request = null;
                            if (zipDownloadStub instanceof ZipStubWithRequest) {
                                request = ((ZipStubWithRequest) zipDownloadStub).getRequest();
                                downloaderListener = request.getDownloaderListener();
                            }
                            onProgressError(request, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
                        } catch (Throwable e2) {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(e2);
                            ReaderManager.reportError(ce);
                        }
                    }
                }
            };

            ContentOptions options = zipDownloadStub.getRequest().getContentOptions();
            // Missing notification text gets a default title of the package name followed by the
            // localized "downloading edition" string, and an empty description.
            if (options.downloadTitle == null) {
                String psPackageName = ReaderManager.PACKAGE_NAME;
                String progressStatus = mApplication.getString(R.string.downloadManager_downloadingEdition);
                options.downloadTitle = psPackageName + " " + progressStatus;
            }
            if (options.downloadDescription == null) {
                options.downloadDescription = "";
            }

            zipDownloadStub.getRequest().getDownloaderListener().progressUpdate(0, zipDownloadStub); // Ensure "0" progress displays

            // The final false argument, like the cookies, comes straight from the stub.
            mBigDownloadManager.download(zipDownloadStub.mZipUrl,
                    options.downloadDescription,
                    options.downloadTitle,
                    zipDownloadStub.mCookies,
                    downloaderListener,
                    zipDownloadStub,
                    false);
        } catch (Throwable e) {
            try {
                // Clears the busy flag and then starts the next queued download, if any.
                mIsDownloadingZip = false;
                ProgressRequest request = null;
                Listeners.ManagedDownloadListener downloaderListener = null;
                if (zipDownloadStub instanceof ZipStubWithRequest) {
                    request = zipDownloadStub.getRequest();
                    downloaderListener = request.getDownloaderListener();
                }
                onProgressError(request, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloaderListener);
                checkZipQueue();
            } catch (Throwable e2) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e2);
                ReaderManager.reportError(ce);
            }
        }
    }

    /**
     * Queues the request; responses are routed to the HEAD / GET completion handlers,
     * failures to the retry handling.
     *
     * @param bytesRequest request to queue
     * @param downloadListener listener notified of the result
     */
    public void doDownload(BytesRequest bytesRequest, final Listeners.DownloadListener downloadListener) {
        // Attaches a listener that sends Volley results back into this class, then adds the
        // request to the queue. Successful responses must be CachedObject entries: HEAD results go
        // to onHeadRequestCompleted and GET results to onGetRequestCompleted. Failures are wrapped
        // in a ContentException and passed to onRequestFailed for the retry decision.
        try {
            final BytesRequest request = bytesRequest;
            request.setRetryListener(new Listeners.DownloadListener() {

                @Override
                public void onSuccess(final String url, final boolean fromCache, final Cache.Entry entry) {
                    if (entry instanceof CachedObject) {
                        CachedObject cacheEntry = (CachedObject) entry;
                        try {
                            if (request.getMethod() == Request.Method.HEAD) {
                                onHeadRequestCompleted(request, cacheEntry, downloadListener);
                            } else {
                                onGetRequestCompleted(request, cacheEntry, downloadListener);
                            }
                        } catch (Throwable e) {
                            onCacheError(request, cacheEntry, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), (Listeners.DownloadListener) request.getDownloaderListener());
                        }
                    } else {
                        // A success entry that is not a CachedObject is treated as a cache error
                        // and goes straight to the caller's listener, without retry or duplicate
                        // handling.
                        downloadListener.onFailure(request.getUrl(), ContentException.Reason.CACHE_ERROR);
                    }
                }

                @Override
                public void onFailure(final String url, final BaseError error) {
                    try {
                        ContentException cException = new ContentException(error, TAG);
                        onRequestFailed(request, cException, downloadListener);
                    } catch (Throwable e) {
                        onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), (Listeners.DownloadListener) request.getDownloaderListener());
                    }
                }

                @Override
                public void onAddedToDownloadQueue() {
                }
            });

            // This runs only after attemptDownload has made the request active, so the response
            // handlers can find and remove the active entry.
            mRequestQueue.addToRequestQueue(request);

        } catch (Throwable e) {
            onCacheError(bytesRequest, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), bytesRequest.getDownloaderListener());
        }
    }

    // A HEAD answer does not produce content by itself. The server ETag is copied onto the
    // request, and the cache is read again through the two-argument getCacheListener. That
    // listener decides whether the cached copy is served or whether a full network attempt
    // follows.
    protected void onHeadRequestCompleted(BytesRequest request, CachedObject cacheEntry, final Listeners.DownloadListener downloadListener) {
        try {
            if (cacheEntry != null) {
                if (request != null) {
                    request.setEtag(cacheEntry.etag);
                    request.debug("HEAD request complete for: " + cacheEntry.getUrl());
                    // The return skips the error branches. Cleanup of the active request now
                    // belongs to the cache listener's success or failure path.
                    mCacheManager.getCached(request, getCacheListener(request, downloadListener));
                    return;
                } else {
                    onRequestFailed(null, new ContentException(ContentException.Reason.CANT_RECOVER, TAG), downloadListener);
                }
            } else {
                onCacheError(request, null, new ContentException(ContentException.Reason.CANT_RECOVER, TAG), downloadListener);
            }
        } catch (Throwable e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), downloadListener);
        }
    }

    // Stores the GET response under the request's cache key and then answers the request. On
    // success, the active entry is removed, the listener is told, and duplicates get the same
    // object. If caching fails, the failure is passed to onRequestFailed as CACHE_ERROR.
    // onRequestFailed counts CACHE_ERROR as missing cache, so the request can be retried.
    protected void onGetRequestCompleted(BytesRequest request, final CachedObject cacheEntry, final Listeners.DownloadListener listener) {
        try {
            ICacheManager.CacheDaoListener cacheListener = new ICacheManager.CacheDaoListener() {
                @Override
                public void success(final CachedObject cachedObject) {
                    try {
                        final String url = request.getUrl();
                        removeActiveRequest(url);
                        if (cachedObject != null) {
                            listener.onSuccess(url, cachedObject.isFromCache(), cachedObject);
                        } else {
                            onCacheError(request, cacheEntry, new ContentException(ContentException.Reason.CACHE_ERROR, TAG), listener);
                        }
                        finishDuplicateRequests(cachedObject, url);
                    } catch (Throwable e) {
                        onCacheError(request, cacheEntry, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), listener);
                    }
                }

                @Override
                public void failure(final String url, ContentException ex) {
                    try {
                        onRequestFailed(request, new ContentException(ContentException.Reason.CACHE_ERROR, TAG), listener);
                    } catch (Throwable e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.reportError(ce);
                    }
                }
            };
            // The request's options are attached before caching, so the stored entry keeps the
            // caller's strategy and path settings.
            cacheEntry.setContentOptions(request.getContentOptions());
            request.debug("GET request complete for: " + cacheEntry.getUrl());
            mCacheManager.addToCache(cacheEntry, request.getCacheKey(), cacheListener);
        } catch (Throwable e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), request.getDownloaderListener());
        }
    }

    /**
     * If a request failed for any reason this method determines whether it can be re-attempted and if so, when
     * This tackles 3 ways of failing:
     * 1) Connection problem (no net, rogue proxy), this is determined by check for connectivity (NetworkUtils.isConnected)
     * 2) Requests timing out
     * 3) Cache error (Bad file), this is determined by checking InternalCacheError
     *
     * @param bytesRequest the failed request
     * @param ex the failure
     */
    protected void onRequestFailed(final BytesRequest bytesRequest, final ContentException ex, final Listeners.DownloadListener listener) {
        // Works on the request's retry counter, its cache strategy, and the error class. A worked
        // example with a retry limit of 2 and a timeout-type failure that is not a connection
        // error: counter 0 becomes 1 and the request is sent again. At counter 2 it goes to the
        // exhausted branch.
        final BytesRequest request = bytesRequest;
        try {
            int mLimit = request.getRetryCounter();
            String cacheStrategy = request.getContentOptions().cacheStrategy;
            BaseError httpError = ex.getError();

            // The error is compared by identity against both ContentException.Reason values and
            // downloader error values, because either kind can arrive as the BaseError.
            boolean isContentUnavailable = (httpError == DownloadErrorHolder.DownloadError.CONTENT_UNAVAILABLE);
            boolean isConnectionError = (httpError == ContentException.Reason.CONNECTION_ERROR || httpError == DownloadErrorHolder.DownloadError.NO_CONNECTION);
            boolean isMissingCache = (httpError == ContentException.Reason.CACHE_ERROR || httpError == ContentException.Reason.MISSING_CACHE);
            // Cache fallback is allowed unless the strategy is "network_only", and only in two
            // cases: the cache was never checked and the error is not a missing-cache error, or
            // the error is a connection error and the content is not marked unavailable. For
            // example, a first GET that fails with NO_CONNECTION gets a cache fallback.
            boolean cacheRecovery = (!cacheStrategy.equals("network_only") && ((!request.isCacheChecked() && !isMissingCache) || (isConnectionError && !isContentUnavailable)));

            boolean isConnected = NetworkUtils.isConnected(mApplication);

            // "cache_only" never retries over the network, whatever the counter is.
            if (mLimit < request.getRetryLimit() && !cacheStrategy.equals("cache_only")) {
                request.setRetryCounter(request.getRetryCounter() + 1);

                // Connectivity problems and unavailable content are not retried over the network.
                // They either fall back to the cache or end the request at once.
                if (isConnectionError || isContentUnavailable || !isConnected) {
                    if (cacheRecovery) {
                        getCachedObject(request, ex, listener);
                        return;
                    } else {
                        removeActiveRequest(request.getUrl());
                        listener.onFailure(request.getUrl(), httpError);
                        finishDuplicateRequests(null, request.getUrl());
                        return;
                    }
                } else {
                    BytesRequest retryRequest;
                    // A HEAD that found no cache entry is retried as a new GET copy of the
                    // request, because a HEAD alone cannot fill a missing cache.
                    if (request.getMethod() == Request.Method.HEAD && httpError == ContentException.Reason.MISSING_CACHE) {
                        retryRequest = new BytesRequest(request, Request.Method.GET);
                    } else {
                        retryRequest = request;
                    }

                    // The active entry is removed first. Otherwise attemptDownload would find the
                    // URL still active and file the retry as a duplicate of itself.
                    removeActiveRequest(request.getUrl());
                    attemptDownload(retryRequest, listener);
                }
            } else {
                // Even with retries used up, a request that may still be served from cache gets
                // one more cache read. The counter is bumped so onCacheMissed sees the limit as
                // reached.
                if (cacheRecovery) {
                    request.setRetryCounter(request.getRetryCounter() + 1);
                    getCachedObject(request, ex, listener);
                    return;
                }

                String method = (request.getMethod() == Request.Method.HEAD ? "HEAD" : "GET");
                String preamble = "";
                // The debug suffix says why the request gave up: it was already checked against
                // the cache, or its strategy did not allow the cache at all.
                if (request.isCacheChecked()) {
                    preamble = " - not cached";
                } else if (cacheStrategy.equals("network_only")) {
                    preamble = " - network only request";
                }
                request.debug(method + " request: failed after " + request.getRetryCounter() + " attempts" + preamble + ", url: " + request.getUrl());

                Throwable internalException = ex.getInternalException();
                if (httpError == ContentException.Reason.MISSING_CACHE) {
                    // A missing cache while the device is offline is reported as a connection
                    // error instead.
                    if (!NetworkUtils.isConnected(mApplication)) {
                        ex.setError(ContentException.Reason.CONNECTION_ERROR);
                    }
                    // failure is reported below
                } else {

                    if (internalException != null) {
                        if (request.getMethod() == Request.Method.HEAD && internalException instanceof AuthFailureError) {
                            // HEAD rejected by the server, retry as GET
                            removeActiveRequest(request.getUrl());
                            // This re-attempt as GET happens even though the retry limit is
                            // already reached. The new request copies the old one's state, so how
                            // many further attempts it gets depends on what the copy constructor
                            // carries over.
                            attemptDownload(new BytesRequest(request, Request.Method.GET), listener);
                            return;
                        } else if (request.getMethod() == Request.Method.HEAD && internalException instanceof NoConnectionError) {
                            // no special handling for HEAD connection failures
                        } else if (internalException instanceof TimeoutError && httpError == ContentException.Reason.EXCEPTION) {
                            // A Volley timeout wrapped as a generic exception is reported as a
                            // connection error.
                            ex.setError(ContentException.Reason.CONNECTION_ERROR);
                        }
                    }
                }
                // Terminal failure order: the active entry is removed first, then the caller is
                // told, and then duplicates are failed. A duplicate that starts a new request for
                // the URL therefore gets a fresh active slot.
                removeActiveRequest(request.getUrl());
                listener.onFailure(request.getUrl(), ex.getError());
                finishDuplicateRequests(null, request.getUrl());
            }
        } catch (Throwable e) {
            // Any exception in the retry logic ends the request the same way a normal terminal
            // failure does, but with the reason EXCEPTION.
            removeActiveRequest(request.getUrl());
            listener.onFailure(request.getUrl(), ContentException.Reason.EXCEPTION);
            finishDuplicateRequests(null, request.getUrl());
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    // Serves a cache hit. Every hit also clears the active entry and answers the
    // duplicates.
    protected void onCacheFound(final BytesRequest bytesRequest, final CachedObject cachedObject, final Listeners.DownloadListener listener) {
        // Data already in memory is served as is. Otherwise the bytes are read from the cached
        // directory. A zero-length file is accepted only for the init endpoint URL, so for example
        // an empty cached file for any other URL is treated as a cache error.
        try {
            if (cachedObject != null) {
                // Marked before the listener is called, so listeners see isFromCache() as true on
                // this path.
                cachedObject.setIsFromCache(true);
                // Results are always reported under the request URL, not the URL stored in the
                // cached object.
                String redirectKey = bytesRequest.getUrl();
                if (cachedObject.data != null) {
                    bytesRequest.debug("cache found: " + cachedObject.getUrl());
                    removeActiveRequest(redirectKey);
                    listener.onSuccess(redirectKey, cachedObject.isFromCache(), cachedObject);
                    finishDuplicateRequests(cachedObject, redirectKey);
                } else if (!TextUtils.isEmpty(cachedObject.getDirPath())) {
                    cachedObject.data = mCacheManager.getCachedBytesFromDisk(cachedObject);
                    if (cachedObject.data != null && (cachedObject.data.length > 0 || cachedObject.getUrl().equalsIgnoreCase(mEndpointManager.getInitEndpoint().toString()))) {
                        bytesRequest.debug("cache found: " + cachedObject.getUrl());
                        ContentOptions options = bytesRequest.getContentOptions();
                        String requestedPath = null;
                        boolean forceMove = false;
                        if (options != null) {
                            requestedPath = options.requestedPath;
                            forceMove = options.forceMove;
                            cachedObject.setContentOptions(options);
                        }
                        String existingPath = cachedObject.getDirPath();
                        // The file is moved when a requested path is given and either differs from
                        // the current directory or forceMove is set. The move is started before
                        // the listener is called, and no callback listener is passed.
                        if (!TextUtils.isEmpty(requestedPath) &&
                                (!existingPath.equals(requestedPath) || forceMove)
                                ) {
                            bytesRequest.debug("moving: " + cachedObject.getUrl() + " to: " + requestedPath);
                            // Move request
                            mCacheManager.updateCache(cachedObject, requestedPath, null);
                        }
                        removeActiveRequest(redirectKey);
                        listener.onSuccess(redirectKey, cachedObject.isFromCache(), cachedObject);
                        finishDuplicateRequests(cachedObject, redirectKey);
                    } else {
                        // The entry is removed only if this exact request holds the active slot,
                        // and its listener is kept. onCacheError may delete the bad file and send
                        // the same request again through attemptDownload, which needs the
                        // listener.
                        if (getActiveRequest(redirectKey) == bytesRequest) removeActiveRequest(redirectKey, false);
                        onCacheError(bytesRequest, cachedObject, new ContentException(ContentException.Reason.CACHE_ERROR, TAG), listener);
                    }
                } else {
                    if (getActiveRequest(redirectKey) == bytesRequest) removeActiveRequest(redirectKey, false);
                    onCacheError(bytesRequest, cachedObject, new ContentException(ContentException.Reason.CACHE_ERROR, TAG), listener);
                }

            } else {
                // A null cache hit goes to onCacheError without a request-level cached object,
                // which ends in an INVALID_REQUEST failure.
                onCacheError(bytesRequest, null, new ContentException(ContentException.Reason.CACHE_ERROR, TAG), listener);
            }
        } catch (Throwable e) {
            onCacheError(bytesRequest, cachedObject, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), listener);
        }
    }

    // Called when the cache listener finds stale data and the device is online. Cancelling first
    // frees the URL and clears the active request's listeners. Marking the request cache-checked
    // stops download() from going back to the cache. attemptDownload then re-attaches the given
    // listener and goes to the network.
    protected void onCacheExpired(final BytesRequest bytesRequest, final CachedObject cachedObject, final Listeners.DownloadListener listener) {
        try {
            cancelDownload(bytesRequest.getUrl());
            bytesRequest.setCacheChecked(true);
            attemptDownload(bytesRequest, listener);
        } catch (Throwable e) {
            onCacheError(bytesRequest, cachedObject, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), listener);
            removeActiveRequest(bytesRequest.getUrl());
        }
    }

    // With no earlier network error, or with retries used up, the miss is reported as
    // MISSING_CACHE. Otherwise the original network error is passed on, so onRequestFailed
    // classifies the failure by its real cause and not by the empty cache.
    protected void onCacheMissed(final BytesRequest request, final ContentException downloaderException, final Listeners.DownloadListener listener) {
        try {
            request.debug("cache missed: " + request.getUrl());
            if (downloaderException == null || request.getRetryCounter() >= request.getRetryLimit()) {
                onRequestFailed(request, new ContentException(ContentException.Reason.MISSING_CACHE, TAG), listener);
            } else {
                onRequestFailed(request, downloaderException, listener);
            }
        } catch (Throwable e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), listener);
        }
    }

    // Has three outcomes. With a request and a cached object, the bad cache file is deleted and
    // the request is attempted again, whether or not the delete succeeded. With a request but no
    // object, it calls itself with a null request. With no request, the active entry and
    // duplicates are cleared, the listener gets INVALID_REQUEST, and the error is reported.
    protected void onCacheError(final BytesRequest bytesRequest, final CachedObject cachedObject, ContentException ex, final Listeners.DownloadListener listener) {
        String debug = "cache error";
        String url = null;
        try {
            if (bytesRequest != null) {
                url = bytesRequest.getUrl();
                if (cachedObject != null) {
                    url = cachedObject.getUrl();
                    debug += ": " + url;
                    ICacheManager.CacheDaoListener daoListener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(final CachedObject cachedObject) {
                            try {
                                attemptDownload(bytesRequest, listener); // Hopefully caches fine second time round, if not file system issue, game over
                            } catch (Throwable e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                                // If the re-attempt throws, this method is called again with a
                                // null request, so that exception ends in the INVALID_REQUEST path
                                // and is not retried.
                                onCacheError(null, cachedObject, ce, listener);
                            }
                        }

                        @Override
                        public void failure(final String url, ContentException ex) {
                            try {
                                attemptDownload(bytesRequest, listener); // Hopefully caches fine second time round, if not file system issue, game over
                            } catch (Throwable e) {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                                onCacheError(null, cachedObject, ce, listener);
                            }
                        }
                    };

                    mCacheManager.deleteCachedFile(url, daoListener); // Lets delete cache and try again, when new call comes in should cache fine.
                } else {
                    debug += ": " + url;
                    // In this call the cachedObject is null, so the nested call reports
                    // INVALID_REQUEST with a null URL, and no active or duplicate entry matches
                    // it.
                    onCacheError(null, cachedObject, new ContentException(ContentException.Reason.CACHE_ERROR, TAG), listener);
                }

            } else {
                ContentException ce = new ContentException(ContentException.Reason.INVALID_REQUEST, TAG);
                if (cachedObject != null)
                    url = cachedObject.getUrl();
                removeActiveRequest(url);
                finishDuplicateRequests(cachedObject, url);
                if (listener != null)
                    listener.onFailure(url, ContentException.Reason.INVALID_REQUEST);

                if (bytesRequest != null)
                    bytesRequest.debug(debug);

                // When no exception was passed in, the INVALID_REQUEST exception is reported once,
                // below. When one was passed in, both are reported.
                if (ex == null) {
                    ex = ce;
                } else {
                    ReaderManager.reportError(ce);
                }
            }

            if (ex != null)
                ReaderManager.reportError(ex);
        } catch (Throwable e) {
            // If handling the error throws, the request is ended directly: the active entry and
            // duplicates are cleared, and the listener gets EXCEPTION.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            removeActiveRequest(url);
            finishDuplicateRequests(cachedObject, url);
            if (listener != null)
                listener.onFailure(url, ce.getError());

            if (bytesRequest != null)
                bytesRequest.debug(debug);

            ReaderManager.reportError(ce);
        }
    }

    // Builds the listener that decides what happens after a cache lookup. A hit that has expired,
    // while the device is online, with content not marked unavailable, goes to the network through
    // onCacheExpired. Any other hit is served by onCacheFound. A miss goes to onCacheMissed. Both
    // callbacks mark the request cache-checked first, which keeps download() from reading the
    // cache again. This method returns null only if building the listener throws.
    protected ICacheManager.CacheDaoListener getCacheListener(final BytesRequest request, final ContentException downloaderException, final Listeners.DownloadListener listener) {
        try {
            return new ICacheManager.CacheDaoListener() {
                @Override
                public void success(final CachedObject cachedObject) {
                    try {
                        request.setCacheChecked(true);

                        long requestLastUpdated = request.getContentOptions().lastModified;

                        boolean isContentUnavailable = (downloaderException != null && downloaderException.getError() == DownloadErrorHolder.DownloadError.CONTENT_UNAVAILABLE);

                        // The device counts as online only if it has a connection and the error
                        // that led here was not itself a connection error.
                        boolean isConnected = (NetworkUtils.isConnected(mApplication) && (downloaderException == null || (downloaderException.getError() != ContentException.Reason.CONNECTION_ERROR && downloaderException.getError() != DownloadErrorHolder.DownloadError.NO_CONNECTION)));
                        // Data counts as stale if the cache says it has expired, or if the request
                        // has a lastModified above 0 that is at least the cached one and the entry
                        // did not come from a zip. For example, a request at 200 against a cache
                        // at 150 counts as stale. A request lastModified of 0 never forces a
                        // refresh.
                        boolean hasExpired = (cachedObject.isExpired()) || (requestLastUpdated > 0 && requestLastUpdated >= cachedObject.lastModified && !cachedObject.isFromZip());

                        // We want to go online if our request timestamp is greater than or equal to that of our cache time.
                        boolean attemptNetwork = (isConnected && hasExpired && !isContentUnavailable);

                        if (attemptNetwork) {
                            onCacheExpired(request, cachedObject, listener);
                        } else {
                            onCacheFound(request, cachedObject, listener);
                        }
                    } catch (Throwable e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                        onCacheError(request, cachedObject, ce, listener);
                    }
                }

                @Override
                public void failure(final String url, ContentException ex) {
                    try {
                        request.setCacheChecked(true);
                        // The earlier network error is passed along, so a miss that follows a
                        // failed network attempt is judged by that failure.
                        onCacheMissed(request, downloaderException, listener);
                    } catch (Throwable e) {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                        onCacheError(request, null, ce, listener);
                    }
                }
            };
        } catch (Throwable e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), listener);
        }

        return null;
    }

    // Used for cache reads that do not follow a network error, such as after a HEAD response.
    protected ICacheManager.CacheDaoListener getCacheListener(final BytesRequest request, final Listeners.DownloadListener listener) {
        return getCacheListener(request, null, listener);
    }

    // "network_only" skips the cache read and goes straight to the listener's failure path. That
    // marks the request cache-checked and passes ex to onCacheMissed.
    protected void getCachedObject(final BytesRequest request, final ContentException ex, final Listeners.DownloadListener listener) {
        try {
            ICacheManager.CacheDaoListener cacheListener = getCacheListener(request, ex, listener);
            if (!request.getContentOptions().cacheStrategy.equals("network_only")) {
                mCacheManager.getCached(request, cacheListener);
            } else {
                cacheListener.failure(request.getUrl(), ex);
            }
        } catch (Throwable e) {
            onCacheError(request, null, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), listener);
        }
    }

    // Returns null for any stub that is not a ZipStubWithRequest, and also returns null if the
    // request lookup throws.
    protected Listeners.ManagedDownloadListener getBigFileDownloadProgressListener(ZipDownloadStub downloadStub) {
        try {
            if (downloadStub instanceof ZipStubWithRequest) {
                // zip download progress is reported through the request's listener
                return (Listeners.ManagedDownloadListener) ((ZipStubWithRequest) downloadStub).getRequest().getDownloaderListener();
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    @Override
    public SollarioDownloadManager getBigDownloadManager() {
        return mBigDownloadManager;
    }

    @Override
    public RequestQueueSingleton getRequestQueue() {
        return mRequestQueue;
    }
}
