/*
 * EditionHashManager keeps one int per edition guid and page type in a ConcurrentHashMap.
 * hasChanged compares an edition against the stored int, updateHash overwrites it, and
 * removeHashesForEdition drops every page type of one guid at once.
 */
package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.component.object.content.PageCollection;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers a hash of each stored edition (per page type), so an edition that arrives unchanged
 * is not written again.
 */
public class EditionHashManager {

    private final Map<String, Integer> mHashes = new ConcurrentHashMap<>();

    private static String key(String editionGuid, String pageType) {
        // E.g. ("E1", "normal") gives "E1|normal"; a null guid becomes the text "null" through
        // string concatenation.
        return editionGuid + "|" + pageType;
    }

    private static int hash(PageCollection edition) {
        int hash = edition.hashCode();
        if (edition.getPages() != null) {
            // Mixes in the page list: 31 times the edition's hash plus the list's hash. With null
            // pages the edition's hash alone is used.
            hash = 31 * hash + edition.getPages().hashCode();
        }
        return hash;
    }

    public boolean hasChanged(String editionGuid, String pageType, PageCollection edition) {
        Integer known = mHashes.get(key(editionGuid, pageType));
        // A missing entry counts as changed; the stored Integer is unboxed, so the comparison is
        // by value.
        return known == null || known != hash(edition);
    }

    public void updateHash(String editionGuid, String pageType, PageCollection edition) {
        mHashes.put(key(editionGuid, pageType), hash(edition));
    }

    public void removeHashesForEdition(String editionGuid) {
        // The prefix includes the separator, so removing "E1" keeps "E10|normal".
        String prefix = editionGuid + "|";
        Iterator<String> keys = mHashes.keySet().iterator();
        while (keys.hasNext()) {
            if (keys.next().startsWith(prefix)) {
                keys.remove();
            }
        }
    }
}
