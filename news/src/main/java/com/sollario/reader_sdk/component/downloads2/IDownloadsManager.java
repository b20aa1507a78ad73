/*
 * Declares the download entry points. Byte downloads take a BytesRequest or a url with options,
 * progress downloads take a ProgressRequest or a url, and cancellation works by tag. It also gives
 * access to the request queue and the big download manager behind them.
 */
package com.sollario.reader_sdk.component.downloads2;

import android.content.Context;

import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.downloads.components.DownloadStub;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.downloads.manager.SollarioDownloadManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.request.BytesRequest;
import com.sollario.reader_sdk.component.downloads2.request.GenericRequest;
import com.sollario.reader_sdk.component.downloads2.request.ProgressRequest;

/**
 * Downloads resources through the request queue (with the cache in front) and big files through
 * the big download manager.
 */
public interface IDownloadsManager {
    GenericRequest getActiveRequest(String url);

    void cancelDownload(String tag);

    /**
     * The flag decides whether the request's listener is dropped when it is cancelled; the
     * one-argument overload leaves that choice to the implementation.
     */
    void cancelDownload(String tag, boolean removeListener);

    DownloadStub queryBigDownloads(String edGuid);

    void download(Context context, BytesRequest bytesRequest, Listeners.DownloadListener downloadListener);

    void download(Context context, String url, ContentOptions options, Listeners.DownloadListener downloadListener);

    void downloadWithProgress(String url, ContentOptions options, Listeners.ManagedDownloadListener downloaderListener);

    /**
     * ProgressRequest's own deliverResponse does nothing, so its result reaches the caller through
     * the ManagedDownloadListener given here and not through Volley's delivery.
     */
    void downloadWithProgress(ProgressRequest request, Listeners.ManagedDownloadListener downloaderListener);

    SollarioDownloadManager getBigDownloadManager();

    RequestQueueSingleton getRequestQueue();
}
