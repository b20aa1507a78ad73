/*
 * Extends a Volley cache entry into a Room record. The response metadata it inherits is stored,
 * while the body and header maps are excluded from the table. The added fields say where the
 * response file sits on disk and how it was obtained. The copy constructor turns a Volley entry or
 * another record into a record, and getFullPath joins the stored directory and file name.
 */
package com.sollario.reader_sdk.component.downloads2.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.android.volley.Cache;
import com.sollario.reader_sdk.component.content.ContentOptions;

import java.util.HashMap;

/**
 * A cache record: a downloaded response, the file it is kept in and the options it was fetched
 * with. The response bytes live in the file, not in the record.
 */
@Entity(tableName = "CachedObject", ignoredColumns = {"data", "responseHeaders", "allResponseHeaders"})
public class CachedObject extends Cache.Entry {

    // Primary key, kept non-null: the initializer and setKey turn null into "", so a record copied
    // from a plain Volley entry has the empty key until one is set.
    @PrimaryKey
    @NonNull
    private String key = "";
    private String url;
    private String hashedUrl;
    private String dirPath;
    private String filename;
    private long downloadId;
    private boolean isFromZip;
    private boolean isFromCache;
    private ContentOptions contentOptions;

    // No-argument constructor for Room; the copying constructor is marked @Ignore so Room uses
    // this one.
    public CachedObject() {
        super();
    }

    /**
     * Copies a response's cache entry, or another record.
     */
    @Ignore
    public CachedObject(Cache.Entry entry) {
        super();
        if (entry != null) {
            data = entry.data;
            etag = entry.etag;
            serverDate = entry.serverDate;
            lastModified = entry.lastModified;
            ttl = entry.ttl;
            softTtl = entry.softTtl;
            // Headers get a map of their own, so changing the copy's map leaves the source's
            // untouched; data and allResponseHeaders are shared by reference.
            responseHeaders = entry.responseHeaders != null ? new HashMap<>(entry.responseHeaders) : null;
            allResponseHeaders = entry.allResponseHeaders;
            // Only another record carries location, download and options fields; a plain Volley
            // entry leaves them at their defaults.
            if (entry instanceof CachedObject) {
                CachedObject other = (CachedObject) entry;
                key = other.key;
                url = other.url;
                hashedUrl = other.hashedUrl;
                dirPath = other.dirPath;
                filename = other.filename;
                downloadId = other.downloadId;
                isFromZip = other.isFromZip;
                isFromCache = other.isFromCache;
                contentOptions = other.contentOptions;
            }
        }
    }

    public String getFullPath() {
        // Without both parts there is no path, so this gives null rather than half a path. With
        // "/c/ed" or "/c/ed/" and "p1.jpg" the result is "/c/ed/p1.jpg" either way.
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(filename)) {
            return null;
        }
        return dirPath.endsWith("/") ? dirPath + filename : dirPath + "/" + filename;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key == null ? "" : key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHashedUrl() {
        return hashedUrl;
    }

    public void setHashedUrl(String hashedUrl) {
        this.hashedUrl = hashedUrl;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public boolean isFromZip() {
        return isFromZip;
    }

    public void setIsFromZip(boolean fromZip) {
        isFromZip = fromZip;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setIsFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public ContentOptions getContentOptions() {
        return contentOptions;
    }

    public void setContentOptions(ContentOptions contentOptions) {
        this.contentOptions = contentOptions;
    }
}
