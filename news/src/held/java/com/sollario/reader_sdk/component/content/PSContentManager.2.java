package com.sollario.reader_sdk.component.content;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.components.DownloadErrorHolder;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.httputils.DownloaderException;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.listener.BaseListener;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.SearchResult;
import com.sollario.reader_sdk.component.object.content.SearchResults;
import com.sollario.reader_sdk.component.object.content.ZipContent;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.content.SearchResultsParser;
import com.sollario.reader_sdk.component.threading.PSThreadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * This class handles the various types of content downloads (volley, zips, etc.)
 */
public class PSContentManager extends BaseManager implements IContentManager
{
    private static final String TAG;

    /**
     * Handler on which all listener-map changes are posted, so that they run one after another.
     */
    protected Handler mListenerHandler;
    /**
     * Listeners waiting on each in-flight request, keyed by request identifier (URL or content
     * id). The map itself is the lock for every read and write.
     */
    private HashMap<String, ArrayList<IContentListener>> mContentListeners;

    private IDownloadsManager mDownloadsManager;
    private ICacheManager mCacheManager;
    private IEndpointManager mEndpointManager;
    private IParserManager mParserManager;
    private final LruContent mLruContent;

    /**
     * Returns the bytes for a URL from the in-memory LRU if present, otherwise downloads them. All
     * of the work runs on a PSThreadManager thread, so the caller is never blocked.
     */
    @Override
    public void getBytesFromUrl(final String url, final ContentOptions options, final IContentListener<ByteContent> internalContentListener)
    {
        try
        {
            PSThreadManager.getInstance().submit(() -> {
                IContent contentFromLru = mLruContent.getContent(url, options);
                if (contentFromLru instanceof ByteContent)
                {
                    Log.d(TAG, "lru: " + url);
                    // On an LRU hit the caller's listener was never added to the shared list, so
                    // it is handed the content directly. Then any listeners already waiting on
                    // this URL are notified as well.
                    if (internalContentListener != null)
                    {
                        internalContentListener.deliverContent((ByteContent) contentFromLru);
                    }
                    notifyContentListeners(url, contentFromLru, null);
                }
                else
                {
                    Listeners.DownloadListener downloadListener = new Listeners.DownloadListener()
                    {
                        @Override
                        public void onSuccess(String url, boolean isCache, Cache.Entry cacheEntry)
                        {
                            try
                            {
                                ByteContent pContent = new ByteContent(cacheEntry);
                                if (cacheEntry instanceof CachedObject)
                                {
                                    CachedObject pCachedObject = (CachedObject) cacheEntry;
                                    // check from zip
                                    boolean isFromZip = pCachedObject.isFromZip();
                                    // store freshly downloaded data in the requested path
                                    if (!isCache && !isFromZip && !TextUtils.isEmpty(options.requestedPath) && cacheEntry.data != null)
                                    {
                                        mCacheManager.addToCache(options.requestedPath, url, null);
                                    }
                                }
                                // The LRU is filled before listeners are notified, so a request
                                // made from inside a listener callback finds the content in
                                // memory.
                                mLruContent.putSafely(url, pContent);
                                notifyContentListeners(url, pContent, this);
                            }
                            catch (Throwable t)
                            {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                                notifyContentListeners(url, ce, this);
                                ReaderManager.reportError(ce);
                            }
                        }

                        @Override
                        public void onFailure(String url, BaseError error)
                        {
                            try
                            {
                                ContentException contentException = new ContentException(error, TAG);
                                // The params always carry arg_url. arg_error is added only when
                                // the error exposes a non-null VolleyError.
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("arg_url", url);
                                if (error instanceof DownloadErrorHolder.DownloadError)
                                {
                                    VolleyError volleyError = ((DownloadErrorHolder.DownloadError) error).getVolleyError();
                                    if (volleyError != null)
                                    {
                                        hashMap.put("arg_error", volleyError);
                                    }
                                }
                                else if (error instanceof ContentException.Reason)
                                {
                                    VolleyError volleyError = ((ContentException.Reason) error).getVolleyError();
                                    if (volleyError != null)
                                    {
                                        hashMap.put("arg_error", volleyError);
                                    }
                                }
                                contentException.setParams(hashMap);
                                notifyContentListeners(url, contentException, this);
                            }
                            catch (Throwable t)
                            {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                                notifyContentListeners(url, ce, this);
                                ReaderManager.reportError(ce);
                            }
                        }

                        @Override
                        public void onAddedToDownloadQueue()
                        {

                        }
                    };
                    addToContentListeners(url, internalContentListener, deliverResult -> {
                        try
                        {
                            mDownloadsManager.download(mApplication, url, options, downloadListener);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                            notifyContentListeners(url, ce, null);
                            ReaderManager.reportError(ce);
                        }
                    });
                }
            }, "getBytesFromUrl " + url);
        }
        catch (Throwable t)
        {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
            notifyContentListeners(url, ce, null);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Downloads a zip with progress reporting. When it finishes, the file is copied out of the
     * download destination and delivered as ZipContent.
     */
    @Override
    public void getBytesFromUrl(final String url, final ContentOptions finalOptions, final IContentProgressListener<ZipContent> contentListener)
    {
        try
        {
            Listeners.ManagedDownloadListener downloadListener = new Listeners.ManagedDownloadListener()
            {
                @Override
                public void downloadComplete(long id, String destination, ZipDownloadStub zipDownloadStub)
                {
                    try (InputStream in = mApplication.getContentResolver().openInputStream(Uri.parse(destination)))
                    {
                        MimeTypeMap.getSingleton();
                        // getFileExtensionFromUrl returns the extension without a dot. For
                        // example, ".../issue.zip" gives "zip", so the output path is mFileName
                        // with "zip" appended directly.
                        String ext = MimeTypeMap.getFileExtensionFromUrl(zipDownloadStub.mZipUrl);
                        File outputFile = new File(zipDownloadStub.mFileName + ext);
                        // Any earlier file at this path is removed first, so the copy replaces it
                        // rather than mixing with old content.
                        if (outputFile.exists())
                        {
                            FileUtils.deleteQuietly(outputFile);
                        }
                        FileUtils.copyInputStreamToFile(in, outputFile);
                        // Failing to delete the temporary zip is only logged. The copied file is
                        // still delivered.
                        try
                        {
                            deleteTempZip(id, null);
                        }
                        catch (Throwable e)
                        {
                            Log.e(TAG, "download id was null when attempting to delete the temporary zip", e);
                        }
                        ZipContent zipContent = new ZipContent(zipDownloadStub);
                        contentListener.deliverContent(zipContent);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void downloadFailed(ZipDownloadStub zipDownloadStub, DownloaderException e)
                {
                    Log.d(TAG, "Failed " + zipDownloadStub.mZipUrl);
                    contentListener.failed(new ContentException(TAG, e));
                }

                @Override
                public void progressUpdate(int i, ZipDownloadStub zipDownloadStub)
                {
                    Log.d(TAG, "Progress " + i + "% " + zipDownloadStub.mZipUrl);
                    contentListener.progressUpdate(zipDownloadStub.mZipUrl, i, PSEditionManager.PSDownloadState.DOWNLOADING);
                }
            };

            addToContentListeners(url, contentListener, deliverResult -> {
                // Only the first request for this URL starts the download. Duplicates stay
                // registered and receive the result of the one already running.
                if (deliverResult)
                {
                    mDownloadsManager.downloadWithProgress(url, finalOptions, downloadListener);
                }
                else
                {
                    Log.i(TAG, "duplicate download with progress: " + url);
                }
            });
        }
        catch (Exception e)
        {
            onError(null, e, contentListener);
        }
    }

    /**
     * Uses default ContentOptions for the request.
     */
    @Override
    public void getFeed(final String url, final IContentListener<Feed> internalContentListener)
    {
        try
        {
            getFeed(url, new ContentOptions(), internalContentListener);
        }
        catch (Throwable t)
        {
            onError(null, t, internalContentListener);
        }
    }

    /**
     * Fetches a feed, preferring the LRU copy. A miss joins or starts the shared download for
     * feedEndpoint.
     */
    @Override
    public void getFeed(final String feedEndpoint, final ContentOptions options, final IContentListener<Feed> internalContentListener)
    {
        PSThreadManager.getInstance().submit(()-> {
            try
            {
                Listeners.DownloadListener downloadListener = new Listeners.DownloadListener()
                {
                    @Override
                    public void onSuccess(String url, boolean isCache, Cache.Entry cacheEntry)
                    {
                        try
                        {
                            Feed pFeed = new Feed(cacheEntry);
                            notifyContentListeners(url, pFeed, this);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                            notifyContentListeners(url, ce, this);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void onFailure(String url, BaseError error)
                    {
                        try
                        {
                            // The queued download for this URL is cancelled before the failure
                            // goes out to waiting listeners.
                            mDownloadsManager.cancelDownload(url);
                            ContentException ce = new ContentException(error, TAG);
                            notifyContentListeners(url, ce, this);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                            notifyContentListeners(url, ce, this);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void onAddedToDownloadQueue()
                    {

                    }
                };
                IContent contentFromLru = mLruContent.getContent(feedEndpoint, options);
                if (contentFromLru instanceof Feed)
                {
                    Log.d(TAG, "lru: " + feedEndpoint);
                    // As with bytes, an LRU hit bypasses the listener list, so the caller is
                    // served directly and existing waiters are also notified.
                    if (internalContentListener != null)
                    {
                        internalContentListener.deliverContent((Feed) contentFromLru);
                    }
                    notifyContentListeners(feedEndpoint, contentFromLru, null);
                }
                else
                {
                    addToContentListeners(feedEndpoint, internalContentListener, deliverResult -> {
                        try
                        {
                            mDownloadsManager.download(mApplication, feedEndpoint, options, downloadListener);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                            notifyContentListeners(feedEndpoint, ce, null);
                            ReaderManager.reportError(ce);
                        }
                    });
                }
            }
            catch (Throwable t)
            {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                notifyContentListeners(feedEndpoint, ce, null);
                ReaderManager.reportError(ce);
            }
        }, "getFeed " + feedEndpoint);
    }

    /**
     * Registers a listener under a request identifier so concurrent requests for the same
     * identifier share one download. Only the first listener for an identifier gets
     * deliverResult(true), which tells the caller to start the download. Later callers get false
     * and only wait to be notified.
     */
    @Override
    public void addToContentListeners(final String requestIdentifier, final IContentListener contentListener, final IAddListener deliverResult)
    {
        try
        {
            // The change runs on mListenerHandler's thread, so adds and removes happen one at a
            // time in the order they were posted. The synchronized block also guards against
            // readers such as getDownloadListener on other threads.
            mListenerHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        boolean deliver = false;
                        if (mContentListeners != null)
                        {
                            synchronized (mContentListeners)
                            {
                                ArrayList<IContentListener> listeners = mContentListeners.get(requestIdentifier);
                                if (listeners == null)
                                {
                                    // No entry yet means no download is running for this
                                    // identifier, so this caller becomes the one that starts it.
                                    deliver = true;
                                    listeners = new ArrayList<>();
                                }
                                listeners.add(contentListener);
                                mContentListeners.put(requestIdentifier, listeners);
                                Log.d(TAG, "addToDownloadListeners: " + listeners.size() + "   " + requestIdentifier);
                                Log.d(TAG, "addToDownloadListeners: " + mContentListeners.size());
                            }
                        }
                        // This is always called, even when the map is null. In that case deliver
                        // stays false, so a caller that checks the flag starts nothing.
                        deliverResult.deliverResult(deliver);
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, contentListener);
                    }
                }
            });
        }
        catch (Throwable t)
        {
            onError(null, t, contentListener);
        }
    }

    /**
     * Removes one listener, or every listener for the identifier when contentListener is null. The
     * change is posted to mListenerHandler like the adds, so it is applied after any add posted
     * earlier.
     */
    protected void removeContentListener(final String requestIdentifier, final Object contentListener)
    {
        try
        {
            mListenerHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (mContentListeners != null)
                        {
                            synchronized (mContentListeners)
                            {
                                ArrayList<IContentListener> listeners = mContentListeners.get(requestIdentifier);
                                if (listeners != null)
                                {
                                    if (contentListener == null)
                                    {
                                        listeners.clear();
                                    }
                                    else
                                    {
                                        listeners.remove(contentListener);
                                    }
                                    Log.d(TAG, "removeContentListener: " + listeners.size() + "   " + requestIdentifier);
                                }
                                // An empty list is dropped from the map. This way the next
                                // addToContentListeners for this identifier sees no entry and
                                // starts a new download.
                                if (listeners == null || listeners.isEmpty())
                                {
                                    mContentListeners.remove(requestIdentifier);
                                }
                                Log.d(TAG, "removeContentListener: " + mContentListeners.size());
                            }
                        }
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, null);
                    }
                }
            });
        }
        catch (Throwable t)
        {
            onError(null, t, null);
        }
    }

    /**
     * Returns the first listener registered for the identifier, which is the one whose request
     * started the download. The contentListener argument is not used.
     */
    protected IContentListener getDownloadListener(String requestIdentifier, final Object contentListener)
    {
        try
        {
            if (mContentListeners != null)
            {
                synchronized (mContentListeners)
                {
                    ArrayList<IContentListener> listeners = mContentListeners.get(requestIdentifier);
                    if (listeners != null)
                    {
                        return listeners.get(0);
                    }
                }
            }
        }
        catch (Throwable t)
        {
            onError(null, t, null);
        }
        return null;
    }

    /**
     * Returns the live list held in the map, not a copy, or null when nothing is registered for
     * the identifier.
     */
    protected ArrayList<IContentListener> getDownloadListeners(String requestIdentifier)
    {
        try
        {
            return mContentListeners.get(requestIdentifier);
        }
        catch (Exception e)
        {
            onError(null, e, null);
        }
        return null;
    }

    /**
     * Wraps any throwable as a ContentException with Reason.EXCEPTION and routes it through
     * onContentError.
     */
    public void onError(final IContent content, final Throwable t, final BaseListener contentListener)
    {
        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
        onContentError(content, e, contentListener);
    }

    /**
     * When content is given, listeners are notified under both its id and its URL, since requests
     * may be keyed by either. Otherwise only the passed listener is told. The error is reported in
     * every case.
     */
    public void onContentError(final IContent content, final ContentException e, final BaseListener contentListener)
    {
        if (content != null)
        {
            notifyContentListeners(content.getId(), e, null);
            notifyContentListeners(content.getUrl(), e, null);
        }
        else if (contentListener != null)
        {
            contentListener.failed(e);
        }
        ReaderManager.reportError(e);
    }

    /**
     * Builds the search endpoint from the query, guid and edition flag, then delegates to the
     * endpoint-based overload.
     */
    @Override
    public void getSearchResults(final String query, final String guid, final boolean isEdition, final IContentListListener<List<SearchResult>> contentListener)
    {
        try
        {
            getSearchResults(mEndpointManager.getSearchEndpoint(query, guid, isEdition).toString(), contentListener);
        }
        catch (Throwable t)
        {
            onError(null, t, contentListener);
        }
    }

    /**
     * Search results are fetched as a feed into the "search" temp dir with the "prefer_network"
     * strategy, then parsed into a list of SearchResult.
     */
    @Override
    public void getSearchResults(String searchEndpoint, final IContentListListener<List<SearchResult>> contentListener)
    {
        try
        {
            Log.w(TAG, "Search: " + searchEndpoint);
            ContentOptions requestOptions = new ContentOptions();
            requestOptions.requestedPath = ReaderManagerInstance.getInstance().getPathManager().getTempDirFor("search");
            requestOptions.cacheStrategy = "prefer_network";
            getFeed(searchEndpoint, requestOptions, new IContentListener<Feed>()
            {
                @Override
                public void deliverContent(final Feed content)
                {
                    try
                    {
                        // A null or empty feed body and a parse result that is not SearchResults
                        // both fail with PARSE_FAILED. A null contentListener gets nothing.
                        if (content != null && !TextUtils.isEmpty(content.getContent()))
                        {
                            Object parseable = mParserManager.parse(new SearchResultsParser(), content.getContent(), null);
                            if (parseable instanceof SearchResults)
                            {
                                SearchResults results = (SearchResults) parseable;
                                if (contentListener != null)
                                {
                                    contentListener.deliverContent(results.results);
                                }
                            }
                            else if (contentListener != null)
                            {
                                contentListener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                            }
                        }
                        else if (contentListener != null)
                        {
                            contentListener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                        }
                    }
                    catch (Throwable t)
                    {
                        PSContentManager.this.onError(null, t, contentListener);
                    }
                }

                @Override
                public void failed(final ContentException e)
                {
                    try
                    {
                        if (contentListener != null)
                        {
                            contentListener.failed(e);
                        }
                    }
                    catch (Throwable t)
                    {
                        PSContentManager.this.onError(null, t, contentListener);
                    }
                }
            });
        }
        catch (Throwable t)
        {
            onError(null, t, contentListener);
        }
    }

    /**
     * Delegates with null options.
     */
    @Override
    public void getZip(String url, final IContentProgressListener contentListener)
    {
        try
        {
            getZip(url, null, contentListener);
        }
        catch (Throwable t)
        {
            onError(null, t, contentListener);
        }
    }

}
