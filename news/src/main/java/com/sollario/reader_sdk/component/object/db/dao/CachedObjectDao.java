/*
 * Looks up and removes file-cache records by key, hashed URL, etag or filename, on top of the
 * shared insert, delete, replace and upsert writes.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;

import java.util.List;

/**
 * The records of the reader's file cache.
 */
@Dao
public abstract class CachedObjectDao implements BaseDao<CachedObject> {

    @Query("SELECT * FROM CachedObject WHERE `key` = :key LIMIT 1")
    public abstract CachedObject getCachedObjectByKey(String key);

    @Query("SELECT * FROM CachedObject WHERE `hashedUrl` = :hashedUrl LIMIT 1")
    public abstract CachedObject getCachedObjectByHashedUrl(String hashedUrl);

    /**
     * LIMIT 1 means that when several records share an etag, only one of them is returned.
     */
    @Query("SELECT * FROM CachedObject WHERE `etag` = :etag LIMIT 1")
    public abstract CachedObject getCachedObjectByEtag(String etag);

    @Query("SELECT * FROM CachedObject")
    public abstract List<CachedObject> getAllCachedObjects();

    @Query("DELETE FROM CachedObject WHERE `key` = :key")
    public abstract void deleteByKey(String key);

    /**
     * Removes every record with that filename, which may be more than one key.
     */
    @Query("DELETE FROM CachedObject WHERE `filename` = :filename")
    public abstract void deleteByFilename(String filename);
}
