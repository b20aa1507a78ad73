package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.db.Converters;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateEditionDao_Impl extends TemplateEditionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TemplateEdition> __insertionAdapterOfTemplateEdition;

  private final EntityDeletionOrUpdateAdapter<TemplateEdition> __deletionAdapterOfTemplateEdition;

  private final EntityDeletionOrUpdateAdapter<TemplateEdition> __updateAdapterOfTemplateEdition;

  private final EntityUpsertionAdapter<TemplateEdition> __upsertionAdapterOfTemplateEdition;

  public TemplateEditionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplateEdition = new EntityInsertionAdapter<TemplateEdition>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `TemplateEdition` (`mPublicationName`,`mPopupListUrl`,`mPopupListFileName`,`mLastModifiedString`,`mDownloadTime`,`publicationId`,`name`,`date`,`pageCount`,`zipUrl`,`sections`,`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final TemplateEdition entity) {
        if (entity.getPublicationName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPublicationName());
        }
        if (entity.getPopupListUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPopupListUrl());
        }
        if (entity.getPopupListFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPopupListFileName());
        }
        if (entity.getLastModifiedString() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastModifiedString());
        }
        statement.bindLong(5, entity.getDownloadTime());
        if (entity.getPublicationId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPublicationId());
        }
        if (entity.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getName());
        }
        if (entity.getDate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDate());
        }
        statement.bindLong(9, entity.getPageCount());
        if (entity.getZipUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getZipUrl());
        }
        final String _tmp = Converters.fromSectionListToString(entity.getSections());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        if (entity.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getId());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDisplayName());
        }
        if (entity.getContentDir() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getContentDir());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getContentType());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getFileName());
        }
        final int _tmp_1 = entity.isBookmarked() ? 1 : 0;
        statement.bindLong(17, _tmp_1);
        final int _tmp_2 = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(18, _tmp_2);
        if (entity.getPageType() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPageType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getUrl());
        }
        if (entity.getKey() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getKey());
        }
        final int _tmp_3 = entity.isFromZip() ? 1 : 0;
        statement.bindLong(22, _tmp_3);
        final int _tmp_4 = entity.isEncrypted() ? 1 : 0;
        statement.bindLong(23, _tmp_4);
        statement.bindLong(24, entity.getLastModified());
      }
    };
    this.__deletionAdapterOfTemplateEdition = new EntityDeletionOrUpdateAdapter<TemplateEdition>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `TemplateEdition` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final TemplateEdition entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfTemplateEdition = new EntityDeletionOrUpdateAdapter<TemplateEdition>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `TemplateEdition` SET `mPublicationName` = ?,`mPopupListUrl` = ?,`mPopupListFileName` = ?,`mLastModifiedString` = ?,`mDownloadTime` = ?,`publicationId` = ?,`name` = ?,`date` = ?,`pageCount` = ?,`zipUrl` = ?,`sections` = ?,`id` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ?,`lastModified` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final TemplateEdition entity) {
        if (entity.getPublicationName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPublicationName());
        }
        if (entity.getPopupListUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPopupListUrl());
        }
        if (entity.getPopupListFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPopupListFileName());
        }
        if (entity.getLastModifiedString() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastModifiedString());
        }
        statement.bindLong(5, entity.getDownloadTime());
        if (entity.getPublicationId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPublicationId());
        }
        if (entity.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getName());
        }
        if (entity.getDate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDate());
        }
        statement.bindLong(9, entity.getPageCount());
        if (entity.getZipUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getZipUrl());
        }
        final String _tmp = Converters.fromSectionListToString(entity.getSections());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        if (entity.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getId());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDisplayName());
        }
        if (entity.getContentDir() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getContentDir());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getContentType());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getFileName());
        }
        final int _tmp_1 = entity.isBookmarked() ? 1 : 0;
        statement.bindLong(17, _tmp_1);
        final int _tmp_2 = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(18, _tmp_2);
        if (entity.getPageType() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPageType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getUrl());
        }
        if (entity.getKey() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getKey());
        }
        final int _tmp_3 = entity.isFromZip() ? 1 : 0;
        statement.bindLong(22, _tmp_3);
        final int _tmp_4 = entity.isEncrypted() ? 1 : 0;
        statement.bindLong(23, _tmp_4);
        statement.bindLong(24, entity.getLastModified());
        if (entity.getId() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getId());
        }
      }
    };
    this.__upsertionAdapterOfTemplateEdition = new EntityUpsertionAdapter<TemplateEdition>(new EntityInsertionAdapter<TemplateEdition>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `TemplateEdition` (`mPublicationName`,`mPopupListUrl`,`mPopupListFileName`,`mLastModifiedString`,`mDownloadTime`,`publicationId`,`name`,`date`,`pageCount`,`zipUrl`,`sections`,`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final TemplateEdition entity) {
        if (entity.getPublicationName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPublicationName());
        }
        if (entity.getPopupListUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPopupListUrl());
        }
        if (entity.getPopupListFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPopupListFileName());
        }
        if (entity.getLastModifiedString() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastModifiedString());
        }
        statement.bindLong(5, entity.getDownloadTime());
        if (entity.getPublicationId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPublicationId());
        }
        if (entity.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getName());
        }
        if (entity.getDate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDate());
        }
        statement.bindLong(9, entity.getPageCount());
        if (entity.getZipUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getZipUrl());
        }
        final String _tmp = Converters.fromSectionListToString(entity.getSections());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        if (entity.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getId());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDisplayName());
        }
        if (entity.getContentDir() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getContentDir());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getContentType());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getFileName());
        }
        final int _tmp_1 = entity.isBookmarked() ? 1 : 0;
        statement.bindLong(17, _tmp_1);
        final int _tmp_2 = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(18, _tmp_2);
        if (entity.getPageType() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPageType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getUrl());
        }
        if (entity.getKey() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getKey());
        }
        final int _tmp_3 = entity.isFromZip() ? 1 : 0;
        statement.bindLong(22, _tmp_3);
        final int _tmp_4 = entity.isEncrypted() ? 1 : 0;
        statement.bindLong(23, _tmp_4);
        statement.bindLong(24, entity.getLastModified());
      }
    }, new EntityDeletionOrUpdateAdapter<TemplateEdition>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `TemplateEdition` SET `mPublicationName` = ?,`mPopupListUrl` = ?,`mPopupListFileName` = ?,`mLastModifiedString` = ?,`mDownloadTime` = ?,`publicationId` = ?,`name` = ?,`date` = ?,`pageCount` = ?,`zipUrl` = ?,`sections` = ?,`id` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ?,`lastModified` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final TemplateEdition entity) {
        if (entity.getPublicationName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPublicationName());
        }
        if (entity.getPopupListUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPopupListUrl());
        }
        if (entity.getPopupListFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPopupListFileName());
        }
        if (entity.getLastModifiedString() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastModifiedString());
        }
        statement.bindLong(5, entity.getDownloadTime());
        if (entity.getPublicationId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPublicationId());
        }
        if (entity.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getName());
        }
        if (entity.getDate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDate());
        }
        statement.bindLong(9, entity.getPageCount());
        if (entity.getZipUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getZipUrl());
        }
        final String _tmp = Converters.fromSectionListToString(entity.getSections());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        if (entity.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getId());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDisplayName());
        }
        if (entity.getContentDir() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getContentDir());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getContentType());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getFileName());
        }
        final int _tmp_1 = entity.isBookmarked() ? 1 : 0;
        statement.bindLong(17, _tmp_1);
        final int _tmp_2 = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(18, _tmp_2);
        if (entity.getPageType() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPageType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getUrl());
        }
        if (entity.getKey() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getKey());
        }
        final int _tmp_3 = entity.isFromZip() ? 1 : 0;
        statement.bindLong(22, _tmp_3);
        final int _tmp_4 = entity.isEncrypted() ? 1 : 0;
        statement.bindLong(23, _tmp_4);
        statement.bindLong(24, entity.getLastModified());
        if (entity.getId() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getId());
        }
      }
    });
  }

  @Override
  public long insert(final TemplateEdition item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTemplateEdition.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<TemplateEdition> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfTemplateEdition.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TemplateEdition item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTemplateEdition.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<TemplateEdition> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTemplateEdition.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replace(final TemplateEdition item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTemplateEdition.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replace(final List<TemplateEdition> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTemplateEdition.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final TemplateEdition item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfTemplateEdition.upsert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<TemplateEdition> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfTemplateEdition.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  TemplateEdition getOne(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final TemplateEdition _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplateEdition(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  List<TemplateEdition> getList(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<TemplateEdition> _result = new ArrayList<TemplateEdition>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TemplateEdition _item;
        _item = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplateEdition(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  LiveData<TemplateEdition> getLive(final SupportSQLiteQuery query) {
    return __db.getInvalidationTracker().createLiveData(new String[] {"ReaderEdition",
        "TemplateEdition"}, false, new Callable<TemplateEdition>() {
      @Override
      @Nullable
      public TemplateEdition call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final TemplateEdition _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplateEdition(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private TemplateEdition __entityCursorConverter_comSollarioReaderSdkComponentObjectContentTemplateTemplateEdition(
      @NonNull final Cursor cursor) {
    final TemplateEdition _entity;
    final int _cursorIndexOfMPublicationName = CursorUtil.getColumnIndex(cursor, "mPublicationName");
    final int _cursorIndexOfMPopupListUrl = CursorUtil.getColumnIndex(cursor, "mPopupListUrl");
    final int _cursorIndexOfMPopupListFileName = CursorUtil.getColumnIndex(cursor, "mPopupListFileName");
    final int _cursorIndexOfMLastModifiedString = CursorUtil.getColumnIndex(cursor, "mLastModifiedString");
    final int _cursorIndexOfMDownloadTime = CursorUtil.getColumnIndex(cursor, "mDownloadTime");
    final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndex(cursor, "publicationId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndex(cursor, "date");
    final int _cursorIndexOfPageCount = CursorUtil.getColumnIndex(cursor, "pageCount");
    final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndex(cursor, "zipUrl");
    final int _cursorIndexOfSections = CursorUtil.getColumnIndex(cursor, "sections");
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndex(cursor, "displayName");
    final int _cursorIndexOfContentDir = CursorUtil.getColumnIndex(cursor, "contentDir");
    final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(cursor, "contentType");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(cursor, "fileName");
    final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndex(cursor, "isBookmarked");
    final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndex(cursor, "isDownloaded");
    final int _cursorIndexOfPageType = CursorUtil.getColumnIndex(cursor, "pageType");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(cursor, "url");
    final int _cursorIndexOfKey = CursorUtil.getColumnIndex(cursor, "key");
    final int _cursorIndexOfIsFromZip = CursorUtil.getColumnIndex(cursor, "isFromZip");
    final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndex(cursor, "isEncrypted");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "lastModified");
    _entity = new TemplateEdition();
    if (_cursorIndexOfMPublicationName != -1) {
      final String _tmpMPublicationName;
      if (cursor.isNull(_cursorIndexOfMPublicationName)) {
        _tmpMPublicationName = null;
      } else {
        _tmpMPublicationName = cursor.getString(_cursorIndexOfMPublicationName);
      }
      _entity.setPublicationName(_tmpMPublicationName);
    }
    if (_cursorIndexOfMPopupListUrl != -1) {
      final String _tmpMPopupListUrl;
      if (cursor.isNull(_cursorIndexOfMPopupListUrl)) {
        _tmpMPopupListUrl = null;
      } else {
        _tmpMPopupListUrl = cursor.getString(_cursorIndexOfMPopupListUrl);
      }
      _entity.setPopupListUrl(_tmpMPopupListUrl);
    }
    if (_cursorIndexOfMPopupListFileName != -1) {
      final String _tmpMPopupListFileName;
      if (cursor.isNull(_cursorIndexOfMPopupListFileName)) {
        _tmpMPopupListFileName = null;
      } else {
        _tmpMPopupListFileName = cursor.getString(_cursorIndexOfMPopupListFileName);
      }
      _entity.setPopupListFileName(_tmpMPopupListFileName);
    }
    if (_cursorIndexOfMLastModifiedString != -1) {
      final String _tmpMLastModifiedString;
      if (cursor.isNull(_cursorIndexOfMLastModifiedString)) {
        _tmpMLastModifiedString = null;
      } else {
        _tmpMLastModifiedString = cursor.getString(_cursorIndexOfMLastModifiedString);
      }
      _entity.setLastModifiedString(_tmpMLastModifiedString);
    }
    if (_cursorIndexOfMDownloadTime != -1) {
      final long _tmpMDownloadTime;
      _tmpMDownloadTime = cursor.getLong(_cursorIndexOfMDownloadTime);
      _entity.setDownloadTime(_tmpMDownloadTime);
    }
    if (_cursorIndexOfPublicationId != -1) {
      final String _tmpPublicationId;
      if (cursor.isNull(_cursorIndexOfPublicationId)) {
        _tmpPublicationId = null;
      } else {
        _tmpPublicationId = cursor.getString(_cursorIndexOfPublicationId);
      }
      _entity.setPublicationId(_tmpPublicationId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfDate != -1) {
      final String _tmpDate;
      if (cursor.isNull(_cursorIndexOfDate)) {
        _tmpDate = null;
      } else {
        _tmpDate = cursor.getString(_cursorIndexOfDate);
      }
      _entity.setDate(_tmpDate);
    }
    if (_cursorIndexOfPageCount != -1) {
      final int _tmpPageCount;
      _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
      _entity.setPageCount(_tmpPageCount);
    }
    if (_cursorIndexOfZipUrl != -1) {
      final String _tmpZipUrl;
      if (cursor.isNull(_cursorIndexOfZipUrl)) {
        _tmpZipUrl = null;
      } else {
        _tmpZipUrl = cursor.getString(_cursorIndexOfZipUrl);
      }
      _entity.setZipUrl(_tmpZipUrl);
    }
    if (_cursorIndexOfSections != -1) {
      final List<ReaderSection> _tmpSections;
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfSections)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfSections);
      }
      _tmpSections = Converters.fromStringToSectionList(_tmp);
      _entity.setSections(_tmpSections);
    }
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getString(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfDisplayName != -1) {
      final String _tmpDisplayName;
      if (cursor.isNull(_cursorIndexOfDisplayName)) {
        _tmpDisplayName = null;
      } else {
        _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
      }
      _entity.setDisplayName(_tmpDisplayName);
    }
    if (_cursorIndexOfContentDir != -1) {
      final String _tmpContentDir;
      if (cursor.isNull(_cursorIndexOfContentDir)) {
        _tmpContentDir = null;
      } else {
        _tmpContentDir = cursor.getString(_cursorIndexOfContentDir);
      }
      _entity.setContentDir(_tmpContentDir);
    }
    if (_cursorIndexOfContentType != -1) {
      final String _tmpContentType;
      if (cursor.isNull(_cursorIndexOfContentType)) {
        _tmpContentType = null;
      } else {
        _tmpContentType = cursor.getString(_cursorIndexOfContentType);
      }
      _entity.setContentType(_tmpContentType);
    }
    if (_cursorIndexOfFileName != -1) {
      final String _tmpFileName;
      if (cursor.isNull(_cursorIndexOfFileName)) {
        _tmpFileName = null;
      } else {
        _tmpFileName = cursor.getString(_cursorIndexOfFileName);
      }
      _entity.setFileName(_tmpFileName);
    }
    if (_cursorIndexOfIsBookmarked != -1) {
      final boolean _tmpIsBookmarked;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsBookmarked);
      _tmpIsBookmarked = _tmp_1 != 0;
      _entity.setIsBookmarked(_tmpIsBookmarked);
    }
    if (_cursorIndexOfIsDownloaded != -1) {
      final boolean _tmpIsDownloaded;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfIsDownloaded);
      _tmpIsDownloaded = _tmp_2 != 0;
      _entity.setIsDownloaded(_tmpIsDownloaded);
    }
    if (_cursorIndexOfPageType != -1) {
      final String _tmpPageType;
      if (cursor.isNull(_cursorIndexOfPageType)) {
        _tmpPageType = null;
      } else {
        _tmpPageType = cursor.getString(_cursorIndexOfPageType);
      }
      _entity.setPageType(_tmpPageType);
    }
    if (_cursorIndexOfUrl != -1) {
      final String _tmpUrl;
      if (cursor.isNull(_cursorIndexOfUrl)) {
        _tmpUrl = null;
      } else {
        _tmpUrl = cursor.getString(_cursorIndexOfUrl);
      }
      _entity.setUrl(_tmpUrl);
    }
    if (_cursorIndexOfKey != -1) {
      final String _tmpKey;
      if (cursor.isNull(_cursorIndexOfKey)) {
        _tmpKey = null;
      } else {
        _tmpKey = cursor.getString(_cursorIndexOfKey);
      }
      _entity.setKey(_tmpKey);
    }
    if (_cursorIndexOfIsFromZip != -1) {
      final boolean _tmpIsFromZip;
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfIsFromZip);
      _tmpIsFromZip = _tmp_3 != 0;
      _entity.setIsFromZip(_tmpIsFromZip);
    }
    if (_cursorIndexOfIsEncrypted != -1) {
      final boolean _tmpIsEncrypted;
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfIsEncrypted);
      _tmpIsEncrypted = _tmp_4 != 0;
      _entity.setIsEncrypted(_tmpIsEncrypted);
    }
    if (_cursorIndexOfLastModified != -1) {
      final long _tmpLastModified;
      _tmpLastModified = cursor.getLong(_cursorIndexOfLastModified);
      _entity.setLastModified(_tmpLastModified);
    }
    return _entity;
  }
}
