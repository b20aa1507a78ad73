package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.object.db.Converters;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class CachedObjectDao_Impl extends CachedObjectDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CachedObject> __insertionAdapterOfCachedObject;

  private final EntityDeletionOrUpdateAdapter<CachedObject> __deletionAdapterOfCachedObject;

  private final EntityDeletionOrUpdateAdapter<CachedObject> __updateAdapterOfCachedObject;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFilename;

  private final EntityUpsertionAdapter<CachedObject> __upsertionAdapterOfCachedObject;

  public CachedObjectDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCachedObject = new EntityInsertionAdapter<CachedObject>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `CachedObject` (`key`,`url`,`hashedUrl`,`dirPath`,`filename`,`downloadId`,`isFromZip`,`isFromCache`,`contentOptions`,`etag`,`serverDate`,`lastModified`,`ttl`,`softTtl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CachedObject entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUrl());
        }
        if (entity.getHashedUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHashedUrl());
        }
        if (entity.getDirPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDirPath());
        }
        if (entity.getFilename() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFilename());
        }
        statement.bindLong(6, entity.getDownloadId());
        final int _tmp = entity.isFromZip() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isFromCache() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final String _tmp_2 = Converters.fromContentOptionsToString(entity.getContentOptions());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        if (entity.etag == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.etag);
        }
        statement.bindLong(11, entity.serverDate);
        statement.bindLong(12, entity.lastModified);
        statement.bindLong(13, entity.ttl);
        statement.bindLong(14, entity.softTtl);
      }
    };
    this.__deletionAdapterOfCachedObject = new EntityDeletionOrUpdateAdapter<CachedObject>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `CachedObject` WHERE `key` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CachedObject entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
      }
    };
    this.__updateAdapterOfCachedObject = new EntityDeletionOrUpdateAdapter<CachedObject>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `CachedObject` SET `key` = ?,`url` = ?,`hashedUrl` = ?,`dirPath` = ?,`filename` = ?,`downloadId` = ?,`isFromZip` = ?,`isFromCache` = ?,`contentOptions` = ?,`etag` = ?,`serverDate` = ?,`lastModified` = ?,`ttl` = ?,`softTtl` = ? WHERE `key` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CachedObject entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUrl());
        }
        if (entity.getHashedUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHashedUrl());
        }
        if (entity.getDirPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDirPath());
        }
        if (entity.getFilename() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFilename());
        }
        statement.bindLong(6, entity.getDownloadId());
        final int _tmp = entity.isFromZip() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isFromCache() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final String _tmp_2 = Converters.fromContentOptionsToString(entity.getContentOptions());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        if (entity.etag == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.etag);
        }
        statement.bindLong(11, entity.serverDate);
        statement.bindLong(12, entity.lastModified);
        statement.bindLong(13, entity.ttl);
        statement.bindLong(14, entity.softTtl);
        if (entity.getKey() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getKey());
        }
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM CachedObject WHERE `key` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByFilename = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM CachedObject WHERE `filename` = ?";
        return _query;
      }
    };
    this.__upsertionAdapterOfCachedObject = new EntityUpsertionAdapter<CachedObject>(new EntityInsertionAdapter<CachedObject>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `CachedObject` (`key`,`url`,`hashedUrl`,`dirPath`,`filename`,`downloadId`,`isFromZip`,`isFromCache`,`contentOptions`,`etag`,`serverDate`,`lastModified`,`ttl`,`softTtl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CachedObject entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUrl());
        }
        if (entity.getHashedUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHashedUrl());
        }
        if (entity.getDirPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDirPath());
        }
        if (entity.getFilename() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFilename());
        }
        statement.bindLong(6, entity.getDownloadId());
        final int _tmp = entity.isFromZip() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isFromCache() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final String _tmp_2 = Converters.fromContentOptionsToString(entity.getContentOptions());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        if (entity.etag == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.etag);
        }
        statement.bindLong(11, entity.serverDate);
        statement.bindLong(12, entity.lastModified);
        statement.bindLong(13, entity.ttl);
        statement.bindLong(14, entity.softTtl);
      }
    }, new EntityDeletionOrUpdateAdapter<CachedObject>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `CachedObject` SET `key` = ?,`url` = ?,`hashedUrl` = ?,`dirPath` = ?,`filename` = ?,`downloadId` = ?,`isFromZip` = ?,`isFromCache` = ?,`contentOptions` = ?,`etag` = ?,`serverDate` = ?,`lastModified` = ?,`ttl` = ?,`softTtl` = ? WHERE `key` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final CachedObject entity) {
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUrl());
        }
        if (entity.getHashedUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHashedUrl());
        }
        if (entity.getDirPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDirPath());
        }
        if (entity.getFilename() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFilename());
        }
        statement.bindLong(6, entity.getDownloadId());
        final int _tmp = entity.isFromZip() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isFromCache() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final String _tmp_2 = Converters.fromContentOptionsToString(entity.getContentOptions());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        if (entity.etag == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.etag);
        }
        statement.bindLong(11, entity.serverDate);
        statement.bindLong(12, entity.lastModified);
        statement.bindLong(13, entity.ttl);
        statement.bindLong(14, entity.softTtl);
        if (entity.getKey() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getKey());
        }
      }
    });
  }

  @Override
  public long insert(final CachedObject item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCachedObject.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<CachedObject> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfCachedObject.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CachedObject item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCachedObject.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<CachedObject> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCachedObject.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replace(final CachedObject item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCachedObject.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replace(final List<CachedObject> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCachedObject.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByKey(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    int _argIndex = 1;
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }

  @Override
  public void deleteByFilename(final String filename) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFilename.acquire();
    int _argIndex = 1;
    if (filename == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filename);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByFilename.release(_stmt);
    }
  }

  @Override
  public void upsert(final CachedObject item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfCachedObject.upsert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<CachedObject> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfCachedObject.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CachedObject getCachedObjectByKey(final String key) {
    final String _sql = "SELECT * FROM CachedObject WHERE `key` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHashedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedUrl");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsFromCache = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromCache");
      final int _cursorIndexOfContentOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "contentOptions");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfSoftTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "softTtl");
      final CachedObject _result;
      if (_cursor.moveToFirst()) {
        _result = new CachedObject();
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _result.setKey(_tmpKey);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
        final String _tmpHashedUrl;
        if (_cursor.isNull(_cursorIndexOfHashedUrl)) {
          _tmpHashedUrl = null;
        } else {
          _tmpHashedUrl = _cursor.getString(_cursorIndexOfHashedUrl);
        }
        _result.setHashedUrl(_tmpHashedUrl);
        final String _tmpDirPath;
        if (_cursor.isNull(_cursorIndexOfDirPath)) {
          _tmpDirPath = null;
        } else {
          _tmpDirPath = _cursor.getString(_cursorIndexOfDirPath);
        }
        _result.setDirPath(_tmpDirPath);
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        _result.setFilename(_tmpFilename);
        final long _tmpDownloadId;
        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
        _result.setDownloadId(_tmpDownloadId);
        final boolean _tmpIsFromZip;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFromZip);
        _tmpIsFromZip = _tmp != 0;
        _result.setIsFromZip(_tmpIsFromZip);
        final boolean _tmpIsFromCache;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFromCache);
        _tmpIsFromCache = _tmp_1 != 0;
        _result.setIsFromCache(_tmpIsFromCache);
        final ContentOptions _tmpContentOptions;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfContentOptions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfContentOptions);
        }
        _tmpContentOptions = Converters.fromStringToContentOptions(_tmp_2);
        _result.setContentOptions(_tmpContentOptions);
        if (_cursor.isNull(_cursorIndexOfEtag)) {
          _result.etag = null;
        } else {
          _result.etag = _cursor.getString(_cursorIndexOfEtag);
        }
        _result.serverDate = _cursor.getLong(_cursorIndexOfServerDate);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.ttl = _cursor.getLong(_cursorIndexOfTtl);
        _result.softTtl = _cursor.getLong(_cursorIndexOfSoftTtl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CachedObject getCachedObjectByHashedUrl(final String hashedUrl) {
    final String _sql = "SELECT * FROM CachedObject WHERE `hashedUrl` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hashedUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashedUrl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHashedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedUrl");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsFromCache = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromCache");
      final int _cursorIndexOfContentOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "contentOptions");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfSoftTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "softTtl");
      final CachedObject _result;
      if (_cursor.moveToFirst()) {
        _result = new CachedObject();
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _result.setKey(_tmpKey);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
        final String _tmpHashedUrl;
        if (_cursor.isNull(_cursorIndexOfHashedUrl)) {
          _tmpHashedUrl = null;
        } else {
          _tmpHashedUrl = _cursor.getString(_cursorIndexOfHashedUrl);
        }
        _result.setHashedUrl(_tmpHashedUrl);
        final String _tmpDirPath;
        if (_cursor.isNull(_cursorIndexOfDirPath)) {
          _tmpDirPath = null;
        } else {
          _tmpDirPath = _cursor.getString(_cursorIndexOfDirPath);
        }
        _result.setDirPath(_tmpDirPath);
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        _result.setFilename(_tmpFilename);
        final long _tmpDownloadId;
        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
        _result.setDownloadId(_tmpDownloadId);
        final boolean _tmpIsFromZip;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFromZip);
        _tmpIsFromZip = _tmp != 0;
        _result.setIsFromZip(_tmpIsFromZip);
        final boolean _tmpIsFromCache;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFromCache);
        _tmpIsFromCache = _tmp_1 != 0;
        _result.setIsFromCache(_tmpIsFromCache);
        final ContentOptions _tmpContentOptions;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfContentOptions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfContentOptions);
        }
        _tmpContentOptions = Converters.fromStringToContentOptions(_tmp_2);
        _result.setContentOptions(_tmpContentOptions);
        if (_cursor.isNull(_cursorIndexOfEtag)) {
          _result.etag = null;
        } else {
          _result.etag = _cursor.getString(_cursorIndexOfEtag);
        }
        _result.serverDate = _cursor.getLong(_cursorIndexOfServerDate);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.ttl = _cursor.getLong(_cursorIndexOfTtl);
        _result.softTtl = _cursor.getLong(_cursorIndexOfSoftTtl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CachedObject getCachedObjectByEtag(final String etag) {
    final String _sql = "SELECT * FROM CachedObject WHERE `etag` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (etag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, etag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHashedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedUrl");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsFromCache = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromCache");
      final int _cursorIndexOfContentOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "contentOptions");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfSoftTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "softTtl");
      final CachedObject _result;
      if (_cursor.moveToFirst()) {
        _result = new CachedObject();
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _result.setKey(_tmpKey);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
        final String _tmpHashedUrl;
        if (_cursor.isNull(_cursorIndexOfHashedUrl)) {
          _tmpHashedUrl = null;
        } else {
          _tmpHashedUrl = _cursor.getString(_cursorIndexOfHashedUrl);
        }
        _result.setHashedUrl(_tmpHashedUrl);
        final String _tmpDirPath;
        if (_cursor.isNull(_cursorIndexOfDirPath)) {
          _tmpDirPath = null;
        } else {
          _tmpDirPath = _cursor.getString(_cursorIndexOfDirPath);
        }
        _result.setDirPath(_tmpDirPath);
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        _result.setFilename(_tmpFilename);
        final long _tmpDownloadId;
        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
        _result.setDownloadId(_tmpDownloadId);
        final boolean _tmpIsFromZip;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFromZip);
        _tmpIsFromZip = _tmp != 0;
        _result.setIsFromZip(_tmpIsFromZip);
        final boolean _tmpIsFromCache;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFromCache);
        _tmpIsFromCache = _tmp_1 != 0;
        _result.setIsFromCache(_tmpIsFromCache);
        final ContentOptions _tmpContentOptions;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfContentOptions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfContentOptions);
        }
        _tmpContentOptions = Converters.fromStringToContentOptions(_tmp_2);
        _result.setContentOptions(_tmpContentOptions);
        if (_cursor.isNull(_cursorIndexOfEtag)) {
          _result.etag = null;
        } else {
          _result.etag = _cursor.getString(_cursorIndexOfEtag);
        }
        _result.serverDate = _cursor.getLong(_cursorIndexOfServerDate);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.ttl = _cursor.getLong(_cursorIndexOfTtl);
        _result.softTtl = _cursor.getLong(_cursorIndexOfSoftTtl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CachedObject> getAllCachedObjects() {
    final String _sql = "SELECT * FROM CachedObject";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHashedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedUrl");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfIsFromCache = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromCache");
      final int _cursorIndexOfContentOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "contentOptions");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfSoftTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "softTtl");
      final List<CachedObject> _result = new ArrayList<CachedObject>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CachedObject _item;
        _item = new CachedObject();
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpHashedUrl;
        if (_cursor.isNull(_cursorIndexOfHashedUrl)) {
          _tmpHashedUrl = null;
        } else {
          _tmpHashedUrl = _cursor.getString(_cursorIndexOfHashedUrl);
        }
        _item.setHashedUrl(_tmpHashedUrl);
        final String _tmpDirPath;
        if (_cursor.isNull(_cursorIndexOfDirPath)) {
          _tmpDirPath = null;
        } else {
          _tmpDirPath = _cursor.getString(_cursorIndexOfDirPath);
        }
        _item.setDirPath(_tmpDirPath);
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        _item.setFilename(_tmpFilename);
        final long _tmpDownloadId;
        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
        _item.setDownloadId(_tmpDownloadId);
        final boolean _tmpIsFromZip;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFromZip);
        _tmpIsFromZip = _tmp != 0;
        _item.setIsFromZip(_tmpIsFromZip);
        final boolean _tmpIsFromCache;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFromCache);
        _tmpIsFromCache = _tmp_1 != 0;
        _item.setIsFromCache(_tmpIsFromCache);
        final ContentOptions _tmpContentOptions;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfContentOptions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfContentOptions);
        }
        _tmpContentOptions = Converters.fromStringToContentOptions(_tmp_2);
        _item.setContentOptions(_tmpContentOptions);
        if (_cursor.isNull(_cursorIndexOfEtag)) {
          _item.etag = null;
        } else {
          _item.etag = _cursor.getString(_cursorIndexOfEtag);
        }
        _item.serverDate = _cursor.getLong(_cursorIndexOfServerDate);
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.ttl = _cursor.getLong(_cursorIndexOfTtl);
        _item.softTtl = _cursor.getLong(_cursorIndexOfSoftTtl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
