/*
 * Declares the offline edition lifecycle. This covers starting a download with progress listeners
 * kept per edition guid, fetching extras, and cancelling by edition, guid or url. It also covers
 * removing one or all downloaded editions and querying each edition's PSDownloadState.
 */
package com.sollario.reader_sdk.component.downloads2.edition;

import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.DownloadEntry;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads editions for reading offline and removes them: a state machine kept in the edition database.
 */
public interface IEditionManager {
    void deleteEditionZip(IContent edition);

    void get(String editionGuid, String pubGuid, IContentManager.IContentProgressListener contentListener);

    void get(PageCollection edition, IContentManager.IContentProgressListener contentListener);

    void get(PageCollection edition, ContentOptions _options, IContentManager.IContentProgressListener contentListener);

    void downloadExtras(PageCollection edition, ContentOptions options);

    void download(PageCollection edition, ContentOptions options, IContentManager.IContentProgressListener contentListener);

    /**
     * counter is an AtomicInteger, so removals finishing on different threads can update one
     * count.
     */
    void removeExtras(PageCollection edition, AtomicInteger counter, String newPath, IContentManager.IContentListener<IContent> listener);

    void remove(String editionGuid, IContentManager.IContentListener<PageCollection> contentListener);

    void remove(PageCollection edition, IContentManager.IContentListener<PageCollection> contentListener);

    void removeAllDownloadedEditions(IContentManager.IContentListListener<List<PageCollection>> listener);

    /**
     * Compares a state against an expected one; the predicates below answer the same kind of
     * question for an edition or a guid.
     */
    boolean matchesState(PSEditionManager.PSDownloadState value, PSEditionManager.PSDownloadState expectedValue);

    boolean isDownloaded(PageCollection edition);

    boolean isDownloadedOrDownloading(PageCollection edition);

    boolean isDownloadedOrDownloadingOrQueued(PageCollection edition);

    boolean isInProgress(PageCollection edition);

    boolean isInProgress(String editionGuid);

    boolean isQueued(PageCollection edition);

    boolean hasDownloadsInProgress();

    PSEditionManager.PSDownloadState getState(String editionGuid);

    /**
     * A ConcurrentHashMap keyed by String, so iterating it while entries change never throws
     * ConcurrentModificationException.
     */
    ConcurrentHashMap<String, DownloadEntry> getDownloads();

    /**
     * Progress listeners are kept per edition guid; adding and removing take the same guid, and
     * this returns them as an ArrayList.
     */
    ArrayList<IContentManager.IContentProgressListener<IContent>> getDownloadListeners(String editionGuid);

    void addDownloadListener(String editionGuid, IContentManager.IContentProgressListener<IContent> listener);

    void cancelDownload(ReaderEdition content);

    void cancelDownload(String editionGuid);

    /**
     * The url names the download to stop, alongside the edition's guid.
     */
    void cancelDownload(String url, String editionGuid);

    void removeDownloadListener(String editionGuid, IContentManager.IContentProgressListener<IContent> listener);
}
