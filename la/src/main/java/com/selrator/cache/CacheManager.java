/*
 * Declares a cache that maps an id to the list of cache keys it references, reads cached entries
 * as character streams by key, and marks ids as needing a refresh.
 */
package com.selrator.cache;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

public interface CacheManager {
    void addReferences(String id, List<String> list);

    void cleanUp();

    List<String> getReferences(String id);

    void markRefreshNeeded(String id);

    Reader read(String cacheKey) throws IOException;

    void removeReference(String id, String cacheKey);

    void removeReferences(String id);
}
