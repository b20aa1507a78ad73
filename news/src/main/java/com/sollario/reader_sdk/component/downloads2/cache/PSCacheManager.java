/*
 * Keeps files on disk in step with records in a cache database. It moves or registers cached
 * files, looks records up by url, etag or key, reads cached bytes back, and removes files,
 * directories and stale records. Much of the work runs in tasks handed to PSThreadManager, while
 * record deletion, directory sweeps, byte reads and dbCleanup run on the caller's thread. Results
 * go to a CacheDaoListener rather than a return value, and several overloads funnel into one
 * worker each: the addToCache forms build or fill a CachedObject for updateCache or the database.
 * The getCached lookups fall back from one lookup to another through wrapped listeners, and errors
 * are caught and sent to ReaderManager.reportError.
 */
package com.sollario.reader_sdk.component.downloads2.cache;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sollario.downloads.RequestQueueSingleton;
import com.sollario.downloads.cache.BufferedDiskBasedCache;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.request.BytesRequest;
import com.sollario.reader_sdk.component.listener.Listeners;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.db.CacheDatabase;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.MiscUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;

/**
 * All methods share the one CacheDatabase opened in the constructor. Records are matched by key,
 * hashed url, etag or file name, and the file a record names is found through its full path.
 */
public class PSCacheManager extends BaseManager implements ICacheManager {
    /**
     * Used as the log tag and as the source name on most ContentExceptions raised here.
     */
    private static final String TAG = "PS_PSCacheManager";

    /**
     * Holds the cache records this class reads and writes; it stays null if opening it fails in
     * the constructor.
     */
    private CacheDatabase mCacheDatabase;

    /**
     * The application and reader manager fields used here and by the path lookups come from
     * BaseManager.
     */
    public PSCacheManager(final IReaderManager readerManager) {
        super(readerManager);

        try {
            // Opening the database may throw; it is caught so a database error does not escape the
            // constructor, and it is only reported.
            mCacheDatabase = CacheDatabase.initDb(mApplication);
        } catch (Throwable ex) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(ex);
            ReaderManager.reportError(exception);
        }
    }


