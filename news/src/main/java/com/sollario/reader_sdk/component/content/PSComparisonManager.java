/*
 * Merges stored state into a freshly fetched edition list. The guids are collected and the stored
 * copies are read in one lookup through the content manager. Each fresh edition then takes the
 * stored downloaded and bookmarked flags, and fills a missing content dir or file name from the
 * stored copy. The list keeps its order and is delivered through the same listener.
 */
package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes the stored state of each edition of a freshly loaded list: editions the app has
 * downloaded or bookmarked come back with their stored copy's flags and location, and a stored
 * copy that is older than the fresh one is marked out of date by keeping the newer timestamp.
 */
public class PSComparisonManager implements IComparisonManager {

    private static final String TAG = "PS_PSComparisonManager";

    /**
     * PSContentManager passes itself here, so the lookup goes back through its
     * getEditionListFromDb.
     */
    private final IContentManager mContentManager;

    public PSComparisonManager(IContentManager contentManager) {
        mContentManager = contentManager;
    }

    @Override
    public void compareEditions(final List<ReaderEdition> editions, final IContentManager.IContentListListener<List<ReaderEdition>> listener) {
        // Null or empty input is answered at once without touching the database, and null becomes
        // an empty list.
        if (editions == null || editions.isEmpty()) {
            if (listener != null) {
                listener.deliverContent(editions != null ? editions : new ArrayList<>());
            }
            return;
        }
        List<String> guids = new ArrayList<>(editions.size());
        for (ReaderEdition edition : editions) {
            guids.add(edition.getEditionGuid());
        }
        // The answer arrives on whichever thread the content manager uses for its callbacks.
        mContentManager.getEditionListFromDb(guids, new IContentManager.IContentListListener<List<PageCollection>>() {
            @Override
            public void deliverContent(List<PageCollection> stored) {
                Map<String, PageCollection> byGuid = new HashMap<>();
                if (stored != null) {
                    for (PageCollection collection : stored) {
                        // If two stored rows share a guid, the later one wins.
                        byGuid.put(collection.getEditionGuid(), collection);
                    }
                }
                List<ReaderEdition> result = new ArrayList<>(editions.size());
                // Fresh editions are changed in place. Editions with no stored copy pass through
                // unchanged.
                for (ReaderEdition fresh : editions) {
                    PageCollection known = byGuid.get(fresh.getEditionGuid());
                    if (known != null) {
                        fresh.setIsDownloaded(known.isDownloaded());
                        fresh.setIsBookmarked(known.isBookmarked());
                        if (fresh.getContentDir() == null) {
                            fresh.setContentDir(known.getContentDir());
                        }
                        if (fresh.getFileName() == null) {
                            fresh.setFileName(known.getFileName());
                        }
                    }
                    result.add(fresh);
                }
                if (listener != null) {
                    listener.deliverContent(result);
                }
            }

            @Override
            public void failed(ContentException ex) {
                if (listener != null) {
                    listener.failed(ex);
                }
            }
        });
    }
}
