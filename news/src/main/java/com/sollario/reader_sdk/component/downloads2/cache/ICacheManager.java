/*
 * Declares the cache operations. These cover adding a file already on disk under a url, looking
 * records up by key, url, etag or request, updating and deleting them, and reading their bytes
 * back. Most results arrive through a CacheDaoListener rather than a return value.
 */
package com.sollario.reader_sdk.component.downloads2.cache;

import com.sollario.reader_sdk.component.downloads2.request.BytesRequest;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.List;

/**
 * Keeps downloaded files on disk and their records in the cache database.
 */
public interface ICacheManager {

    /**
     * Callback of the asynchronous operations: success carries the record, failure carries the key
     * asked for and the error.
     */
    interface CacheDaoListener {
        void success(CachedObject cachedObject);

        void failure(String key, ContentException ex);
    }

    void updateCache(CachedObject object, String newDirectoryPath, String newFilename, CacheDaoListener listener);

    void updateCache(CachedObject object, String newDirectoryPath, CacheDaoListener listener);

    void addToCache(String cachedFileLocation, String url, CacheDaoListener listener);

    void addToCache(String cachedFileLocation, String url, String destinationDirectory, CacheDaoListener listener);

    void addToCache(String cachedFileLocation, String cacheFileName, String url, String destinationDirectory, CacheDaoListener listener);

    void addToCache(String cachedFileLocation, String cacheFileName, String url, String destinationDirectory, boolean isFromCache, boolean isPersistent, CacheDaoListener listener);

    void addToCache(CachedObject object, String url, CacheDaoListener cacheDaoListener);

    void getCached(BytesRequest request, CacheDaoListener listener);

    void getCached(BytesRequest request, String key, CacheDaoListener listener);

    /**
     * keyOrRemoteUrl takes either a cache key or the remote url; internalListener is a second
     * callback passed alongside listener.
     */
    void getCachedObject(String keyOrRemoteUrl, long lastModified, CacheDaoListener listener, CacheDaoListener internalListener);

    void getCachedObject(String keyOrRemoteUrl, CacheDaoListener listener, CacheDaoListener internalListener);

    void getCachedObject(String keyOrRemoteUrl, CacheDaoListener listener);

    void getCachedObjectByEtag(String eTagKey, CacheDaoListener listener);

    void getCachedObjectByUrl(String url, CacheDaoListener listener);

    void getCachedObjectByUrl(String url, long lastModified, CacheDaoListener listener);

    void getCachedObjectByKey(String key, CacheDaoListener listener);

    /**
     * Answers directly, without a listener, so callers get the path string at once.
     */
    String getFilePathFromKey(String keyOrRemoteUrl, String directoryPath);

    String getHashedName(String key);

    void deleteCachedFile(String key, CacheDaoListener listener);

    void deleteCachedDir(String pathInCache, CacheDaoListener listener);

    /**
     * allowDBCacheDelete is passed explicitly here, while the other two overloads leave it to the
     * implementation.
     */
    void deleteCachedDir(String pathInCache, List<String> omittedExistingFiles, CacheDaoListener listener, boolean allowDBCacheDelete);

    void deleteCachedDir(String pathInCache, List<String> omittedExistingFiles, CacheDaoListener listener);

    void deleteCachedRecordByKey(String key, CacheDaoListener listener);

    void updateCachedObject(CachedObject cachedObject, CacheDaoListener listener);

    byte[] getCachedBytesFromDisk(CachedObject cachedObject);

    /**
     * isFromZip matches the flag of the same name on CachedObject; the other overload takes a
     * record instead of a location and flag.
     */
    byte[] getCachedBytesFromDisk(String fileLocation, boolean isFromZip);

    /**
     * Reports through a SimpleResult of Boolean rather than a CacheDaoListener.
     */
    void dbCleanup(Listeners.SimpleResult<Boolean> resultListener);
}