//Database


    /**
     * Moves the cached file into the given directory and updates its record in the cache database.
     *
     * @param object
     * @param newDirectoryPath
     * @param newFilename
     * @param listener
     */

    @Override
    public void updateCache(final CachedObject object, final String newDirectoryPath, final String newFilename, final CacheDaoListener listener) {
        // The move and record update run as one submitted task named after the object's current
        // path. The listener hears the outcome from inside the task, and errors thrown there are
        // reported rather than rethrown.
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            String fileNameToUse = newFilename;

            try {
                Uri uri = Uri.parse(Uri.decode(object.getFullPath()));
                File file = new File(uri.getPath());
                File directoryToStoreCachedFile = FileUtils.getFile(newDirectoryPath);
                File newFile;
                // With no new name given, the file is named by hashing the object's key, the same
                // name getFilePathFromKey builds for that key.
                if (TextUtils.isEmpty(newFilename)) {
                    fileNameToUse = getHashedName(object.getKey());
                }
                newFile = FileUtils.getFile(directoryToStoreCachedFile, fileNameToUse);

                //explicitly make sure directory exists
                if (!directoryToStoreCachedFile.exists()) {
                    directoryToStoreCachedFile.mkdirs();
                }

                try {
                    // An equal path means the file is already in place, so only the record is
                    // checked; a different path means a move.
                    if (!newFile.getPath().equals(file.getPath())) {

                        if (file.exists()) {
                            if (newFile.exists()) {
                                // FileUtils.moveFile refuses an existing destination, so an older
                                // file with the target name is removed first and the source
                                // replaces it.
                                FileUtils.deleteQuietly(newFile);
                            }

                            FileUtils.moveFile(file, newFile);

                        } else {
                            //file might have already been moved
                            if(object.isFromZip() && newFile.exists()) {
                                // A missing source with the target present counts as done only for
                                // isFromZip objects; the code then falls through and still
                                // rewrites the record below.
                                Log.d(TAG, "updateCache: file was already moved: " + file.getCanonicalPath() + ", url: " + object.getKey());
                            }
                            else {
                                // Any other missing source ends the task with CACHE_ERROR and
                                // leaves the database unchanged.
                                if (listener != null) {
                                    listener.failure(object.getKey(), new ContentException(ContentException.Reason.CACHE_ERROR));
                                }
                                return;
                            }
                        }

                        //reset dir for db record
                        object.setDirPath(FilenameUtils.getPrefix(newDirectoryPath) + FilenameUtils.getPath(newDirectoryPath.endsWith("/") ? newDirectoryPath : newDirectoryPath + "/"));
                        // The directory stored just above is forced to end in a separator before
                        // FilenameUtils splits it, so the last folder is not taken for a file
                        // name: /data/cache/x becomes prefix / plus data/cache/x/, giving
                        // /data/cache/x/, where without the slash getPath would give data/cache/
                        // only. The file name then matches the moved file.
                        object.setFilename(fileNameToUse);
                        // The listener hears success only after the new location has been saved.
                        mCacheDatabase.cacheDao().upsert(object);

                        if (listener != null) {
                            listener.success(object);
                        }
                    } else {
                        // No move is needed. An existing file only gets a record if none is stored
                        // under its key, and an existing record is left untouched.
                        if (file.exists()) {
                            if (mCacheDatabase.cacheDao().getCachedObjectByKey(object.getKey()) == null) {
                                //save record
                                mCacheDatabase.cacheDao().upsert(object);
                            }
                            if (listener != null) {
                                listener.success(object);
                            }
                        } else {
                            // The file is gone from its expected place, yet success is still sent
                            // if a record exists for the key. The caller's own object is passed
                            // on, and it names a path with no file.
                            CachedObject obj = mCacheDatabase.cacheDao().getCachedObjectByKey(object.getKey());

                            if (obj != null) {
                                if (listener != null) {
                                    listener.success(object);
                                }
                            } else {
                                if (listener != null) {
                                    listener.failure(object.getKey(), new ContentException(ContentException.Reason.CACHE_ERROR));
                                }
                            }
                        }
                    }
                } catch (FileNotFoundException ex) {
                    // Missing-file failures carry the canonical source path and the key in the
                    // message text, instead of the bare key sent on other failures.
                    if (listener != null) {
                        listener.failure("File: " + file.getCanonicalPath() + " not found, tried with: " + object.getKey(), new ContentException(ContentException.Reason.FILE_NOT_FOUND, TAG, ex));
                    }
                } catch (IOException ex) {
                    if (listener != null) {
                        listener.failure(object.getKey(), new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                    } else {
                        // With no listener, IO errors are reported only when PSUtils.isDebug() is
                        // true and are otherwise dropped.
                        if (PSUtils.isDebug()) {
                            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            exception.setInternalException(ex);
                            ReaderManager.reportError(exception);
                        }
                    }
                }
            } catch (Throwable ex) {
                // Anything not caught above, database errors included, is reported, but the
                // listener is not called.
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(ex);
                ReaderManager.reportError(exception);
            }
        }, "updateCache" + object.getFullPath());
    }

    /**
     * Updates the cache and also physically moves the cached file
     *
     * @param object
     * @param newDirectoryPath
     * @param listener
     */
    @Override
    public void updateCache(final CachedObject object, final String newDirectoryPath, final CacheDaoListener listener) {
        // Passes a null file name, so a moved file is named by hashing the object's key. The try
        // guards only the hand-off, since the work itself runs in the task.
        try {
            updateCache(object, newDirectoryPath, null, listener);
        } catch (Throwable ex) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(ex);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Adds the file to the cache, keeping it in its current directory.
     *
     * @param cachedFileLocation
     * @param url
     * @param listener
     */
    @Override
    public void addToCache(String cachedFileLocation, String url, CacheDaoListener listener) {
        // The file name given is the SHA-1 of the url's cache key bytes, taken through MiscUtils
        // rather than getHashedName. The destination is the same directory passed as the current
        // location.
        this.addToCache(cachedFileLocation, MiscUtils.toSHA1(PSUtils.getCacheKey(url).getBytes()), url, cachedFileLocation, listener);
    }

    @Override
    public void addToCache(String cachedFileLocation, String url, String destinationDirectory, CacheDaoListener listener) {
        // Same naming as above, but the file goes to destinationDirectory through updateCache.
        this.addToCache(cachedFileLocation, MiscUtils.toSHA1(PSUtils.getCacheKey(url).getBytes()), url, destinationDirectory, listener);
    }

    @Override
    public void addToCache(String cachedFileLocation, String cacheFileName, String url, String destinationDirectory, CacheDaoListener listener) {
        // Defaults mark the object as served from cache and as persistent.
        addToCache(cachedFileLocation, cacheFileName, url, destinationDirectory, true, true, listener);
    }

    @Override
    public void addToCache(String cachedFileLocation,
                           String cacheFileName,
                           String url,
                           String destinationDirectory,
                           boolean isFromCache,
                           boolean isPersistent,
                           CacheDaoListener listener) {
        try {
            // Builds a fresh record from the arguments, with cachedFileLocation as its starting
            // directory.
            String uniqueHashKey = PSUtils.getCacheKey(url);
            CachedObject obj = new CachedObject();
            obj.setKey(uniqueHashKey);
            obj.setFilename(cacheFileName);
            obj.setHashedUrl(getHashedName(url));
            obj.setUrl(url);
            // isPersistent is stored as the isFromZip flag. updateCache then accepts an already
            // moved file for it, and getCachedBytesFromDisk reads its file as raw bytes.
            obj.setIsFromZip(isPersistent);
            obj.setIsFromCache(isFromCache);
            obj.setDirPath(cachedFileLocation);

            // Goes through the three-argument updateCache. When the file is moved, the stored file
            // name becomes the hash of the key, replacing cacheFileName.
            updateCache(obj, destinationDirectory, listener);
        }
        catch (Throwable ex){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG,
                                                              ex);
            ReaderManager.reportError(exception);
        }
    }

    @Override
    public void addToCache(final CachedObject object, final String url, final CacheDaoListener cacheDaoListener) {
        // Unlike the other addToCache forms, this one fills a caller-owned CachedObject in place
        // and writes its in-memory data, instead of moving an existing file.
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                // The key, the file name and the hashed url all derive from the remote url.
                String uniqueHashKey = PSUtils.getCacheKey(url);
                object.setKey(uniqueHashKey);
                object.setFilename(getHashedName(uniqueHashKey));
                // getCachedObjectByUrl looks records up by this hashed-url column.
                object.setHashedUrl(getHashedName(url));

                ContentOptions contentOptions = object.getContentOptions();
                String pathToStoreCachedFile;
                // A requestedPath in the options wins over the object's dirPath and is cleared
                // once read. With no options, fresh defaults are attached, so the flag checks
                // below read default values.
                if(contentOptions == null){
                    contentOptions = new ContentOptions();
                    pathToStoreCachedFile = object.getDirPath();
                    object.setContentOptions(contentOptions);
                } else {
                    pathToStoreCachedFile = contentOptions.requestedPath;
                    contentOptions.requestedPath = null;
                }

                //setup path to store physical file on disk
                if (TextUtils.isEmpty(pathToStoreCachedFile)) {
                    //base the directory on whether or not the file is zip
                    if (object.isFromZip()) {
                        pathToStoreCachedFile = mReaderManager.getPathManager().getPersistentCacheDir();
                    } else {
                        pathToStoreCachedFile = mReaderManager.getPathManager().getTempCacheDir();
                    }
                }
                // The chosen directory is saved on the object, so the record written below points
                // at the directory the data is written into.
                object.setDirPath(pathToStoreCachedFile);

                File file = new File(pathToStoreCachedFile);

                // Created here because the data is written into this directory.
                if (!file.exists()) {
                    file.mkdirs();
                }

                //write the response data to the cache directory
                if (object.data != null && contentOptions.shouldWriteFile) {
                    // Data is handed over for writing only when it is present and shouldWriteFile
                    // is set.
                    RequestQueueSingleton.getInstance().fileWasGood(uniqueHashKey, file, object);
                }

                //insert record in cache db
                if(contentOptions.shouldSaveRecord) {
                    // Saving the record is separate from writing the file, so the options can
                    // allow either one without the other.
                    mCacheDatabase.cacheDao().upsert(object);
                }

                // Success is sent whenever no exception occurs, even if neither the file nor the
                // record was written. On an exception the listener is not called.
                if (cacheDaoListener != null) {
                    cacheDaoListener.success(object);
                }
            } catch (Throwable ex) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(ex);
                ReaderManager.reportError(exception);
            }
        }, "addToCache" + object.getUrl());
    }

    @Override
    public void getCached(final BytesRequest request, final CacheDaoListener listener) {
        // A null request is ignored without calling the listener. The lookup key is the request's
        // own cache key.
        if (request != null) {
            try {

                getCached(request, request.getCacheKey(), listener);

            } catch (Throwable ex) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(ex);
                ReaderManager.reportError(exception);
            }
        }
    }

    @Override
    public void getCached(final BytesRequest request, final String key, final CacheDaoListener listener) {
        try {

            // Wraps the caller's listener: success passes through, while failure retries the
            // request's cache key as a url lookup. getCachedObject uses this wrapper only for keys
            // that are not urls, so only etag lookups get the retry; a url lookup that misses goes
            // straight to the caller.
            CacheDaoListener innerListener = new CacheDaoListener() {
                @Override
                public void success(final CachedObject object) {
                    try {
                        listener.success(object);
                    } catch (Throwable ex) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(ex);
                        ReaderManager.reportError(exception);
                    }
                }

                @Override
                public void failure(final String key, ContentException ex) {
                    try {
                        if (request != null) {
                            // Example: an etag lookup for abc misses, so the request's cache key
                            // is then looked up by hashed url, and the caller hears that lookup's
                            // result directly.
                            String newKey = request.getCacheKey();
                            request.debug("cache not found: " + key + ", trying: " + newKey);
                            getCachedObjectByUrl(newKey, listener);
                        }
                    } catch (Throwable ex2) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(ex2);
                        ReaderManager.reportError(exception);
                    }
                }
            };

            // request is used unguarded here, so it must not be null on this path.
            request.debug("cache lookup for: " + key);
            // A missing ContentOptions gives lastModified 0, the value the undated overloads also
            // pass.
            getCachedObject(key, request.getContentOptions() != null ? request.getContentOptions().lastModified : 0, listener, innerListener);
        } catch (Throwable ex) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(ex);
            ReaderManager.reportError(exception);
        }

    }

    @Override
    public void getCachedObject(final String keyOrRemoteUrl, final long lastModified,
                                final CacheDaoListener listener, final CacheDaoListener internalListener) {
        try {
            // The key decides the route. Anything PSUtils accepts as a url is matched by hashed
            // url with the plain listener; anything else is treated as an etag and gets the
            // internal listener.
            if (PSUtils.isValidUrl(keyOrRemoteUrl)) {
                getCachedObjectByUrl(keyOrRemoteUrl, lastModified, listener);
            } else {
                getCachedObjectByEtag(keyOrRemoteUrl, internalListener);
            }
        } catch (Throwable ex) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG,
                                                              ex);
            ReaderManager.reportError(exception);
        }
    }

    @Override
    public void getCachedObject(final String keyOrRemoteUrl,
                                final CacheDaoListener listener,
                                final CacheDaoListener internalListener) {
        // Passes 0 for lastModified, like the other undated callers.
        getCachedObject(keyOrRemoteUrl, 0, listener, internalListener);
    }

    @Override
    public void getCachedObject(final String keyOrRemoteUrl, final CacheDaoListener listener) {
        try {
            // The same listener serves both routes, so an etag miss is reported directly with no
            // fallback.
            getCachedObject(keyOrRemoteUrl, listener, listener);
        } catch (Throwable ex) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(ex);
            ReaderManager.reportError(exception);
        }
    }

    @Override
    public void getCachedObjectByEtag(final String eTagKey, final CacheDaoListener listener) {
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                // Finds the record whose etag column equals the key; a miss is CACHE_ERROR with
                // the etag as the failure key.
                CachedObject cData = mCacheDatabase.cacheDao().getCachedObjectByEtag(eTagKey);

                if (listener != null) {
                    if (cData != null) {
                        listener.success(cData);
                    } else {
                        listener.failure(eTagKey, new ContentException(ContentException.Reason.CACHE_ERROR));
                    }
                }
            } catch (Throwable ex) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(ex);
                ReaderManager.reportError(exception);

                // Errors from the lookup itself are both reported and passed on to the listener.
                listener.failure(eTagKey, exception);
            }
        }, "getCachedObjectByEtag");
    }

    @Override
    public void getCachedObjectByUrl(final String url, final CacheDaoListener listener) {
        // Undated form; it passes 0 for lastModified.
        getCachedObjectByUrl(url, 0, listener);
    }

    @Override
    public void getCachedObjectByUrl(final String url, final long lastModified, final CacheDaoListener listener) {
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                if (!TextUtils.isEmpty(url)) {
                    //look for existing cache entry
                    String hashedUrl = getHashedName(PSUtils.getCacheKey(url));
                    CachedObject cData = mCacheDatabase.cacheDao().getCachedObjectByHashedUrl(hashedUrl);

                    //when offline, try without the lm query param
                    if(cData == null &&
                            !NetworkUtils.isConnected(ReaderManagerInstance.getInstance().getApplicationContext()) &&
                            url.contains("lm")) {
                        // This runs only when nothing matched and there is no connection. The lm
                        // query value is stripped from the url before hashing, so a record stored
                        // for the url without that parameter can still be found offline. The
                        // contains test is a plain substring match on the whole url.
                        hashedUrl = getHashedName(PSUtils.stripLastModified(url, Uri.parse(url).getQueryParameter("lm")));
                        cData = mCacheDatabase.cacheDao().getCachedObjectByHashedUrl(hashedUrl);
                    }

                    if (listener != null) {
                        if (cData != null) {
                            listener.success(cData);
                        } else {
                            // A miss reports CACHE_ERROR with the url as given, not the stripped
                            // one.
                            listener.failure(url, new ContentException(ContentException.Reason.CACHE_ERROR));
                        }
                    }
                } else {
                    if (listener != null) {
                        // A null or empty url fails with INVALID_URL without touching the
                        // database.
                        listener.failure(url, new ContentException(ContentException.Reason.INVALID_URL, TAG));
                    }
                }
            } catch (Throwable ex) {
                // Errors go both to reportError and to the listener, each with its own exception
                // object.
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                if (listener != null) {
                    listener.failure(url, new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                }
            }
        }, "getCachedObjectByUrl " + url);
    }

    @Override
    public void getCachedObjectByKey(String key, CacheDaoListener listener) {
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                // Exact match on the key column; the rest works like the etag lookup.
                CachedObject cData = mCacheDatabase.cacheDao().getCachedObjectByKey(key);

                if (listener != null) {
                    if (cData != null) {
                        listener.success(cData);
                    } else {
                        listener.failure(key, new ContentException(ContentException.Reason.CACHE_ERROR));
                    }
                }
            } catch (Throwable ex) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(ex);
                ReaderManager.reportError(exception);

                listener.failure(key, new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
            }
        }, "getCachedObjectByKey");
    }

    @Override
    public String getFilePathFromKey(final String keyOrRemoteUrl, final String directoryPath) {
        // A separator is added unless the directory is non-empty and already ends with one.
        // /data/c plus a name gives /data/c/name, /data/c/ gives the same, and an empty directory
        // gives /name. The name is getHashedName of the key, as updateCache uses when no file name
        // is given.
        String path = directoryPath + (!TextUtils.isEmpty(directoryPath) && directoryPath.endsWith("/") ? "" : "/") + getHashedName(keyOrRemoteUrl);
        return path;
    }

    /**
     * Create a local filename from the item's key
     *
     * @param key
     * @return
     */
    @Override
    public String getHashedName(String key) {
        String filename = "";

        try {
            // The key is first normalized by PSUtils.getCacheKey, then BufferedDiskBasedCache
            // turns it into a file name. If either step throws, the error is reported and the
            // empty string is returned to the caller as the name.
            String cacheKey = PSUtils.getCacheKey(key);
            filename = BufferedDiskBasedCache.getFilenameForKey(cacheKey);
        } catch (Throwable ex) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(ex);
            ReaderManager.reportError(exception);
        }

        return filename;
    }

    @Override
    public void deleteCachedFile(final String key, final CacheDaoListener listener) {
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                //first check for the file in the database
                CachedObject cachedObject = mCacheDatabase.cacheDao().getCachedObjectByKey(key);

                // Nothing is deleted unless a record exists. A file on disk with no record is left
                // alone, and the call fails with CACHE_ERROR.
                if (cachedObject != null) {
                    //then delete the db record
                    mCacheDatabase.cacheDao().deleteByKey(key);

                    //then delete the file itself
                    FileUtils.deleteQuietly(new File(cachedObject.getFullPath()));

                    // The file is removed quietly after its record, so a missing or undeletable
                    // file still counts as success. The listener gets the record as it was before
                    // deletion.
                    if (listener != null) {
                        listener.success(cachedObject);
                    }
                } else {
                    if (listener != null) {
                        listener.failure(key, new ContentException(ContentException.Reason.CACHE_ERROR));
                    }
                }
            } catch (Throwable ex) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(ex);
                ReaderManager.reportError(exception);

                if (listener != null) {
                    listener.failure(key, new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                }
            }
        }, "deleteCachedFile");
    }

    @Override
    public void deleteCachedDir(final String pathInCache, final CacheDaoListener listener) {
        try {
            // An empty omit list means every file under the directory is deleted.
            deleteCachedDir(pathInCache, new ArrayList<>(0), listener);
        } catch (Throwable ex) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(ex);
            ReaderManager.reportError(exception);
        }
    }

    //use this to run a delete operation on the current thread
    @Override
    public void deleteCachedDir(String pathInCache, List<String> omittedExistingFiles, CacheDaoListener listener, boolean allowDBCacheDelete) {
        // The whole sweep runs inside one database transaction. Only the record deletes take part
        // in it; files already removed from disk are outside any rollback.
        mCacheDatabase.runInTransaction(() -> {
            try {
                File dir = new File(pathInCache);

                if (dir.exists() && dir.isDirectory()) {
                    // Both filters accept everything, so this lists every file in every
                    // subdirectory; directories themselves are not in the list.
                    Collection<File> files = FileUtils.listFiles(dir, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
                    boolean success = true;

                    // Omitted entries are compared with each file's canonical path, so callers
                    // must pass canonical paths for a file to be skipped.
                    for (File f : files) {
                        //skip omitted files, delete the rest
                        if (!omittedExistingFiles.contains(f.getCanonicalPath())) {
                            //remove the db record as well
                            if (allowDBCacheDelete) {
                                // Records are matched by the file's bare name, not its directory,
                                // and are removed before the file itself.
                                mCacheDatabase.cacheDao().deleteByFilename(f.getName());
                            }

                            boolean fileDeleted = FileUtils.deleteQuietly(f);
                            // Only the first failed delete is reported to the listener. Later
                            // failures are silent, and success stays false, so no success callback
                            // follows.
                            if (success && !fileDeleted) {
                                //one failed, we should return a failure
                                success = false;
                                if (listener != null) {
                                    listener.failure(f.getCanonicalPath(), new ContentException(ContentException.Reason.CACHE_ERROR));
                                }
                            }
                        }
                    }

                    // The directory is removed only if no files remain anywhere under it, so one
                    // omitted file keeps the whole tree, while empty subfolders alone do not block
                    // removal.
                    if (FileUtils.listFiles(dir, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE).size() <= 0) {
                        try
                        {
                            FileUtils.deleteDirectory(dir);
                        }
                        catch (Throwable ex)
                        {
                            //older versions of org.apache.commons.io may lack methods used here
                            if(ex instanceof NoSuchMethodError){
                                // A NoSuchMethodError is only logged and other errors are
                                // reported; neither changes what the listener hears.
                                Log.w(TAG, "NoSuchMethodError: " + ex.getMessage());
                            }
                            else {
                                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                exception.setInternalException(new Exception(ex.getMessage()));
                                ReaderManager.reportError(exception);
                            }
                        }
                    }
                    if (listener != null && success) {
                        // Success carries no object, and it is sent only if every file that was
                        // not omitted was deleted.
                        listener.success(null);
                    }
                } else {
                    if (listener != null) {
                        // A missing path or a plain file gives FILE_NOT_FOUND, and unexpected
                        // errors below use the same reason.
                        listener.failure(pathInCache, new ContentException(ContentException.Reason.FILE_NOT_FOUND));
                    }
                }
            } catch (Throwable ex) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(ex);
                ReaderManager.reportError(exception);

                if (listener != null) {
                    listener.failure(pathInCache, new ContentException(ContentException.Reason.FILE_NOT_FOUND));
                }
            }
        });
    }

    @Override
    public void deleteCachedDir(final String pathInCache, final List<String> omittedExistingFiles, final CacheDaoListener listener) {
        // Record deletion is on for this form.
        deleteCachedDir(pathInCache, omittedExistingFiles, listener, true);
    }

    @Override
    public void deleteCachedRecordByKey(final String key, final CacheDaoListener listener) {
        try {
            // Runs directly on the calling thread with no task. Success is sent whether or not a
            // record with that key existed.
            mCacheDatabase.cacheDao().deleteByKey(key);
            if (listener != null) {
                listener.success(null);
            }

        } catch (Throwable ex) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(ex);
            ReaderManager.reportError(exception);

            if (listener != null) {
                listener.failure(key, new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
            }
        }
    }

    @Override
    public void updateCachedObject(final CachedObject cachedObject, final CacheDaoListener listener) {
        PSThreadManager.getInstance().submitSingleThreadTask(() -> {
            try {
                // Replaces the stored record with the given object in a submitted task; errors are
                // only reported.
                mCacheDatabase.cacheDao().replace(cachedObject);
            } catch (Throwable ex) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(ex);
                ReaderManager.reportError(exception);
            }
        }, "updateCachedObject" + cachedObject.getUrl());
    }

    @Override
    public byte[] getCachedBytesFromDisk(final CachedObject cachedObject) {
        byte[] cachedBytes = null;
        if (cachedObject != null) {
            try {
                // A null object gives null, while the path form returns an empty array for a
                // missing file, so callers may see either one for no data.
                cachedBytes = getCachedBytesFromDisk(cachedObject.getFullPath(), cachedObject.isFromZip());
            } catch (Throwable ex) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(ex);
                ReaderManager.reportError(exception);
            }
        }
        return cachedBytes;
    }

    @Override
    public byte[] getCachedBytesFromDisk(final String fileLocation, final boolean isFromZip) {
        byte[] cachedBytes = new byte[0];

        try {
            // Uses the same decode-then-parse step as updateCache, so uri-style and plain
            // locations both resolve to a file path.
            Uri uri = Uri.parse(Uri.decode(fileLocation));
            File cacheFile = new File(uri.getPath());

            if (cacheFile.exists()) {
                // isFromZip files hold raw content and are read whole. Others are read as
                // RequestQueueSingleton cache entries, and only their data part is returned.
                if (isFromZip) {
                    cachedBytes = FileUtils.readFileToByteArray(cacheFile);
                } else {
                    try {
                        cachedBytes = RequestQueueSingleton.getInstance().getEntryFromDisk(cacheFile).data;
                    } catch (Throwable ex) {
                        //fall back on direct read
                        cachedBytes = FileUtils.readFileToByteArray(cacheFile);
                    }
                }
            }
        } catch (Throwable ex) {
            // On any read error the empty array set above is what gets returned, after logging and
            // reporting.
            Log.w(TAG, "Error reading from: " + fileLocation + ", isFromZip: " + isFromZip);
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(ex);
            ReaderManager.reportError(exception);
        }

        return cachedBytes;
    }

    @Override
    public void dbCleanup(Listeners.SimpleResult<Boolean> resultListener) {

        try {
            // Runs on the calling thread and loads every record at once.
            List<CachedObject> list = mCacheDatabase.cacheDao().getAllCachedObjects();

            //first check and delete any casualties
            List<CachedObject> casualties = new ArrayList<>();

            // A record counts as stale when its full path is null or names no existing file.
            for (CachedObject obj : list) {
                String fileLocation = obj.getFullPath();
                if (fileLocation != null) {
                    File objFile = new File(fileLocation);
                    if (!objFile.exists()) {
                        casualties.add(obj);
                    }
                } else {
                    casualties.add(obj);
                }
            }

            // Holds one flag per finished delete. The result fires when the count reaches the
            // number of stale records.
            final List<Boolean> deleted = new ArrayList<>();

            if (!casualties.isEmpty()) {
                for (CachedObject casualty : casualties) {
                    // deleteCachedRecordByKey runs on the calling thread and calls back before
                    // returning, so every callback runs inside this loop.
                    deleteCachedRecordByKey(casualty.getKey(), new CacheDaoListener() {
                        @Override
                        public void success(final CachedObject object) {
                            try {
                                deleted.add(true);

                                // Fires once, on the callback that brings the count up to the
                                // number of stale records; e.g. with three stale records, the
                                // third callback sends the result.
                                if (deleted.size() == casualties.size() && resultListener != null) {
                                    resultListener.result(true);
                                }
                            } catch (Throwable ex) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                                resultListener.result(false);
                            }
                        }

                        @Override
                        public void failure(final String key, ContentException cEx) {
                            try {
                                deleted.add(false);
                                if (deleted.size() == casualties.size() && resultListener != null) {
                                    // A failed delete sends false only if it is the last one to
                                    // finish.
                                    resultListener.result(false);
                                }
                            } catch (Throwable ex) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                                resultListener.result(false);
                            }
                        }
                    });
                }
            } else {
                if (resultListener != null) {
                    // With no stale records there is nothing to delete, so the cleanup reports
                    // true at once.
                    resultListener.result(true);
                }
            }
        } catch (Throwable ex) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
            if (resultListener != null) {
                resultListener.result(false);
            }
        }
    }
}
