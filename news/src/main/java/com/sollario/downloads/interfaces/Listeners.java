package com.sollario.downloads.interfaces;

import com.android.volley.Cache;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.httputils.DownloaderException;

/**
 * Callbacks of the download layer.
 */
public class Listeners {

    /**
     * A request for one resource; the result comes with its cache entry.
     */
    public interface DownloadListener {
        void onSuccess(String url, boolean fromCache, Cache.Entry entry);

        void onFailure(String url, BaseError error);

        void onAddedToDownloadQueue();
    }

    /**
     * A big download written to a file, with progress in percent.
     */
    public interface ManagedDownloadListener {
        void downloadComplete(long downloadId, String filePath, ZipDownloadStub stub);

        void downloadFailed(ZipDownloadStub stub, DownloaderException exception);

        void progressUpdate(int progress, ZipDownloadStub stub);
    }
}
