package com.news.sollario;

import android.content.Context;

import com.lorsavan.utils.Logger;
import com.news.R;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to manage downloading edition.
 */
public final class Download {

    /**
     * The downloader implementation.
     */
    private final IEditionManager downloader;

    /**
     * List of download listeners to notify.
     */
    private final List<DownloadListener> listeners = new ArrayList<>();

    /**
     * Holds at most one callback, and it runs before the listeners on completion.
     */
    private OnComplete onComplete;

    Download(IEditionManager downloader) {
        this.downloader = downloader;
    }

    /**
     * Starts fetching the edition. The notification title is the string resource filled with the
     * edition name. Returns this so subscribe and whenComplete can be chained.
     */
    Download download(Context context, PageCollection edition) {
        ContentOptions options = new ContentOptions();
        options.downloadTitle = context.getString(R.string.downloading_edition, edition.getName());

        downloader.get(edition, options, new IContentManager.IContentProgressListener() {

            @Override
            public synchronized void progressUpdate(String key, int progress,
                                                    PSEditionManager.PSDownloadState psDownloadState) {
                Logger.d("Progress: %d", progress);
                synchronized (Download.this) {
                    for (DownloadListener listener : listeners) {
                        listener.onDownloadProgress(progress);
                    }
                }
            }

            @Override
            public synchronized void deliverContent(IContent iContent) {
                Logger.d("Complete.");
                // The delivered content is cast to ReaderEdition, so any other type throws
                // ClassCastException here.
                complete((ReaderEdition) iContent, true);
            }

            @Override
            public synchronized void failed(ContentException e) {
                Logger.d("Failed: " + e);
                // On failure the listeners receive a null edition with isSuccess false.
                complete(null, false);
            }

            // Ordering matters here: the callback runs first, then every listener gets the result.
            // The list is then emptied, so each listener hears at most one completion. Later
            // progress reaches nobody unless a listener subscribes again.
            private void complete(ReaderEdition edition, boolean isSuccess) {
                if (onComplete != null) {
                    onComplete.onComplete();
                }

                synchronized (Download.this) {
                    for (DownloadListener listener : listeners) {
                        listener.onDownloadComplete(edition, isSuccess);
                    }

                    listeners.clear();
                }
            }

        });

        return this;
    }

    /**
     * Subscribe to receive updates on the Download.
     *
     * @param listener Listener to be notified.
     */
    public synchronized Download subscribe(DownloadListener listener) {
        // Duplicates are checked with equals, so a listener added twice still gets only one
        // callback per event.
        if (!listeners.contains(listener)) listeners.add(listener);
        return this;
    }

    /**
     * Called after download is complete whether failed or succeeded.
     */
    Download whenComplete(OnComplete onComplete) {
        // Replaces any earlier callback, and passing null removes it.
        this.onComplete = onComplete;
        return this;
    }

    /**
     * Interface definition for a callback to be invoked after download.
     */
    public interface OnComplete {
        void onComplete();
    }

    /**
     * Callbacks invoked on download state changes.
     */
    public static abstract class DownloadListener {
        /**
         * Called as download progresses.
         *
         * @param progress download progress
         */
        protected void onDownloadProgress(int progress) {}

        /**
         * Triggered after download completes.
         *
         * @param edition   PageCollection or null if failed.
         * @param isSuccess Boolean show if this call was successful.
         */
        protected abstract void onDownloadComplete(PageCollection edition, boolean isSuccess);
    }
}
