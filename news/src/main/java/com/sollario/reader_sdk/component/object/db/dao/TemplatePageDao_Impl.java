/*
 * Maps TemplatePage objects to and from rows of the TemplatePage table by implementing
 * TemplatePageDao over a Room database. The constructor builds four statement adapters once:
 * insert-or-ignore, delete by id, update-or-replace by id, and an insert that falls back to an
 * update. The write methods run these adapters inside transactions on the shared database handle.
 * Fixed queries read each row column by column into a new TemplatePage, while the raw-query
 * methods share entityFromCursor, which tolerates missing columns. Several overrides only wrap the
 * base class's version in a transaction, and the LiveData methods re-run their query when listed
 * tables change.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.db.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The 58 column names and bind positions used by the three full-row statements must stay in step
 * with each other and with the column names the readers look up. Adding or renaming a TemplatePage
 * column means changing the INSERT, both UPDATE statements, all full-row bind methods, the
 * fixed-query readers and entityFromCursor together. Otherwise values quietly land in the wrong
 * columns or a reader throws on a missing name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplatePageDao_Impl extends TemplatePageDao {
  // Shared database handle, passed to every adapter at construction. Each method begins and ends
  // its transactions on it and opens its cursors through it, so all reads and writes in this class
  // go to one database and take part in any transaction already open on it.
  private final RoomDatabase __db;

  // Adapter holding the INSERT OR IGNORE statement. A page that would break a uniqueness or NOT
  // NULL constraint is skipped instead of raising an error, and Room then reports -1 for that page
  // in place of a row id.
  private final EntityInsertionAdapter<TemplatePage> __insertionAdapterOfTemplatePage;

  // Adapter whose statement matches on the id column alone, so every field of the passed page
  // other than its id is ignored when deleting.
  private final EntityDeletionOrUpdateAdapter<TemplatePage> __deletionAdapterOfTemplatePage;

  // Adapter that rewrites all 58 columns of the row whose id matches the page's id. Its OR REPLACE
  // clause means that if the new values clash with another row's unique key, that other row is
  // deleted and the update goes through.
  private final EntityDeletionOrUpdateAdapter<TemplatePage> __updateAdapterOfTemplatePage;

  // Pairs a plain INSERT with a plain UPDATE. Room's upsertion helper tries the insert first and
  // runs the update only when the insert fails on a unique or primary key conflict; any other
  // error is rethrown to the caller.
  private final EntityUpsertionAdapter<TemplatePage> __upsertionAdapterOfTemplatePage;

  // Builds every adapter eagerly. Each adapter compiles its SQL from createQuery the first time it
  // is used, then reuses that compiled statement and rebinds all parameters for each entity, so
  // createQuery must return the same text on every call.
  public TemplatePageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplatePage = new EntityInsertionAdapter<TemplatePage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Fifty-eight column names matched by fifty-eight placeholders. The bind method below
        // fills position n with the value for the n-th name: position 1 is level, 23 is
        // pagesInImage and 58 is lastModified. Reordering the names without reordering the bind
        // calls silently stores values under the wrong columns.
        return "INSERT OR IGNORE INTO `TemplatePage` (`level`,`section`,`articles`,`mAdverts`,`isFullPage`,`platformId`,`originalTemplateName`,`templateName`,`sectionColour`,`orderBy`,`isSectionPage`,`mPuzzles`,`mHyperlinks`,`appendToUrl`,`external`,`interactive`,`disableDoubleTap`,`disableLoadInAdvance`,`pullout`,`isPage0`,`advertType`,`highResImageUrl`,`pagesInImage`,`contentsSectionsJson`,`customUniqueId`,`author`,`customArticleId`,`loadedSafely`,`mediaObjects`,`mediaObjectsFileName`,`mediaObjectsUrl`,`pageFileName`,`preview`,`suggestDoublePageMode`,`thumbnailFileName`,`thumbnailUrl`,`thumbsPageId`,`viewId`,`editionGuid`,`name`,`pageCount`,`pageNum`,`parentPage`,`uniqueId`,`iosPid`,`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity. Every one of the 58 positions is bound on each call, so no value
      // left over from the previous entity on the reused statement can leak into the next row.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TemplatePage entity) {
        // Nullable text fields all follow one pattern: a null getter result is bound as SQL NULL,
        // and any other value is bound as text. The readers turn NULL back into null, so a round
        // trip keeps a missing value apart from a present one.
        if (entity.getLevel() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getLevel());
        }
        // section at position 2, like level at position 1, is stored as plain text with no
        // converter. Every reader brings it back through getString behind the same null check.
        if (entity.getSection() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSection());
        }
        // Article stubs are flattened into one text column through Converters. Whatever string the
        // converter returns is stored as it is, and a null result is stored as NULL. The matching
        // readers pass that value, NULL included, back to the reverse converter.
        final String _tmp = Converters.fromTemplateArticleStubsListToString(entity.getArticles());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        // Adverts are stored in the column named mAdverts although the getter is getAdverts. The
        // readers look up mAdverts and hand it to setAdverts, so the column name and the accessor
        // names differ, and both must be kept as they are.
        final String _tmp_1 = Converters.fromTemplateAdvertListToString(entity.getAdverts());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        // SQLite has no boolean type, so each flag is written as 1 for true and 0 for false. Every
        // reader in this class maps any non-zero value back to true, so a row edited by hand to
        // hold 2 still reads as true.
        final int _tmp_2 = entity.isFullPage() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        // platformId comes from a primitive int getter, so it has no null branch and position 6
        // always receives a number. bindLong widens the int without loss.
        statement.bindLong(6, entity.getPlatformId());
        if (entity.getOriginalTemplateName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getOriginalTemplateName());
        }
        // originalTemplateName and templateName are separate columns, at positions 7 and 8.
        // getFirstNonAdvertPage and getPageTypeInfoForEditions filter on originalTemplateName
        // only, so the value written to templateName has no effect on which pages those queries
        // return.
        if (entity.getTemplateName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTemplateName());
        }
        if (entity.getSectionColour() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSectionColour());
        }
        // orderBy, like the other primitive int fields, is bound unconditionally. It is stored,
        // but every fixed query in this class sorts by pageNum instead.
        statement.bindLong(10, entity.getOrderBy());
        // The value for isSectionPage goes through the section enum converter, so this column
        // holds that converter's text form of an enum rather than a 1 or 0 flag. The readers undo
        // it with the matching reverse converter.
        final String _tmp_3 = Converters.fromSectionEnumToString(entity.getIsSectionPage());
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_3);
        }
        // Puzzles are written to the mPuzzles column through their own list converter. A null list
        // and any list the converter turns into null are stored the same way, as NULL, and read
        // back the same way.
        final String _tmp_4 = Converters.fromTemplatePuzzleListToString(entity.getPuzzles());
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_4);
        }
        // Hyperlinks use the general list converter rather than a typed one and are stored under
        // mHyperlinks. The readers pass that column back through the general reverse converter.
        final String _tmp_5 = Converters.fromListToString(entity.getHyperlinks());
        if (_tmp_5 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_5);
        }
        // appendToUrl at position 14 is stored as plain text. Nothing in this class combines it
        // with url at position 54; each is written and read on its own.
        if (entity.getAppendToUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getAppendToUrl());
        }
        // Positions 15 to 20 hold six consecutive flags, in the column order external,
        // interactive, disableDoubleTap, disableLoadInAdvance, pullout, isPage0. Each is written
        // as 1 or 0.
        final int _tmp_6 = entity.isExternal() ? 1 : 0;
        statement.bindLong(15, _tmp_6);
        final int _tmp_7 = entity.isInteractive() ? 1 : 0;
        statement.bindLong(16, _tmp_7);
        final int _tmp_8 = entity.isDisableDoubleTap() ? 1 : 0;
        statement.bindLong(17, _tmp_8);
        final int _tmp_9 = entity.isDisableLoadInAdvance() ? 1 : 0;
        statement.bindLong(18, _tmp_9);
        final int _tmp_10 = entity.isPullout() ? 1 : 0;
        statement.bindLong(19, _tmp_10);
        final int _tmp_11 = entity.isPage0() ? 1 : 0;
        statement.bindLong(20, _tmp_11);
        // advertType is stored as free text at position 21. The advert filtering in the queries
        // below tests originalTemplateName, not this column, so a page's advertType does not
        // decide whether those queries skip it.
        if (entity.getAdvertType() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getAdvertType());
        }
        if (entity.getHighResImageUrl() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getHighResImageUrl());
        }
        // pagesInImage is a primitive int at position 23 and is stored unconditionally. A page
        // that never set it stores the TemplatePage field's default value rather than NULL.
        statement.bindLong(23, entity.getPagesInImage());
        if (entity.getContentsSectionsJson() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getContentsSectionsJson());
        }
        // customUniqueId at position 25 is a different column from uniqueId at position 44. The
        // first is filled from getCustomUniqueId, the second from getPubGuid.
        if (entity.getCustomUniqueId() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getCustomUniqueId());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getAuthor());
        }
        if (entity.getCustomArticleId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getCustomArticleId());
        }
        final int _tmp_12 = entity.isLoadedSafely() ? 1 : 0;
        statement.bindLong(28, _tmp_12);
        // Media objects pass through their own converter into the mediaObjects column. The two
        // text fields after it, mediaObjectsFileName and mediaObjectsUrl, are stored separately
        // and are not derived from this list here.
        final String _tmp_13 = Converters.fromMediaObjectListToString(entity.getMediaObjects());
        if (_tmp_13 == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, _tmp_13);
        }
        if (entity.getMediaObjectsFileName() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getMediaObjectsFileName());
        }
        if (entity.getMediaObjectsUrl() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getMediaObjectsUrl());
        }
        if (entity.getPageFileName() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getPageFileName());
        }
        // preview and suggestDoublePageMode take positions 33 and 34, each written as 1 or 0.
        final int _tmp_14 = entity.isPreview() ? 1 : 0;
        statement.bindLong(33, _tmp_14);
        final int _tmp_15 = entity.isSuggestDoublePageMode() ? 1 : 0;
        statement.bindLong(34, _tmp_15);
        // Positions 35 to 38, thumbnailFileName, thumbnailUrl, thumbsPageId and viewId, are plain
        // nullable text with no conversion.
        if (entity.getThumbnailFileName() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getThumbnailFileName());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getThumbnailUrl());
        }
        if (entity.getThumbsPageId() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getThumbsPageId());
        }
        if (entity.getViewId() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getViewId());
        }
        // editionGuid at position 39 is the value every edition-scoped query below filters on.
        // Those queries compare it with =, so a page stored with a null edition guid can never be
        // returned by them.
        if (entity.getEditionGuid() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getEditionGuid());
        }
        if (entity.getName() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getName());
        }
        // pageCount, pageNum and parentPage fill positions 41 to 43. pageNum is the sort key of
        // every fixed query below, so changing how it is stored changes the order in which pages
        // come back.
        statement.bindLong(41, entity.getPageCount());
        statement.bindLong(42, entity.getPageNum());
        statement.bindLong(43, entity.getParentPage());
        // Position 44 is the column uniqueId, but it is filled from getPubGuid. Every reader
        // reverses this by passing uniqueId to setPubGuid, so renaming either side alone breaks
        // the round trip.
        if (entity.getPubGuid() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getPubGuid());
        }
        if (entity.getIosPid() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getIosPid());
        }
        // The id goes into position 46. It is the value the delete statement and both update
        // statements match on, so a page stored with a null id cannot later be found by them.
        if (entity.getId() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getId());
        }
        // Positions 47 to 50, displayName, contentDir, contentType and fileName, are plain
        // nullable text.
        if (entity.getDisplayName() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getDisplayName());
        }
        if (entity.getContentDir() == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.getContentDir());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.getContentType());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.getFileName());
        }
        // isBookmarked and isDownloaded take positions 51 and 52. The bookmark queries below
        // select rows whose isBookmarked equals 1, so only the 1 written here for true makes a
        // page show up in them.
        final int _tmp_16 = entity.isBookmarked() ? 1 : 0;
        statement.bindLong(51, _tmp_16);
        final int _tmp_17 = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(52, _tmp_17);
        if (entity.getPageType() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.getPageType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(54);
        } else {
          statement.bindString(54, entity.getUrl());
        }
        // key is also an SQL keyword. The backticks around it in the statement text let SQLite
        // accept it as a column name.
        if (entity.getKey() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.getKey());
        }
        // isFromZip and isEncrypted fill positions 56 and 57 with 1 or 0.
        final int _tmp_18 = entity.isFromZip() ? 1 : 0;
        statement.bindLong(56, _tmp_18);
        final int _tmp_19 = entity.isEncrypted() ? 1 : 0;
        statement.bindLong(57, _tmp_19);
        // lastModified is the 58th and final value. It is bound as a 64-bit long and read back
        // with getLong, so large values survive the round trip unchanged.
        statement.bindLong(58, entity.getLastModified());
      }
    };
    // Delete adapter with one placeholder for the id. Room runs its statement once per page passed
    // to delete.
    this.__deletionAdapterOfTemplatePage = new EntityDeletionOrUpdateAdapter<TemplatePage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id is compared. A page whose id is null binds NULL, and `id` = NULL is never
        // true in SQL, so deleting such a page removes no row.
        return "DELETE FROM `TemplatePage` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TemplatePage entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    // Update adapter behind replace. It uses the same 58 SET positions as the insert plus a 59th
    // for the WHERE clause.
    this.__updateAdapterOfTemplatePage = new EntityDeletionOrUpdateAdapter<TemplatePage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE only changes what happens on a uniqueness clash: if the new values duplicate
        // a unique key held by a different row, SQLite deletes that row and completes the update.
        // When no row has the page's id, the statement changes nothing and inserts nothing.
        return "UPDATE OR REPLACE `TemplatePage` SET `level` = ?,`section` = ?,`articles` = ?,`mAdverts` = ?,`isFullPage` = ?,`platformId` = ?,`originalTemplateName` = ?,`templateName` = ?,`sectionColour` = ?,`orderBy` = ?,`isSectionPage` = ?,`mPuzzles` = ?,`mHyperlinks` = ?,`appendToUrl` = ?,`external` = ?,`interactive` = ?,`disableDoubleTap` = ?,`disableLoadInAdvance` = ?,`pullout` = ?,`isPage0` = ?,`advertType` = ?,`highResImageUrl` = ?,`pagesInImage` = ?,`contentsSectionsJson` = ?,`customUniqueId` = ?,`author` = ?,`customArticleId` = ?,`loadedSafely` = ?,`mediaObjects` = ?,`mediaObjectsFileName` = ?,`mediaObjectsUrl` = ?,`pageFileName` = ?,`preview` = ?,`suggestDoublePageMode` = ?,`thumbnailFileName` = ?,`thumbnailUrl` = ?,`thumbsPageId` = ?,`viewId` = ?,`editionGuid` = ?,`name` = ?,`pageCount` = ?,`pageNum` = ?,`parentPage` = ?,`uniqueId` = ?,`iosPid` = ?,`id` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ?,`lastModified` = ? WHERE `id` = ?";
      }

      // Binds positions 1 to 58 exactly as the insert binder does, field for field, then binds the
      // id once more for the WHERE clause.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TemplatePage entity) {
        if (entity.getLevel() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getLevel());
        }
        if (entity.getSection() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSection());
        }
        final String _tmp = Converters.fromTemplateArticleStubsListToString(entity.getArticles());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = Converters.fromTemplateAdvertListToString(entity.getAdverts());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        final int _tmp_2 = entity.isFullPage() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        statement.bindLong(6, entity.getPlatformId());
        if (entity.getOriginalTemplateName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getOriginalTemplateName());
        }
        if (entity.getTemplateName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTemplateName());
        }
        if (entity.getSectionColour() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSectionColour());
        }
        statement.bindLong(10, entity.getOrderBy());
        final String _tmp_3 = Converters.fromSectionEnumToString(entity.getIsSectionPage());
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_3);
        }
        final String _tmp_4 = Converters.fromTemplatePuzzleListToString(entity.getPuzzles());
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_4);
        }
        final String _tmp_5 = Converters.fromListToString(entity.getHyperlinks());
        if (_tmp_5 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_5);
        }
        if (entity.getAppendToUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getAppendToUrl());
        }
        final int _tmp_6 = entity.isExternal() ? 1 : 0;
        statement.bindLong(15, _tmp_6);
        final int _tmp_7 = entity.isInteractive() ? 1 : 0;
        statement.bindLong(16, _tmp_7);
        final int _tmp_8 = entity.isDisableDoubleTap() ? 1 : 0;
        statement.bindLong(17, _tmp_8);
        final int _tmp_9 = entity.isDisableLoadInAdvance() ? 1 : 0;
        statement.bindLong(18, _tmp_9);
        final int _tmp_10 = entity.isPullout() ? 1 : 0;
        statement.bindLong(19, _tmp_10);
        final int _tmp_11 = entity.isPage0() ? 1 : 0;
        statement.bindLong(20, _tmp_11);
        if (entity.getAdvertType() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getAdvertType());
        }
        if (entity.getHighResImageUrl() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getHighResImageUrl());
        }
        statement.bindLong(23, entity.getPagesInImage());
        if (entity.getContentsSectionsJson() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getContentsSectionsJson());
        }
        if (entity.getCustomUniqueId() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getCustomUniqueId());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getAuthor());
        }
        if (entity.getCustomArticleId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getCustomArticleId());
        }
        final int _tmp_12 = entity.isLoadedSafely() ? 1 : 0;
        statement.bindLong(28, _tmp_12);
        final String _tmp_13 = Converters.fromMediaObjectListToString(entity.getMediaObjects());
        if (_tmp_13 == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, _tmp_13);
        }
        if (entity.getMediaObjectsFileName() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getMediaObjectsFileName());
        }
        if (entity.getMediaObjectsUrl() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getMediaObjectsUrl());
        }
        if (entity.getPageFileName() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getPageFileName());
        }
        final int _tmp_14 = entity.isPreview() ? 1 : 0;
        statement.bindLong(33, _tmp_14);
        final int _tmp_15 = entity.isSuggestDoublePageMode() ? 1 : 0;
        statement.bindLong(34, _tmp_15);
        if (entity.getThumbnailFileName() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getThumbnailFileName());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getThumbnailUrl());
        }
        if (entity.getThumbsPageId() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getThumbsPageId());
        }
        if (entity.getViewId() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getViewId());
        }
        if (entity.getEditionGuid() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getEditionGuid());
        }
        if (entity.getName() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getName());
        }
        statement.bindLong(41, entity.getPageCount());
        statement.bindLong(42, entity.getPageNum());
        statement.bindLong(43, entity.getParentPage());
        if (entity.getPubGuid() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getPubGuid());
        }
        if (entity.getIosPid() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getIosPid());
        }
        // The SET list also assigns id at position 46, from the same getId that feeds the WHERE at
        // position 59. The update therefore rewrites id to the value it just matched and never
        // moves a row to a new id.
        if (entity.getId() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getId());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getDisplayName());
        }
        if (entity.getContentDir() == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.getContentDir());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.getContentType());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.getFileName());
        }
        final int _tmp_16 = entity.isBookmarked() ? 1 : 0;
        statement.bindLong(51, _tmp_16);
        final int _tmp_17 = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(52, _tmp_17);
        if (entity.getPageType() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.getPageType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(54);
        } else {
          statement.bindString(54, entity.getUrl());
        }
        if (entity.getKey() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.getKey());
        }
        final int _tmp_18 = entity.isFromZip() ? 1 : 0;
        statement.bindLong(56, _tmp_18);
        final int _tmp_19 = entity.isEncrypted() ? 1 : 0;
        statement.bindLong(57, _tmp_19);
        statement.bindLong(58, entity.getLastModified());
        // Position 59 feeds WHERE `id` = ?. With a null id it matches nothing, so replacing a page
        // that lacks an id returns normally without touching any row.
        if (entity.getId() == null) {
          statement.bindNull(59);
        } else {
          statement.bindString(59, entity.getId());
        }
      }
    };
    // The upsertion adapter wraps an insert adapter and an update adapter built inline. Both use
    // the same database and keep no state beyond their compiled statements.
    this.__upsertionAdapterOfTemplatePage = new EntityUpsertionAdapter<TemplatePage>(new androidx.room.EntityInsertionAdapter<TemplatePage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Plain INSERT with no conflict clause, so a duplicate key raises an exception. The
        // upsertion helper depends on that exception to know it must run the update half instead.
        return "INSERT INTO `TemplatePage` (`level`,`section`,`articles`,`mAdverts`,`isFullPage`,`platformId`,`originalTemplateName`,`templateName`,`sectionColour`,`orderBy`,`isSectionPage`,`mPuzzles`,`mHyperlinks`,`appendToUrl`,`external`,`interactive`,`disableDoubleTap`,`disableLoadInAdvance`,`pullout`,`isPage0`,`advertType`,`highResImageUrl`,`pagesInImage`,`contentsSectionsJson`,`customUniqueId`,`author`,`customArticleId`,`loadedSafely`,`mediaObjects`,`mediaObjectsFileName`,`mediaObjectsUrl`,`pageFileName`,`preview`,`suggestDoublePageMode`,`thumbnailFileName`,`thumbnailUrl`,`thumbsPageId`,`viewId`,`editionGuid`,`name`,`pageCount`,`pageNum`,`parentPage`,`uniqueId`,`iosPid`,`id`,`displayName`,`contentDir`,`contentType`,`fileName`,`isBookmarked`,`isDownloaded`,`pageType`,`url`,`key`,`isFromZip`,`isEncrypted`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binding order is the same as in the other full-row binders. A column change must be made
      // here too, as well as in the readers.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TemplatePage entity) {
        if (entity.getLevel() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getLevel());
        }
        if (entity.getSection() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSection());
        }
        final String _tmp = Converters.fromTemplateArticleStubsListToString(entity.getArticles());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = Converters.fromTemplateAdvertListToString(entity.getAdverts());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        final int _tmp_2 = entity.isFullPage() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        statement.bindLong(6, entity.getPlatformId());
        if (entity.getOriginalTemplateName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getOriginalTemplateName());
        }
        if (entity.getTemplateName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTemplateName());
        }
        if (entity.getSectionColour() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSectionColour());
        }
        statement.bindLong(10, entity.getOrderBy());
        final String _tmp_3 = Converters.fromSectionEnumToString(entity.getIsSectionPage());
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_3);
        }
        final String _tmp_4 = Converters.fromTemplatePuzzleListToString(entity.getPuzzles());
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_4);
        }
        final String _tmp_5 = Converters.fromListToString(entity.getHyperlinks());
        if (_tmp_5 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_5);
        }
        if (entity.getAppendToUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getAppendToUrl());
        }
        final int _tmp_6 = entity.isExternal() ? 1 : 0;
        statement.bindLong(15, _tmp_6);
        final int _tmp_7 = entity.isInteractive() ? 1 : 0;
        statement.bindLong(16, _tmp_7);
        final int _tmp_8 = entity.isDisableDoubleTap() ? 1 : 0;
        statement.bindLong(17, _tmp_8);
        final int _tmp_9 = entity.isDisableLoadInAdvance() ? 1 : 0;
        statement.bindLong(18, _tmp_9);
        final int _tmp_10 = entity.isPullout() ? 1 : 0;
        statement.bindLong(19, _tmp_10);
        final int _tmp_11 = entity.isPage0() ? 1 : 0;
        statement.bindLong(20, _tmp_11);
        if (entity.getAdvertType() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getAdvertType());
        }
        if (entity.getHighResImageUrl() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getHighResImageUrl());
        }
        statement.bindLong(23, entity.getPagesInImage());
        if (entity.getContentsSectionsJson() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getContentsSectionsJson());
        }
        if (entity.getCustomUniqueId() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getCustomUniqueId());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getAuthor());
        }
        if (entity.getCustomArticleId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getCustomArticleId());
        }
        final int _tmp_12 = entity.isLoadedSafely() ? 1 : 0;
        statement.bindLong(28, _tmp_12);
        final String _tmp_13 = Converters.fromMediaObjectListToString(entity.getMediaObjects());
        if (_tmp_13 == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, _tmp_13);
        }
        if (entity.getMediaObjectsFileName() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getMediaObjectsFileName());
        }
        if (entity.getMediaObjectsUrl() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getMediaObjectsUrl());
        }
        if (entity.getPageFileName() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getPageFileName());
        }
        final int _tmp_14 = entity.isPreview() ? 1 : 0;
        statement.bindLong(33, _tmp_14);
        final int _tmp_15 = entity.isSuggestDoublePageMode() ? 1 : 0;
        statement.bindLong(34, _tmp_15);
        if (entity.getThumbnailFileName() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getThumbnailFileName());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getThumbnailUrl());
        }
        if (entity.getThumbsPageId() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getThumbsPageId());
        }
        if (entity.getViewId() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getViewId());
        }
        if (entity.getEditionGuid() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getEditionGuid());
        }
        if (entity.getName() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getName());
        }
        statement.bindLong(41, entity.getPageCount());
        statement.bindLong(42, entity.getPageNum());
        statement.bindLong(43, entity.getParentPage());
        if (entity.getPubGuid() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getPubGuid());
        }
        if (entity.getIosPid() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getIosPid());
        }
        if (entity.getId() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getId());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getDisplayName());
        }
        if (entity.getContentDir() == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.getContentDir());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.getContentType());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.getFileName());
        }
        final int _tmp_16 = entity.isBookmarked() ? 1 : 0;
        statement.bindLong(51, _tmp_16);
        final int _tmp_17 = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(52, _tmp_17);
        if (entity.getPageType() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.getPageType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(54);
        } else {
          statement.bindString(54, entity.getUrl());
        }
        if (entity.getKey() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.getKey());
        }
        final int _tmp_18 = entity.isFromZip() ? 1 : 0;
        statement.bindLong(56, _tmp_18);
        final int _tmp_19 = entity.isEncrypted() ? 1 : 0;
        statement.bindLong(57, _tmp_19);
        // The insert half ends at position 58 because it has no WHERE clause; only the update half
        // below needs a 59th value.
        statement.bindLong(58, entity.getLastModified());
      }
    }, new androidx.room.EntityDeletionOrUpdateAdapter<TemplatePage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Plain UPDATE without OR REPLACE, run only after the insert half has failed on a key
        // conflict. If these values then clash with yet another row's unique key, the update
        // raises an error rather than deleting that row.
        return "UPDATE `TemplatePage` SET `level` = ?,`section` = ?,`articles` = ?,`mAdverts` = ?,`isFullPage` = ?,`platformId` = ?,`originalTemplateName` = ?,`templateName` = ?,`sectionColour` = ?,`orderBy` = ?,`isSectionPage` = ?,`mPuzzles` = ?,`mHyperlinks` = ?,`appendToUrl` = ?,`external` = ?,`interactive` = ?,`disableDoubleTap` = ?,`disableLoadInAdvance` = ?,`pullout` = ?,`isPage0` = ?,`advertType` = ?,`highResImageUrl` = ?,`pagesInImage` = ?,`contentsSectionsJson` = ?,`customUniqueId` = ?,`author` = ?,`customArticleId` = ?,`loadedSafely` = ?,`mediaObjects` = ?,`mediaObjectsFileName` = ?,`mediaObjectsUrl` = ?,`pageFileName` = ?,`preview` = ?,`suggestDoublePageMode` = ?,`thumbnailFileName` = ?,`thumbnailUrl` = ?,`thumbsPageId` = ?,`viewId` = ?,`editionGuid` = ?,`name` = ?,`pageCount` = ?,`pageNum` = ?,`parentPage` = ?,`uniqueId` = ?,`iosPid` = ?,`id` = ?,`displayName` = ?,`contentDir` = ?,`contentType` = ?,`fileName` = ?,`isBookmarked` = ?,`isDownloaded` = ?,`pageType` = ?,`url` = ?,`key` = ?,`isFromZip` = ?,`isEncrypted` = ?,`lastModified` = ? WHERE `id` = ?";
      }

      // Binds the 58 SET values the same way as the other full-row binders, then adds the WHERE
      // id.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TemplatePage entity) {
        if (entity.getLevel() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getLevel());
        }
        if (entity.getSection() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSection());
        }
        final String _tmp = Converters.fromTemplateArticleStubsListToString(entity.getArticles());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = Converters.fromTemplateAdvertListToString(entity.getAdverts());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        final int _tmp_2 = entity.isFullPage() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        statement.bindLong(6, entity.getPlatformId());
        if (entity.getOriginalTemplateName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getOriginalTemplateName());
        }
        if (entity.getTemplateName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTemplateName());
        }
        if (entity.getSectionColour() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSectionColour());
        }
        statement.bindLong(10, entity.getOrderBy());
        final String _tmp_3 = Converters.fromSectionEnumToString(entity.getIsSectionPage());
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_3);
        }
        final String _tmp_4 = Converters.fromTemplatePuzzleListToString(entity.getPuzzles());
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_4);
        }
        final String _tmp_5 = Converters.fromListToString(entity.getHyperlinks());
        if (_tmp_5 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_5);
        }
        if (entity.getAppendToUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getAppendToUrl());
        }
        final int _tmp_6 = entity.isExternal() ? 1 : 0;
        statement.bindLong(15, _tmp_6);
        final int _tmp_7 = entity.isInteractive() ? 1 : 0;
        statement.bindLong(16, _tmp_7);
        final int _tmp_8 = entity.isDisableDoubleTap() ? 1 : 0;
        statement.bindLong(17, _tmp_8);
        final int _tmp_9 = entity.isDisableLoadInAdvance() ? 1 : 0;
        statement.bindLong(18, _tmp_9);
        final int _tmp_10 = entity.isPullout() ? 1 : 0;
        statement.bindLong(19, _tmp_10);
        final int _tmp_11 = entity.isPage0() ? 1 : 0;
        statement.bindLong(20, _tmp_11);
        if (entity.getAdvertType() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getAdvertType());
        }
        if (entity.getHighResImageUrl() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getHighResImageUrl());
        }
        statement.bindLong(23, entity.getPagesInImage());
        if (entity.getContentsSectionsJson() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getContentsSectionsJson());
        }
        if (entity.getCustomUniqueId() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getCustomUniqueId());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getAuthor());
        }
        if (entity.getCustomArticleId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getCustomArticleId());
        }
        final int _tmp_12 = entity.isLoadedSafely() ? 1 : 0;
        statement.bindLong(28, _tmp_12);
        final String _tmp_13 = Converters.fromMediaObjectListToString(entity.getMediaObjects());
        if (_tmp_13 == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, _tmp_13);
        }
        if (entity.getMediaObjectsFileName() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getMediaObjectsFileName());
        }
        if (entity.getMediaObjectsUrl() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getMediaObjectsUrl());
        }
        if (entity.getPageFileName() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getPageFileName());
        }
        final int _tmp_14 = entity.isPreview() ? 1 : 0;
        statement.bindLong(33, _tmp_14);
        final int _tmp_15 = entity.isSuggestDoublePageMode() ? 1 : 0;
        statement.bindLong(34, _tmp_15);
        if (entity.getThumbnailFileName() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getThumbnailFileName());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getThumbnailUrl());
        }
        if (entity.getThumbsPageId() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getThumbsPageId());
        }
        if (entity.getViewId() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getViewId());
        }
        if (entity.getEditionGuid() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getEditionGuid());
        }
        if (entity.getName() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getName());
        }
        statement.bindLong(41, entity.getPageCount());
        statement.bindLong(42, entity.getPageNum());
        statement.bindLong(43, entity.getParentPage());
        if (entity.getPubGuid() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getPubGuid());
        }
        if (entity.getIosPid() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getIosPid());
        }
        if (entity.getId() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getId());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getDisplayName());
        }
        if (entity.getContentDir() == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.getContentDir());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.getContentType());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.getFileName());
        }
        final int _tmp_16 = entity.isBookmarked() ? 1 : 0;
        statement.bindLong(51, _tmp_16);
        final int _tmp_17 = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(52, _tmp_17);
        if (entity.getPageType() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.getPageType());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(54);
        } else {
          statement.bindString(54, entity.getUrl());
        }
        if (entity.getKey() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.getKey());
        }
        final int _tmp_18 = entity.isFromZip() ? 1 : 0;
        statement.bindLong(56, _tmp_18);
        final int _tmp_19 = entity.isEncrypted() ? 1 : 0;
        statement.bindLong(57, _tmp_19);
        statement.bindLong(58, entity.getLastModified());
        // The WHERE id is bound from getId, so the fallback rewrites the row that shares the
        // page's id. If the insert failed on some other unique column, this update may match no
        // row at all.
        if (entity.getId() == null) {
          statement.bindNull(59);
        } else {
          statement.bindString(59, entity.getId());
        }
      }
    });
  }

  // Returns the new row id, or -1 when INSERT OR IGNORE skipped the page. The single statement
  // still runs in its own transaction: if it throws, setTransactionSuccessful is never reached,
  // and endTransaction in the finally block rolls back.
  @Override
  public long insert(final TemplatePage item) {
    // Room's check that this blocking call is not made from a coroutine context that inherited a
    // suspending transaction. It throws before any statement runs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds this page into the shared compiled statement, runs it and hands
      // back the row id before the transaction is marked successful.
      final long _result = __insertionAdapterOfTemplatePage.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts all pages in one transaction and returns one id per page, in list order. Skipped pages
  // get -1 in their slot, so three pages of which the second already exists give an array of the
  // form {r1, -1, r3}.
  @Override
  public long[] insert(final List<TemplatePage> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned array is exactly as long as the list. Each item is bound and executed in turn
      // on the one compiled statement.
      final long[] _result = __insertionAdapterOfTemplatePage.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes at most the one row whose id equals the page's id. If the caller already holds a
  // transaction, this one nests inside it and commits only when the outer one does.
  @Override
  public void delete(final TemplatePage item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the delete for this one page. The count of removed rows it returns is dropped
      // here, and this method returns nothing.
      __deletionAdapterOfTemplatePage.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each page by id inside one transaction. If any delete throws, the rows already removed
  // are restored on rollback.
  @Override
  public void delete(final List<TemplatePage> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per page, in list order. A page with a null id removes
      // nothing, and the remaining pages are still processed.
      __deletionAdapterOfTemplatePage.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Despite its name, this runs the UPDATE OR REPLACE statement. A page with no existing row under
  // its id is not inserted, and the call returns normally having changed nothing.
  @Override
  public void replace(final TemplatePage item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of updated rows that handle returns is dropped, so a call that matched no row
      // and one that rewrote a row look the same to the caller.
      __updateAdapterOfTemplatePage.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List form of replace. All updates commit together or not at all, and pages with no matching id
  // are passed over without error.
  @Override
  public void replace(final List<TemplatePage> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTemplatePage.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base class's upsert inside one transaction, so every statement it issues commits or
  // rolls back together. Unlike the adapter-backed methods, it performs no suspending-transaction
  // check first.
  @Override
  public void upsert(final TemplatePage item) {
    __db.beginTransaction();
    try {
      // Any method of this class the base version calls opens its own transaction, which nests
      // inside this one. Nothing those calls write is committed until this outer transaction ends
      // successfully.
      super.upsert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Delegates the lookup to the base class inside a transaction. The result is whatever the base
  // method returns, null included, and the wrapper only groups its reads into one transaction.
  @Override
  public TemplatePage getPage(final String editionGuid, final String pageType, final String pageId) {
    __db.beginTransaction();
    try {
      final TemplatePage _result = super.getPage(editionGuid, pageType, pageId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same wrapper shape as getPage. editionGuid and pageType may be null, and how the base method
  // treats a null filter decides which pages come back; the transaction ends before the list
  // reaches the caller.
  @Override
  public List<TemplatePage> getPages(@Nullable final String editionGuid,
      @Nullable final String pageType, final boolean isBookmarked) {
    __db.beginTransaction();
    try {
      final List<TemplatePage> _result = super.getPages(editionGuid, pageType, isBookmarked);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Only the work the base method does before returning is covered by this transaction. Any value
  // a returned LiveData computes later, when observed, is read outside it.
  @Override
  public List<LiveData<TemplatePage>> getDistinctPages(@Nullable final String editionGuid,
      @Nullable final String pageType) {
    __db.beginTransaction();
    try {
      final List<LiveData<TemplatePage>> _result = super.getDistinctPages(editionGuid, pageType);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Accepts a list of any TemplatePage subtype and hands it to the base method within one
  // transaction. A failure part way through rolls back the pages already written.
  @Override
  public void insertPages(final List<? extends TemplatePage> pages) {
    __db.beginTransaction();
    try {
      super.insertPages(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the base class's single-page upsert in a transaction, so if it issues more than one
  // statement, they take effect together.
  @Override
  public void upsertPage(final TemplatePage basePage) {
    __db.beginTransaction();
    try {
      super.upsertPage(basePage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All filters except pageNum may be null. What a null filter means is decided by the base
  // method; this wrapper only makes its deletes one atomic unit.
  @Override
  public void deletePages(@Nullable final String editionGuid, @Nullable final String pageType,
      @Nullable final String pageId, final int pageNum) {
    __db.beginTransaction();
    try {
      super.deletePages(editionGuid, pageType, pageId, pageNum);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs Room's insert-then-update helper over each page in one transaction. If two pages in the
  // list share an id, the first inserts, the second hits the conflict and updates that same row,
  // so the later page's values are kept.
  @Override
  public void upsert(final List<TemplatePage> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The helper handles pages one by one on its compiled statements. An error other than a key
      // conflict propagates out, and the whole batch rolls back.
      __upsertionAdapterOfTemplatePage.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every page of one edition in ascending pageNum order, or an empty list when none
  // match. A null key binds NULL, and `editionGuid`=NULL is never true, so null gives an empty
  // list rather than the pages that have no edition guid.
  @Override
  public List<TemplatePage> getTemplatePagesByEditionGuid(final String key) {
    final String _sql = "SELECT * FROM TemplatePage WHERE `editionGuid`=? ORDER BY pageNum";
    // Borrows a pooled query object sized for one argument. It goes back to the pool through
    // release in the finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // Same suspending-transaction check as the write methods. This read does not open a
    // transaction of its own.
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor to be used directly rather than copied into memory, and null means
    // the query cannot be cancelled. This method owns the cursor and must close it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow raises
      // an exception if the table lacks one of these columns, so a schema without one of them
      // fails here rather than silently.
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfArticles = CursorUtil.getColumnIndexOrThrow(_cursor, "articles");
      final int _cursorIndexOfAdverts = CursorUtil.getColumnIndexOrThrow(_cursor, "mAdverts");
      final int _cursorIndexOfFullPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullPage");
      final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platformId");
      final int _cursorIndexOfOriginalTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTemplateName");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
      final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionColour");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfIsSectionPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isSectionPage");
      final int _cursorIndexOfPuzzles = CursorUtil.getColumnIndexOrThrow(_cursor, "mPuzzles");
      final int _cursorIndexOfHyperlinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mHyperlinks");
      final int _cursorIndexOfAppendToUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appendToUrl");
      final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final int _cursorIndexOfDisableDoubleTap = CursorUtil.getColumnIndexOrThrow(_cursor, "disableDoubleTap");
      final int _cursorIndexOfDisableLoadInAdvance = CursorUtil.getColumnIndexOrThrow(_cursor, "disableLoadInAdvance");
      final int _cursorIndexOfPullout = CursorUtil.getColumnIndexOrThrow(_cursor, "pullout");
      final int _cursorIndexOfPage0 = CursorUtil.getColumnIndexOrThrow(_cursor, "isPage0");
      final int _cursorIndexOfAdvertType = CursorUtil.getColumnIndexOrThrow(_cursor, "advertType");
      final int _cursorIndexOfHighResImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "highResImageUrl");
      final int _cursorIndexOfPagesInImage = CursorUtil.getColumnIndexOrThrow(_cursor, "pagesInImage");
      final int _cursorIndexOfContentsSectionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "contentsSectionsJson");
      final int _cursorIndexOfCustomUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "customUniqueId");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCustomArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "customArticleId");
      final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
      // The uniqueId column's index is kept under the PubGuid name because its value is handed to
      // setPubGuid further down.
      final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      // Pre-sized to the cursor's row count, so adding one page per row never has to grow the
      // list.
      final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Each row becomes a new TemplatePage made with the no-argument constructor and filled
        // setter by setter. Every text field whose column is NULL is set to null explicitly,
        // replacing any constructor default.
        final TemplatePage _item = new TemplatePage();
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        _item.setLevel(_tmpLevel);
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        _item.setSection(_tmpSection);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfArticles)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfArticles);
        }
        // The converter receives null for a NULL column and decides what, if anything, to return
        // in its place. The same holds for adverts, puzzles, hyperlinks and media objects below.
        _item.setArticles(Converters.fromStringToTemplateArticleStubsList(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAdverts)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAdverts);
        }
        _item.setAdverts(Converters.fromStringToTemplateAdvertList(_tmp_1));
        final int _tmp_2;
        // Flags are read as ints without a null check and turned into booleans with != 0, so 1
        // reads as true and 0 as false.
        _tmp_2 = _cursor.getInt(_cursorIndexOfFullPage);
        _item.setFullPage(_tmp_2 != 0);
        // platformId, like the other int fields, is read without a null check, since its setter
        // takes a primitive.
        _item.setPlatformId(_cursor.getInt(_cursorIndexOfPlatformId));
        final String _tmpOriginalTemplateName;
        if (_cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
          _tmpOriginalTemplateName = null;
        } else {
          _tmpOriginalTemplateName = _cursor.getString(_cursorIndexOfOriginalTemplateName);
        }
        _item.setOriginalTemplateName(_tmpOriginalTemplateName);
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplateName)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        }
        _item.setTemplateName(_tmpTemplateName);
        final String _tmpSectionColour;
        if (_cursor.isNull(_cursorIndexOfSectionColour)) {
          _tmpSectionColour = null;
        } else {
          _tmpSectionColour = _cursor.getString(_cursorIndexOfSectionColour);
        }
        _item.setSectionColour(_tmpSectionColour);
        _item.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsSectionPage)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfIsSectionPage);
        }
        // The stored text is turned back into the section enum by the reverse converter, so that
        // converter must accept every value the writing converter produced.
        _item.setIsSectionPage(Converters.fromStringToSectionEnum(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPuzzles)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfPuzzles);
        }
        _item.setPuzzles(Converters.fromStringToTemplatePuzzleList(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfHyperlinks)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfHyperlinks);
        }
        _item.setHyperlinks(Converters.fromStringToList(_tmp_5));
        final String _tmpAppendToUrl;
        if (_cursor.isNull(_cursorIndexOfAppendToUrl)) {
          _tmpAppendToUrl = null;
        } else {
          _tmpAppendToUrl = _cursor.getString(_cursorIndexOfAppendToUrl);
        }
        _item.setAppendToUrl(_tmpAppendToUrl);
        _item.setExternal(_cursor.getInt(_cursorIndexOfExternal) != 0);
        _item.setInteractive(_cursor.getInt(_cursorIndexOfInteractive) != 0);
        _item.setDisableDoubleTap(_cursor.getInt(_cursorIndexOfDisableDoubleTap) != 0);
        _item.setDisableLoadInAdvance(_cursor.getInt(_cursorIndexOfDisableLoadInAdvance) != 0);
        _item.setPullout(_cursor.getInt(_cursorIndexOfPullout) != 0);
        _item.setPage0(_cursor.getInt(_cursorIndexOfPage0) != 0);
        final String _tmpAdvertType;
        if (_cursor.isNull(_cursorIndexOfAdvertType)) {
          _tmpAdvertType = null;
        } else {
          _tmpAdvertType = _cursor.getString(_cursorIndexOfAdvertType);
        }
        _item.setAdvertType(_tmpAdvertType);
        final String _tmpHighResImageUrl;
        if (_cursor.isNull(_cursorIndexOfHighResImageUrl)) {
          _tmpHighResImageUrl = null;
        } else {
          _tmpHighResImageUrl = _cursor.getString(_cursorIndexOfHighResImageUrl);
        }
        _item.setHighResImageUrl(_tmpHighResImageUrl);
        _item.setPagesInImage(_cursor.getInt(_cursorIndexOfPagesInImage));
        final String _tmpContentsSectionsJson;
        if (_cursor.isNull(_cursorIndexOfContentsSectionsJson)) {
          _tmpContentsSectionsJson = null;
        } else {
          _tmpContentsSectionsJson = _cursor.getString(_cursorIndexOfContentsSectionsJson);
        }
        _item.setContentsSectionsJson(_tmpContentsSectionsJson);
        final String _tmpCustomUniqueId;
        if (_cursor.isNull(_cursorIndexOfCustomUniqueId)) {
          _tmpCustomUniqueId = null;
        } else {
          _tmpCustomUniqueId = _cursor.getString(_cursorIndexOfCustomUniqueId);
        }
        _item.setCustomUniqueId(_tmpCustomUniqueId);
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _item.setAuthor(_tmpAuthor);
        final String _tmpCustomArticleId;
        if (_cursor.isNull(_cursorIndexOfCustomArticleId)) {
          _tmpCustomArticleId = null;
        } else {
          _tmpCustomArticleId = _cursor.getString(_cursorIndexOfCustomArticleId);
        }
        _item.setCustomArticleId(_tmpCustomArticleId);
        _item.setLoadedSafely(_cursor.getInt(_cursorIndexOfLoadedSafely) != 0);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaObjects)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaObjects);
        }
        _item.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_13));
        final String _tmpMediaObjectsFileName;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
          _tmpMediaObjectsFileName = null;
        } else {
          _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
        }
        _item.setMediaObjectsFileName(_tmpMediaObjectsFileName);
        final String _tmpMediaObjectsUrl;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
          _tmpMediaObjectsUrl = null;
        } else {
          _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
        }
        _item.setMediaObjectsUrl(_tmpMediaObjectsUrl);
        final String _tmpPageFileName;
        if (_cursor.isNull(_cursorIndexOfPageFileName)) {
          _tmpPageFileName = null;
        } else {
          _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
        }
        _item.setPageFileName(_tmpPageFileName);
        _item.setPreview(_cursor.getInt(_cursorIndexOfPreview) != 0);
        _item.setSuggestDoublePageMode(_cursor.getInt(_cursorIndexOfSuggestDoublePageMode) != 0);
        final String _tmpThumbnailFileName;
        if (_cursor.isNull(_cursorIndexOfThumbnailFileName)) {
          _tmpThumbnailFileName = null;
        } else {
          _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
        }
        _item.setThumbnailFileName(_tmpThumbnailFileName);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpThumbsPageId;
        if (_cursor.isNull(_cursorIndexOfThumbsPageId)) {
          _tmpThumbsPageId = null;
        } else {
          _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
        }
        _item.setThumbsPageId(_tmpThumbsPageId);
        final String _tmpViewId;
        if (_cursor.isNull(_cursorIndexOfViewId)) {
          _tmpViewId = null;
        } else {
          _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        }
        _item.setViewId(_tmpViewId);
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        _item.setEditionGuid(_tmpEditionGuid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.setPageCount(_cursor.getInt(_cursorIndexOfPageCount));
        _item.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
        _item.setParentPage(_cursor.getInt(_cursorIndexOfParentPage));
        final String _tmpPubGuid;
        if (_cursor.isNull(_cursorIndexOfPubGuid)) {
          _tmpPubGuid = null;
        } else {
          _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
        }
        // uniqueId's value becomes the page's pub guid, undoing the mapping made at bind position
        // 44.
        _item.setPubGuid(_tmpPubGuid);
        final String _tmpIosPid;
        if (_cursor.isNull(_cursorIndexOfIosPid)) {
          _tmpIosPid = null;
        } else {
          _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
        }
        _item.setIosPid(_tmpIosPid);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        // The id read here is what the delete and update statements later match on when this page
        // object is written back.
        _item.setId(_tmpId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpContentDir;
        if (_cursor.isNull(_cursorIndexOfContentDir)) {
          _tmpContentDir = null;
        } else {
          _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
        }
        _item.setContentDir(_tmpContentDir);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _item.setContentType(_tmpContentType);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        _item.setIsBookmarked(_cursor.getInt(_cursorIndexOfBookmarked) != 0);
        _item.setIsDownloaded(_cursor.getInt(_cursorIndexOfDownloaded) != 0);
        final String _tmpPageType;
        if (_cursor.isNull(_cursorIndexOfPageType)) {
          _tmpPageType = null;
        } else {
          _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
        }
        _item.setPageType(_tmpPageType);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        _item.setIsFromZip(_cursor.getInt(_cursorIndexOfFromZip) != 0);
        _item.setIsEncrypted(_cursor.getInt(_cursorIndexOfEncrypted) != 0);
        // lastModified is read with getLong, matching the 64-bit bind used when it was written.
        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
        _result.add(_item);
      }
      // Rows come back in cursor order, which ORDER BY pageNum fixes. Pages that share a pageNum
      // have no defined order between them.
      return _result;
    } finally {
      // The cursor is closed and the query object released even when a row fails to convert, so an
      // exception in a converter leaks neither. The cursor is closed before its statement is
      // handed back.
      _cursor.close();
      _statement.release();
    }
  }

  // Same row mapping as getTemplatePagesByEditionGuid, limited to rows whose isBookmarked is 1.
  // The writers store only 0 or 1, so that is every bookmarked page of the edition, in pageNum
  // order. A null key again gives an empty list.
  @Override
  public List<TemplatePage> getBookmarksForEdition(final String key) {
    // `==` is SQLite's equality operator, equivalent to `=`; it is used here for both the edition
    // test and the bookmark test.
    final String _sql = "SELECT * FROM TemplatePage WHERE `editionGuid`=? AND `isBookmarked`== 1 ORDER BY pageNum";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    // Opened outside any transaction. A bookmark written by another thread appears here only once
    // that thread's transaction has committed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfArticles = CursorUtil.getColumnIndexOrThrow(_cursor, "articles");
      final int _cursorIndexOfAdverts = CursorUtil.getColumnIndexOrThrow(_cursor, "mAdverts");
      final int _cursorIndexOfFullPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullPage");
      final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platformId");
      final int _cursorIndexOfOriginalTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTemplateName");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
      final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionColour");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfIsSectionPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isSectionPage");
      final int _cursorIndexOfPuzzles = CursorUtil.getColumnIndexOrThrow(_cursor, "mPuzzles");
      final int _cursorIndexOfHyperlinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mHyperlinks");
      final int _cursorIndexOfAppendToUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appendToUrl");
      final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final int _cursorIndexOfDisableDoubleTap = CursorUtil.getColumnIndexOrThrow(_cursor, "disableDoubleTap");
      final int _cursorIndexOfDisableLoadInAdvance = CursorUtil.getColumnIndexOrThrow(_cursor, "disableLoadInAdvance");
      final int _cursorIndexOfPullout = CursorUtil.getColumnIndexOrThrow(_cursor, "pullout");
      final int _cursorIndexOfPage0 = CursorUtil.getColumnIndexOrThrow(_cursor, "isPage0");
      final int _cursorIndexOfAdvertType = CursorUtil.getColumnIndexOrThrow(_cursor, "advertType");
      final int _cursorIndexOfHighResImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "highResImageUrl");
      final int _cursorIndexOfPagesInImage = CursorUtil.getColumnIndexOrThrow(_cursor, "pagesInImage");
      final int _cursorIndexOfContentsSectionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "contentsSectionsJson");
      final int _cursorIndexOfCustomUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "customUniqueId");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCustomArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "customArticleId");
      final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
      final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      // isBookmarked is still read back even though the filter fixed it at 1, so every page this
      // method returns has isBookmarked set to true.
      final int _cursorIndexOfBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      // Sized to the number of bookmarked rows found, which can be zero. An empty result gives an
      // empty list, never null.
      final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TemplatePage _item = new TemplatePage();
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        _item.setLevel(_tmpLevel);
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        _item.setSection(_tmpSection);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfArticles)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfArticles);
        }
        _item.setArticles(Converters.fromStringToTemplateArticleStubsList(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAdverts)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAdverts);
        }
        _item.setAdverts(Converters.fromStringToTemplateAdvertList(_tmp_1));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFullPage);
        _item.setFullPage(_tmp_2 != 0);
        _item.setPlatformId(_cursor.getInt(_cursorIndexOfPlatformId));
        final String _tmpOriginalTemplateName;
        if (_cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
          _tmpOriginalTemplateName = null;
        } else {
          _tmpOriginalTemplateName = _cursor.getString(_cursorIndexOfOriginalTemplateName);
        }
        _item.setOriginalTemplateName(_tmpOriginalTemplateName);
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplateName)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        }
        _item.setTemplateName(_tmpTemplateName);
        final String _tmpSectionColour;
        if (_cursor.isNull(_cursorIndexOfSectionColour)) {
          _tmpSectionColour = null;
        } else {
          _tmpSectionColour = _cursor.getString(_cursorIndexOfSectionColour);
        }
        _item.setSectionColour(_tmpSectionColour);
        _item.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsSectionPage)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfIsSectionPage);
        }
        _item.setIsSectionPage(Converters.fromStringToSectionEnum(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPuzzles)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfPuzzles);
        }
        _item.setPuzzles(Converters.fromStringToTemplatePuzzleList(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfHyperlinks)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfHyperlinks);
        }
        _item.setHyperlinks(Converters.fromStringToList(_tmp_5));
        final String _tmpAppendToUrl;
        if (_cursor.isNull(_cursorIndexOfAppendToUrl)) {
          _tmpAppendToUrl = null;
        } else {
          _tmpAppendToUrl = _cursor.getString(_cursorIndexOfAppendToUrl);
        }
        _item.setAppendToUrl(_tmpAppendToUrl);
        _item.setExternal(_cursor.getInt(_cursorIndexOfExternal) != 0);
        _item.setInteractive(_cursor.getInt(_cursorIndexOfInteractive) != 0);
        _item.setDisableDoubleTap(_cursor.getInt(_cursorIndexOfDisableDoubleTap) != 0);
        _item.setDisableLoadInAdvance(_cursor.getInt(_cursorIndexOfDisableLoadInAdvance) != 0);
        _item.setPullout(_cursor.getInt(_cursorIndexOfPullout) != 0);
        _item.setPage0(_cursor.getInt(_cursorIndexOfPage0) != 0);
        final String _tmpAdvertType;
        if (_cursor.isNull(_cursorIndexOfAdvertType)) {
          _tmpAdvertType = null;
        } else {
          _tmpAdvertType = _cursor.getString(_cursorIndexOfAdvertType);
        }
        _item.setAdvertType(_tmpAdvertType);
        final String _tmpHighResImageUrl;
        if (_cursor.isNull(_cursorIndexOfHighResImageUrl)) {
          _tmpHighResImageUrl = null;
        } else {
          _tmpHighResImageUrl = _cursor.getString(_cursorIndexOfHighResImageUrl);
        }
        _item.setHighResImageUrl(_tmpHighResImageUrl);
        _item.setPagesInImage(_cursor.getInt(_cursorIndexOfPagesInImage));
        final String _tmpContentsSectionsJson;
        if (_cursor.isNull(_cursorIndexOfContentsSectionsJson)) {
          _tmpContentsSectionsJson = null;
        } else {
          _tmpContentsSectionsJson = _cursor.getString(_cursorIndexOfContentsSectionsJson);
        }
        _item.setContentsSectionsJson(_tmpContentsSectionsJson);
        final String _tmpCustomUniqueId;
        if (_cursor.isNull(_cursorIndexOfCustomUniqueId)) {
          _tmpCustomUniqueId = null;
        } else {
          _tmpCustomUniqueId = _cursor.getString(_cursorIndexOfCustomUniqueId);
        }
        _item.setCustomUniqueId(_tmpCustomUniqueId);
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _item.setAuthor(_tmpAuthor);
        final String _tmpCustomArticleId;
        if (_cursor.isNull(_cursorIndexOfCustomArticleId)) {
          _tmpCustomArticleId = null;
        } else {
          _tmpCustomArticleId = _cursor.getString(_cursorIndexOfCustomArticleId);
        }
        _item.setCustomArticleId(_tmpCustomArticleId);
        _item.setLoadedSafely(_cursor.getInt(_cursorIndexOfLoadedSafely) != 0);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaObjects)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaObjects);
        }
        _item.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_13));
        final String _tmpMediaObjectsFileName;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
          _tmpMediaObjectsFileName = null;
        } else {
          _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
        }
        _item.setMediaObjectsFileName(_tmpMediaObjectsFileName);
        final String _tmpMediaObjectsUrl;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
          _tmpMediaObjectsUrl = null;
        } else {
          _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
        }
        _item.setMediaObjectsUrl(_tmpMediaObjectsUrl);
        final String _tmpPageFileName;
        if (_cursor.isNull(_cursorIndexOfPageFileName)) {
          _tmpPageFileName = null;
        } else {
          _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
        }
        _item.setPageFileName(_tmpPageFileName);
        _item.setPreview(_cursor.getInt(_cursorIndexOfPreview) != 0);
        _item.setSuggestDoublePageMode(_cursor.getInt(_cursorIndexOfSuggestDoublePageMode) != 0);
        final String _tmpThumbnailFileName;
        if (_cursor.isNull(_cursorIndexOfThumbnailFileName)) {
          _tmpThumbnailFileName = null;
        } else {
          _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
        }
        _item.setThumbnailFileName(_tmpThumbnailFileName);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpThumbsPageId;
        if (_cursor.isNull(_cursorIndexOfThumbsPageId)) {
          _tmpThumbsPageId = null;
        } else {
          _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
        }
        _item.setThumbsPageId(_tmpThumbsPageId);
        final String _tmpViewId;
        if (_cursor.isNull(_cursorIndexOfViewId)) {
          _tmpViewId = null;
        } else {
          _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        }
        _item.setViewId(_tmpViewId);
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        _item.setEditionGuid(_tmpEditionGuid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.setPageCount(_cursor.getInt(_cursorIndexOfPageCount));
        _item.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
        _item.setParentPage(_cursor.getInt(_cursorIndexOfParentPage));
        final String _tmpPubGuid;
        if (_cursor.isNull(_cursorIndexOfPubGuid)) {
          _tmpPubGuid = null;
        } else {
          _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
        }
        _item.setPubGuid(_tmpPubGuid);
        final String _tmpIosPid;
        if (_cursor.isNull(_cursorIndexOfIosPid)) {
          _tmpIosPid = null;
        } else {
          _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
        }
        _item.setIosPid(_tmpIosPid);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpContentDir;
        if (_cursor.isNull(_cursorIndexOfContentDir)) {
          _tmpContentDir = null;
        } else {
          _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
        }
        _item.setContentDir(_tmpContentDir);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _item.setContentType(_tmpContentType);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        _item.setIsBookmarked(_cursor.getInt(_cursorIndexOfBookmarked) != 0);
        _item.setIsDownloaded(_cursor.getInt(_cursorIndexOfDownloaded) != 0);
        final String _tmpPageType;
        if (_cursor.isNull(_cursorIndexOfPageType)) {
          _tmpPageType = null;
        } else {
          _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
        }
        _item.setPageType(_tmpPageType);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        _item.setIsFromZip(_cursor.getInt(_cursorIndexOfFromZip) != 0);
        _item.setIsEncrypted(_cursor.getInt(_cursorIndexOfEncrypted) != 0);
        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Bookmarked pages across all editions, sorted only by pageNum, so pages from different editions
  // interleave: page 3 of one edition and page 3 of another sit side by side, with no order
  // defined between them.
  @Override
  public List<TemplatePage> getAllBookmarks() {
    final String _sql = "SELECT * FROM TemplatePage WHERE `isBookmarked`== 1 ORDER BY pageNum";
    // Acquired with zero arguments because the SQL has no placeholders, so nothing is bound before
    // the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfArticles = CursorUtil.getColumnIndexOrThrow(_cursor, "articles");
      final int _cursorIndexOfAdverts = CursorUtil.getColumnIndexOrThrow(_cursor, "mAdverts");
      final int _cursorIndexOfFullPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullPage");
      final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platformId");
      final int _cursorIndexOfOriginalTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTemplateName");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
      final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionColour");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfIsSectionPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isSectionPage");
      final int _cursorIndexOfPuzzles = CursorUtil.getColumnIndexOrThrow(_cursor, "mPuzzles");
      final int _cursorIndexOfHyperlinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mHyperlinks");
      final int _cursorIndexOfAppendToUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appendToUrl");
      final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final int _cursorIndexOfDisableDoubleTap = CursorUtil.getColumnIndexOrThrow(_cursor, "disableDoubleTap");
      final int _cursorIndexOfDisableLoadInAdvance = CursorUtil.getColumnIndexOrThrow(_cursor, "disableLoadInAdvance");
      final int _cursorIndexOfPullout = CursorUtil.getColumnIndexOrThrow(_cursor, "pullout");
      final int _cursorIndexOfPage0 = CursorUtil.getColumnIndexOrThrow(_cursor, "isPage0");
      final int _cursorIndexOfAdvertType = CursorUtil.getColumnIndexOrThrow(_cursor, "advertType");
      final int _cursorIndexOfHighResImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "highResImageUrl");
      final int _cursorIndexOfPagesInImage = CursorUtil.getColumnIndexOrThrow(_cursor, "pagesInImage");
      final int _cursorIndexOfContentsSectionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "contentsSectionsJson");
      final int _cursorIndexOfCustomUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "customUniqueId");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCustomArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "customArticleId");
      final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
      final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      // One page per bookmarked row; a database with no bookmarks gives an empty list.
      final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TemplatePage _item = new TemplatePage();
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        _item.setLevel(_tmpLevel);
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        _item.setSection(_tmpSection);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfArticles)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfArticles);
        }
        _item.setArticles(Converters.fromStringToTemplateArticleStubsList(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAdverts)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAdverts);
        }
        _item.setAdverts(Converters.fromStringToTemplateAdvertList(_tmp_1));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFullPage);
        _item.setFullPage(_tmp_2 != 0);
        _item.setPlatformId(_cursor.getInt(_cursorIndexOfPlatformId));
        final String _tmpOriginalTemplateName;
        if (_cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
          _tmpOriginalTemplateName = null;
        } else {
          _tmpOriginalTemplateName = _cursor.getString(_cursorIndexOfOriginalTemplateName);
        }
        _item.setOriginalTemplateName(_tmpOriginalTemplateName);
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplateName)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        }
        _item.setTemplateName(_tmpTemplateName);
        final String _tmpSectionColour;
        if (_cursor.isNull(_cursorIndexOfSectionColour)) {
          _tmpSectionColour = null;
        } else {
          _tmpSectionColour = _cursor.getString(_cursorIndexOfSectionColour);
        }
        _item.setSectionColour(_tmpSectionColour);
        _item.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsSectionPage)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfIsSectionPage);
        }
        _item.setIsSectionPage(Converters.fromStringToSectionEnum(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPuzzles)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfPuzzles);
        }
        _item.setPuzzles(Converters.fromStringToTemplatePuzzleList(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfHyperlinks)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfHyperlinks);
        }
        _item.setHyperlinks(Converters.fromStringToList(_tmp_5));
        final String _tmpAppendToUrl;
        if (_cursor.isNull(_cursorIndexOfAppendToUrl)) {
          _tmpAppendToUrl = null;
        } else {
          _tmpAppendToUrl = _cursor.getString(_cursorIndexOfAppendToUrl);
        }
        _item.setAppendToUrl(_tmpAppendToUrl);
        _item.setExternal(_cursor.getInt(_cursorIndexOfExternal) != 0);
        _item.setInteractive(_cursor.getInt(_cursorIndexOfInteractive) != 0);
        _item.setDisableDoubleTap(_cursor.getInt(_cursorIndexOfDisableDoubleTap) != 0);
        _item.setDisableLoadInAdvance(_cursor.getInt(_cursorIndexOfDisableLoadInAdvance) != 0);
        _item.setPullout(_cursor.getInt(_cursorIndexOfPullout) != 0);
        _item.setPage0(_cursor.getInt(_cursorIndexOfPage0) != 0);
        final String _tmpAdvertType;
        if (_cursor.isNull(_cursorIndexOfAdvertType)) {
          _tmpAdvertType = null;
        } else {
          _tmpAdvertType = _cursor.getString(_cursorIndexOfAdvertType);
        }
        _item.setAdvertType(_tmpAdvertType);
        final String _tmpHighResImageUrl;
        if (_cursor.isNull(_cursorIndexOfHighResImageUrl)) {
          _tmpHighResImageUrl = null;
        } else {
          _tmpHighResImageUrl = _cursor.getString(_cursorIndexOfHighResImageUrl);
        }
        _item.setHighResImageUrl(_tmpHighResImageUrl);
        _item.setPagesInImage(_cursor.getInt(_cursorIndexOfPagesInImage));
        final String _tmpContentsSectionsJson;
        if (_cursor.isNull(_cursorIndexOfContentsSectionsJson)) {
          _tmpContentsSectionsJson = null;
        } else {
          _tmpContentsSectionsJson = _cursor.getString(_cursorIndexOfContentsSectionsJson);
        }
        _item.setContentsSectionsJson(_tmpContentsSectionsJson);
        final String _tmpCustomUniqueId;
        if (_cursor.isNull(_cursorIndexOfCustomUniqueId)) {
          _tmpCustomUniqueId = null;
        } else {
          _tmpCustomUniqueId = _cursor.getString(_cursorIndexOfCustomUniqueId);
        }
        _item.setCustomUniqueId(_tmpCustomUniqueId);
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _item.setAuthor(_tmpAuthor);
        final String _tmpCustomArticleId;
        if (_cursor.isNull(_cursorIndexOfCustomArticleId)) {
          _tmpCustomArticleId = null;
        } else {
          _tmpCustomArticleId = _cursor.getString(_cursorIndexOfCustomArticleId);
        }
        _item.setCustomArticleId(_tmpCustomArticleId);
        _item.setLoadedSafely(_cursor.getInt(_cursorIndexOfLoadedSafely) != 0);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaObjects)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaObjects);
        }
        _item.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_13));
        final String _tmpMediaObjectsFileName;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
          _tmpMediaObjectsFileName = null;
        } else {
          _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
        }
        _item.setMediaObjectsFileName(_tmpMediaObjectsFileName);
        final String _tmpMediaObjectsUrl;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
          _tmpMediaObjectsUrl = null;
        } else {
          _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
        }
        _item.setMediaObjectsUrl(_tmpMediaObjectsUrl);
        final String _tmpPageFileName;
        if (_cursor.isNull(_cursorIndexOfPageFileName)) {
          _tmpPageFileName = null;
        } else {
          _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
        }
        _item.setPageFileName(_tmpPageFileName);
        _item.setPreview(_cursor.getInt(_cursorIndexOfPreview) != 0);
        _item.setSuggestDoublePageMode(_cursor.getInt(_cursorIndexOfSuggestDoublePageMode) != 0);
        final String _tmpThumbnailFileName;
        if (_cursor.isNull(_cursorIndexOfThumbnailFileName)) {
          _tmpThumbnailFileName = null;
        } else {
          _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
        }
        _item.setThumbnailFileName(_tmpThumbnailFileName);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _item.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpThumbsPageId;
        if (_cursor.isNull(_cursorIndexOfThumbsPageId)) {
          _tmpThumbsPageId = null;
        } else {
          _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
        }
        _item.setThumbsPageId(_tmpThumbsPageId);
        final String _tmpViewId;
        if (_cursor.isNull(_cursorIndexOfViewId)) {
          _tmpViewId = null;
        } else {
          _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        }
        _item.setViewId(_tmpViewId);
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        _item.setEditionGuid(_tmpEditionGuid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.setPageCount(_cursor.getInt(_cursorIndexOfPageCount));
        _item.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
        _item.setParentPage(_cursor.getInt(_cursorIndexOfParentPage));
        final String _tmpPubGuid;
        if (_cursor.isNull(_cursorIndexOfPubGuid)) {
          _tmpPubGuid = null;
        } else {
          _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
        }
        _item.setPubGuid(_tmpPubGuid);
        final String _tmpIosPid;
        if (_cursor.isNull(_cursorIndexOfIosPid)) {
          _tmpIosPid = null;
        } else {
          _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
        }
        _item.setIosPid(_tmpIosPid);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpContentDir;
        if (_cursor.isNull(_cursorIndexOfContentDir)) {
          _tmpContentDir = null;
        } else {
          _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
        }
        _item.setContentDir(_tmpContentDir);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _item.setContentType(_tmpContentType);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        _item.setIsBookmarked(_cursor.getInt(_cursorIndexOfBookmarked) != 0);
        _item.setIsDownloaded(_cursor.getInt(_cursorIndexOfDownloaded) != 0);
        final String _tmpPageType;
        if (_cursor.isNull(_cursorIndexOfPageType)) {
          _tmpPageType = null;
        } else {
          _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
        }
        _item.setPageType(_tmpPageType);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item.setKey(_tmpKey);
        _item.setIsFromZip(_cursor.getInt(_cursorIndexOfFromZip) != 0);
        _item.setIsEncrypted(_cursor.getInt(_cursorIndexOfEncrypted) != 0);
        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the lowest-numbered page of the edition whose originalTemplateName is none of the five
  // excluded names. It returns null when no page qualifies, and also when guid is null, since the
  // edition test then matches nothing.
  @Override
  public TemplatePage getFirstNonAdvertPage(final String guid) {
    // A page whose originalTemplateName is NULL is excluded too, because NULL != 'advert' is NULL
    // rather than true. ORDER BY pageNum with LIMIT 1 keeps the first remaining page; if two pages
    // share the lowest pageNum, SQLite picks one of them.
    final String _sql = "SELECT * FROM TemplatePage WHERE `editionGuid` == ? AND `originalTemplateName` != 'advert_html'AND `originalTemplateName` != 'advert'AND `originalTemplateName` != 'jpeg'AND `originalTemplateName` != 'pdf' AND `originalTemplateName` != 'advert_pdf' ORDER BY pageNum LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfArticles = CursorUtil.getColumnIndexOrThrow(_cursor, "articles");
      final int _cursorIndexOfAdverts = CursorUtil.getColumnIndexOrThrow(_cursor, "mAdverts");
      final int _cursorIndexOfFullPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isFullPage");
      final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platformId");
      // originalTemplateName is the column the WHERE clause tested, so on a returned page it is
      // never null and never one of the five excluded names.
      final int _cursorIndexOfOriginalTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTemplateName");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
      final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionColour");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfIsSectionPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isSectionPage");
      final int _cursorIndexOfPuzzles = CursorUtil.getColumnIndexOrThrow(_cursor, "mPuzzles");
      final int _cursorIndexOfHyperlinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mHyperlinks");
      final int _cursorIndexOfAppendToUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "appendToUrl");
      final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
      final int _cursorIndexOfInteractive = CursorUtil.getColumnIndexOrThrow(_cursor, "interactive");
      final int _cursorIndexOfDisableDoubleTap = CursorUtil.getColumnIndexOrThrow(_cursor, "disableDoubleTap");
      final int _cursorIndexOfDisableLoadInAdvance = CursorUtil.getColumnIndexOrThrow(_cursor, "disableLoadInAdvance");
      final int _cursorIndexOfPullout = CursorUtil.getColumnIndexOrThrow(_cursor, "pullout");
      final int _cursorIndexOfPage0 = CursorUtil.getColumnIndexOrThrow(_cursor, "isPage0");
      final int _cursorIndexOfAdvertType = CursorUtil.getColumnIndexOrThrow(_cursor, "advertType");
      final int _cursorIndexOfHighResImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "highResImageUrl");
      final int _cursorIndexOfPagesInImage = CursorUtil.getColumnIndexOrThrow(_cursor, "pagesInImage");
      final int _cursorIndexOfContentsSectionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "contentsSectionsJson");
      final int _cursorIndexOfCustomUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "customUniqueId");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCustomArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "customArticleId");
      final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndexOrThrow(_cursor, "loadedSafely");
      final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjects");
      final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsFileName");
      final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaObjectsUrl");
      final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageFileName");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestDoublePageMode");
      final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFileName");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbsPageId");
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "editionGuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfPageNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNum");
      final int _cursorIndexOfParentPage = CursorUtil.getColumnIndexOrThrow(_cursor, "parentPage");
      final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfIosPid = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfContentDir = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDir");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfFromZip = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromZip");
      final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      // Declared final and assigned on both branches below, so the method returns either a fully
      // mapped page or null.
      final TemplatePage _result;
      // moveToFirst returns false for an empty result, which sends control to the null branch.
      // Because of LIMIT 1, at most one row is ever mapped.
      if (_cursor.moveToFirst()) {
        _result = new TemplatePage();
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        _result.setLevel(_tmpLevel);
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        _result.setSection(_tmpSection);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfArticles)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfArticles);
        }
        _result.setArticles(Converters.fromStringToTemplateArticleStubsList(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAdverts)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAdverts);
        }
        _result.setAdverts(Converters.fromStringToTemplateAdvertList(_tmp_1));
        // This single-row reader maps flags inline without a temporary, but it applies the same !=
        // 0 rule as the list readers.
        _result.setFullPage(_cursor.getInt(_cursorIndexOfFullPage) != 0);
        _result.setPlatformId(_cursor.getInt(_cursorIndexOfPlatformId));
        final String _tmpOriginalTemplateName;
        if (_cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
          _tmpOriginalTemplateName = null;
        } else {
          _tmpOriginalTemplateName = _cursor.getString(_cursorIndexOfOriginalTemplateName);
        }
        _result.setOriginalTemplateName(_tmpOriginalTemplateName);
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplateName)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        }
        _result.setTemplateName(_tmpTemplateName);
        final String _tmpSectionColour;
        if (_cursor.isNull(_cursorIndexOfSectionColour)) {
          _tmpSectionColour = null;
        } else {
          _tmpSectionColour = _cursor.getString(_cursorIndexOfSectionColour);
        }
        _result.setSectionColour(_tmpSectionColour);
        _result.setOrderBy(_cursor.getInt(_cursorIndexOfOrderBy));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsSectionPage)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfIsSectionPage);
        }
        _result.setIsSectionPage(Converters.fromStringToSectionEnum(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPuzzles)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfPuzzles);
        }
        _result.setPuzzles(Converters.fromStringToTemplatePuzzleList(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfHyperlinks)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfHyperlinks);
        }
        _result.setHyperlinks(Converters.fromStringToList(_tmp_5));
        final String _tmpAppendToUrl;
        if (_cursor.isNull(_cursorIndexOfAppendToUrl)) {
          _tmpAppendToUrl = null;
        } else {
          _tmpAppendToUrl = _cursor.getString(_cursorIndexOfAppendToUrl);
        }
        _result.setAppendToUrl(_tmpAppendToUrl);
        _result.setExternal(_cursor.getInt(_cursorIndexOfExternal) != 0);
        _result.setInteractive(_cursor.getInt(_cursorIndexOfInteractive) != 0);
        _result.setDisableDoubleTap(_cursor.getInt(_cursorIndexOfDisableDoubleTap) != 0);
        _result.setDisableLoadInAdvance(_cursor.getInt(_cursorIndexOfDisableLoadInAdvance) != 0);
        _result.setPullout(_cursor.getInt(_cursorIndexOfPullout) != 0);
        _result.setPage0(_cursor.getInt(_cursorIndexOfPage0) != 0);
        final String _tmpAdvertType;
        if (_cursor.isNull(_cursorIndexOfAdvertType)) {
          _tmpAdvertType = null;
        } else {
          _tmpAdvertType = _cursor.getString(_cursorIndexOfAdvertType);
        }
        _result.setAdvertType(_tmpAdvertType);
        final String _tmpHighResImageUrl;
        if (_cursor.isNull(_cursorIndexOfHighResImageUrl)) {
          _tmpHighResImageUrl = null;
        } else {
          _tmpHighResImageUrl = _cursor.getString(_cursorIndexOfHighResImageUrl);
        }
        _result.setHighResImageUrl(_tmpHighResImageUrl);
        _result.setPagesInImage(_cursor.getInt(_cursorIndexOfPagesInImage));
        final String _tmpContentsSectionsJson;
        if (_cursor.isNull(_cursorIndexOfContentsSectionsJson)) {
          _tmpContentsSectionsJson = null;
        } else {
          _tmpContentsSectionsJson = _cursor.getString(_cursorIndexOfContentsSectionsJson);
        }
        _result.setContentsSectionsJson(_tmpContentsSectionsJson);
        final String _tmpCustomUniqueId;
        if (_cursor.isNull(_cursorIndexOfCustomUniqueId)) {
          _tmpCustomUniqueId = null;
        } else {
          _tmpCustomUniqueId = _cursor.getString(_cursorIndexOfCustomUniqueId);
        }
        _result.setCustomUniqueId(_tmpCustomUniqueId);
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _result.setAuthor(_tmpAuthor);
        final String _tmpCustomArticleId;
        if (_cursor.isNull(_cursorIndexOfCustomArticleId)) {
          _tmpCustomArticleId = null;
        } else {
          _tmpCustomArticleId = _cursor.getString(_cursorIndexOfCustomArticleId);
        }
        _result.setCustomArticleId(_tmpCustomArticleId);
        _result.setLoadedSafely(_cursor.getInt(_cursorIndexOfLoadedSafely) != 0);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfMediaObjects)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfMediaObjects);
        }
        _result.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_13));
        final String _tmpMediaObjectsFileName;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
          _tmpMediaObjectsFileName = null;
        } else {
          _tmpMediaObjectsFileName = _cursor.getString(_cursorIndexOfMediaObjectsFileName);
        }
        _result.setMediaObjectsFileName(_tmpMediaObjectsFileName);
        final String _tmpMediaObjectsUrl;
        if (_cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
          _tmpMediaObjectsUrl = null;
        } else {
          _tmpMediaObjectsUrl = _cursor.getString(_cursorIndexOfMediaObjectsUrl);
        }
        _result.setMediaObjectsUrl(_tmpMediaObjectsUrl);
        final String _tmpPageFileName;
        if (_cursor.isNull(_cursorIndexOfPageFileName)) {
          _tmpPageFileName = null;
        } else {
          _tmpPageFileName = _cursor.getString(_cursorIndexOfPageFileName);
        }
        _result.setPageFileName(_tmpPageFileName);
        _result.setPreview(_cursor.getInt(_cursorIndexOfPreview) != 0);
        _result.setSuggestDoublePageMode(_cursor.getInt(_cursorIndexOfSuggestDoublePageMode) != 0);
        final String _tmpThumbnailFileName;
        if (_cursor.isNull(_cursorIndexOfThumbnailFileName)) {
          _tmpThumbnailFileName = null;
        } else {
          _tmpThumbnailFileName = _cursor.getString(_cursorIndexOfThumbnailFileName);
        }
        _result.setThumbnailFileName(_tmpThumbnailFileName);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        _result.setThumbnailUrl(_tmpThumbnailUrl);
        final String _tmpThumbsPageId;
        if (_cursor.isNull(_cursorIndexOfThumbsPageId)) {
          _tmpThumbsPageId = null;
        } else {
          _tmpThumbsPageId = _cursor.getString(_cursorIndexOfThumbsPageId);
        }
        _result.setThumbsPageId(_tmpThumbsPageId);
        final String _tmpViewId;
        if (_cursor.isNull(_cursorIndexOfViewId)) {
          _tmpViewId = null;
        } else {
          _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        }
        _result.setViewId(_tmpViewId);
        final String _tmpEditionGuid;
        if (_cursor.isNull(_cursorIndexOfEditionGuid)) {
          _tmpEditionGuid = null;
        } else {
          _tmpEditionGuid = _cursor.getString(_cursorIndexOfEditionGuid);
        }
        _result.setEditionGuid(_tmpEditionGuid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        _result.setPageCount(_cursor.getInt(_cursorIndexOfPageCount));
        _result.setPageNum(_cursor.getInt(_cursorIndexOfPageNum));
        _result.setParentPage(_cursor.getInt(_cursorIndexOfParentPage));
        final String _tmpPubGuid;
        if (_cursor.isNull(_cursorIndexOfPubGuid)) {
          _tmpPubGuid = null;
        } else {
          _tmpPubGuid = _cursor.getString(_cursorIndexOfPubGuid);
        }
        _result.setPubGuid(_tmpPubGuid);
        final String _tmpIosPid;
        if (_cursor.isNull(_cursorIndexOfIosPid)) {
          _tmpIosPid = null;
        } else {
          _tmpIosPid = _cursor.getString(_cursorIndexOfIosPid);
        }
        _result.setIosPid(_tmpIosPid);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpContentDir;
        if (_cursor.isNull(_cursorIndexOfContentDir)) {
          _tmpContentDir = null;
        } else {
          _tmpContentDir = _cursor.getString(_cursorIndexOfContentDir);
        }
        _result.setContentDir(_tmpContentDir);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _result.setContentType(_tmpContentType);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.setFileName(_tmpFileName);
        _result.setIsBookmarked(_cursor.getInt(_cursorIndexOfBookmarked) != 0);
        _result.setIsDownloaded(_cursor.getInt(_cursorIndexOfDownloaded) != 0);
        final String _tmpPageType;
        if (_cursor.isNull(_cursorIndexOfPageType)) {
          _tmpPageType = null;
        } else {
          _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
        }
        _result.setPageType(_tmpPageType);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _result.setKey(_tmpKey);
        _result.setIsFromZip(_cursor.getInt(_cursorIndexOfFromZip) != 0);
        _result.setIsEncrypted(_cursor.getInt(_cursorIndexOfEncrypted) != 0);
        _result.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
      } else {
        // null here means no row passed both the edition test and the template-name test.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on both the found and not-found paths, releasing the pooled query object only
      // after the cursor is closed.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds its SQL at call time because the length of the IN list depends on the argument: one
  // placeholder per edition guid.
  @Override
  public List<PageTypeInfo> getPageTypeInfoForEditions(final List<String> editionGuids) {
    // StringUtil supplies a fresh builder. The fixed prefix selects only three columns, which the
    // loop below reads by position in that order.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `editionGuid`, `level`, `originalTemplateName` FROM TemplatePage WHERE `editionGuid` IN (");
    // A null list still gets one placeholder, bound to NULL below, and `editionGuid` IN (NULL) is
    // never true, so the result is empty. For example, three guids give IN (?,?,?) with bind
    // positions 1 to 3.
    final int _inputSize = editionGuids == null ? 1 : editionGuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Drops article-level rows and the five excluded template names. A NULL level or NULL
    // originalTemplateName also drops the row, since != against NULL is not true. GROUP BY then
    // yields at most one row per edition, and because level and originalTemplateName are not
    // aggregated, SQLite takes them from one arbitrary row of each group.
    _stringBuilder.append(") AND `level` != 'article' AND `originalTemplateName` != 'advert_html'AND `originalTemplateName` != 'advert'AND `originalTemplateName` != 'jpeg'AND `originalTemplateName` != 'pdf' AND `originalTemplateName` != 'advert_pdf' GROUP BY `editionGuid`");
    final String _sql = _stringBuilder.toString();
    // The argument count given here must equal the number of placeholders appended above, which is
    // why both come from _inputSize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    if (editionGuids == null) {
      _statement.bindNull(_argIndex);
    } else {
      // A null entry binds NULL and so matches nothing. _argIndex advances after every entry, null
      // or not, keeping each value aligned with its placeholder.
      for (String _item : editionGuids) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    // Uses the same uncopied, uncancellable cursor as the other fixed queries; the finally block
    // below closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by position: editionGuid, level, originalTemplateName
      final List<PageTypeInfo> _result = new ArrayList<PageTypeInfo>(_cursor.getCount());
      // Each row becomes a PageTypeInfo whose three public fields are assigned directly, with no
      // converters. An edition with no qualifying page simply has no entry, so the result can be
      // shorter than the input list.
      while (_cursor.moveToNext()) {
        final PageTypeInfo _item_1;
        _item_1 = new PageTypeInfo();
        if (_cursor.isNull(0)) {
          _item_1.editionGuid = null;
        } else {
          _item_1.editionGuid = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item_1.level = null;
        } else {
          _item_1.level = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item_1.originalTemplateName = null;
        } else {
          _item_1.originalTemplateName = _cursor.getString(2);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs a caller-built query and reports true only when the first column of its first row holds a
  // non-zero number; an empty result gives false. No transaction is opened here, so the caller's
  // SQL alone decides what is read or changed.
  @Override
  public boolean delete(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        // Column 0 is read as an int, so the caller must put the value to test first, for example
        // with SELECT COUNT(*). A count of 2 gives true and a count of 0 gives false.
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // Only the cursor is closed here. The query object belongs to the caller, so this method
      // does not release it.
      _cursor.close();
    }
  }

  // Maps only the first row of a caller-supplied query through entityFromCursor. Extra rows are
  // ignored, and an empty result gives null.
  @Override
  TemplatePage get(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final TemplatePage _result;
      if (_cursor.moveToFirst()) {
        // Because entityFromCursor skips absent columns, a query selecting only id and pageNum
        // still yields a page, with every other field left at its constructor default.
        _result = entityFromCursor(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Maps every row of a caller-supplied query, in cursor order. An empty result gives an empty
  // list, not null.
  @Override
  List<TemplatePage> getList(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TemplatePage _item;
        // entityFromCursor repeats its name-to-index lookups for every row, so long results pay
        // that cost once per row rather than once per query.
        _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns a LiveData that runs the query when observed and again whenever Room's invalidation
  // tracker reports a write to any of the seven listed tables, whether or not the query reads that
  // table.
  @Override
  LiveData<TemplatePage> getLive(final SupportSQLiteQuery query) {
    // false means each run happens outside a transaction. Every listed name must be a table known
    // to the database, and a change to any of them triggers a full re-run of the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition","ReaderPage","PopupPage","TemplatePage","TemplateEdition","TemplateSection","TemplatePullout"}, false, new Callable<TemplatePage>() {
      @Override
      public TemplatePage call() throws Exception {
        // No suspending-transaction check here, because this callable runs later on Room's query
        // executor rather than on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final TemplatePage _result;
          // A re-run that finds no row posts null to observers, so they must handle a page
          // disappearing.
          if (_cursor.moveToFirst()) {
            _result = entityFromCursor(_cursor);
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

  // Same re-run mechanism as getLive, but it yields every row. It watches six tables, so writes to
  // a table not listed here do not refresh it.
  @Override
  LiveData<List<TemplatePage>> getLiveList(final SupportSQLiteQuery query) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"ReaderEdition","ReaderPage","PopupPage","TemplatePage","TemplateEdition","TemplateSection"}, false, new Callable<List<TemplatePage>>() {
      @Override
      public List<TemplatePage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          // Each re-run builds a new list, so observers receive a fresh list for every change
          // rather than an edited one.
          final List<TemplatePage> _result = new ArrayList<TemplatePage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TemplatePage _item;
            _item = entityFromCursor(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Reads the first column of the first row as a truth value. A query returning the isBookmarked
  // flag gives true for 1, and a query matching no page gives false, the same as an unbookmarked
  // page.
  @Override
  public boolean isBookmarkedQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list: this class reaches Converters only through static calls, so no
  // converter instance has to be supplied.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Columns absent from a raw query's result are skipped.
  private TemplatePage entityFromCursor(@NonNull final Cursor cursor) {
    // Uses getColumnIndex, which gives -1 for a missing column, so the raw-query methods accept
    // projections of any subset of columns. These lookups run on every call, and this method is
    // called once per row.
    final int _cursorIndexOfLevel = CursorUtil.getColumnIndex(cursor, "level");
    final int _cursorIndexOfSection = CursorUtil.getColumnIndex(cursor, "section");
    final int _cursorIndexOfArticles = CursorUtil.getColumnIndex(cursor, "articles");
    final int _cursorIndexOfMAdverts = CursorUtil.getColumnIndex(cursor, "mAdverts");
    final int _cursorIndexOfFullPage = CursorUtil.getColumnIndex(cursor, "isFullPage");
    final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndex(cursor, "platformId");
    final int _cursorIndexOfOriginalTemplateName = CursorUtil.getColumnIndex(cursor, "originalTemplateName");
    final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndex(cursor, "templateName");
    final int _cursorIndexOfSectionColour = CursorUtil.getColumnIndex(cursor, "sectionColour");
    final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndex(cursor, "orderBy");
    final int _cursorIndexOfIsSectionPage = CursorUtil.getColumnIndex(cursor, "isSectionPage");
    final int _cursorIndexOfPuzzles = CursorUtil.getColumnIndex(cursor, "mPuzzles");
    final int _cursorIndexOfHyperlinks = CursorUtil.getColumnIndex(cursor, "mHyperlinks");
    final int _cursorIndexOfAppendToUrl = CursorUtil.getColumnIndex(cursor, "appendToUrl");
    final int _cursorIndexOfExternal = CursorUtil.getColumnIndex(cursor, "external");
    final int _cursorIndexOfInteractive = CursorUtil.getColumnIndex(cursor, "interactive");
    final int _cursorIndexOfDisableDoubleTap = CursorUtil.getColumnIndex(cursor, "disableDoubleTap");
    final int _cursorIndexOfDisableLoadInAdvance = CursorUtil.getColumnIndex(cursor, "disableLoadInAdvance");
    final int _cursorIndexOfPullout = CursorUtil.getColumnIndex(cursor, "pullout");
    final int _cursorIndexOfPage0 = CursorUtil.getColumnIndex(cursor, "isPage0");
    final int _cursorIndexOfAdvertType = CursorUtil.getColumnIndex(cursor, "advertType");
    final int _cursorIndexOfHighResImageUrl = CursorUtil.getColumnIndex(cursor, "highResImageUrl");
    final int _cursorIndexOfPagesInImage = CursorUtil.getColumnIndex(cursor, "pagesInImage");
    final int _cursorIndexOfContentsSectionsJson = CursorUtil.getColumnIndex(cursor, "contentsSectionsJson");
    final int _cursorIndexOfCustomUniqueId = CursorUtil.getColumnIndex(cursor, "customUniqueId");
    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndex(cursor, "author");
    final int _cursorIndexOfCustomArticleId = CursorUtil.getColumnIndex(cursor, "customArticleId");
    final int _cursorIndexOfLoadedSafely = CursorUtil.getColumnIndex(cursor, "loadedSafely");
    final int _cursorIndexOfMediaObjects = CursorUtil.getColumnIndex(cursor, "mediaObjects");
    final int _cursorIndexOfMediaObjectsFileName = CursorUtil.getColumnIndex(cursor, "mediaObjectsFileName");
    final int _cursorIndexOfMediaObjectsUrl = CursorUtil.getColumnIndex(cursor, "mediaObjectsUrl");
    final int _cursorIndexOfPageFileName = CursorUtil.getColumnIndex(cursor, "pageFileName");
    final int _cursorIndexOfPreview = CursorUtil.getColumnIndex(cursor, "preview");
    final int _cursorIndexOfSuggestDoublePageMode = CursorUtil.getColumnIndex(cursor, "suggestDoublePageMode");
    final int _cursorIndexOfThumbnailFileName = CursorUtil.getColumnIndex(cursor, "thumbnailFileName");
    final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndex(cursor, "thumbnailUrl");
    final int _cursorIndexOfThumbsPageId = CursorUtil.getColumnIndex(cursor, "thumbsPageId");
    final int _cursorIndexOfViewId = CursorUtil.getColumnIndex(cursor, "viewId");
    final int _cursorIndexOfEditionGuid = CursorUtil.getColumnIndex(cursor, "editionGuid");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfPageCount = CursorUtil.getColumnIndex(cursor, "pageCount");
    final int _cursorIndexOfPageNum = CursorUtil.getColumnIndex(cursor, "pageNum");
    final int _cursorIndexOfParentPage = CursorUtil.getColumnIndex(cursor, "parentPage");
    // uniqueId again feeds setPubGuid, matching the fixed-query readers.
    final int _cursorIndexOfPubGuid = CursorUtil.getColumnIndex(cursor, "uniqueId");
    final int _cursorIndexOfIosPid = CursorUtil.getColumnIndex(cursor, "iosPid");
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndex(cursor, "displayName");
    final int _cursorIndexOfContentDir = CursorUtil.getColumnIndex(cursor, "contentDir");
    final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(cursor, "contentType");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(cursor, "fileName");
    final int _cursorIndexOfBookmarked = CursorUtil.getColumnIndex(cursor, "isBookmarked");
    final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndex(cursor, "isDownloaded");
    final int _cursorIndexOfPageType = CursorUtil.getColumnIndex(cursor, "pageType");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(cursor, "url");
    final int _cursorIndexOfKey = CursorUtil.getColumnIndex(cursor, "key");
    final int _cursorIndexOfFromZip = CursorUtil.getColumnIndex(cursor, "isFromZip");
    final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndex(cursor, "isEncrypted");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "lastModified");
    // Any field whose column is absent keeps the value TemplatePage's constructor gave it; only
    // columns present in the cursor overwrite fields.
    final TemplatePage _entity = new TemplatePage();
    // -1 is the not-found result of getColumnIndex; every field below sits behind this same check.
    if (_cursorIndexOfLevel != -1) {
      final String _tmpLevel;
      if (cursor.isNull(_cursorIndexOfLevel)) {
        _tmpLevel = null;
      } else {
        _tmpLevel = cursor.getString(_cursorIndexOfLevel);
      }
      _entity.setLevel(_tmpLevel);
    }
    if (_cursorIndexOfSection != -1) {
      final String _tmpSection;
      if (cursor.isNull(_cursorIndexOfSection)) {
        _tmpSection = null;
      } else {
        _tmpSection = cursor.getString(_cursorIndexOfSection);
      }
      _entity.setSection(_tmpSection);
    }
    if (_cursorIndexOfArticles != -1) {
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfArticles)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfArticles);
      }
      _entity.setArticles(Converters.fromStringToTemplateArticleStubsList(_tmp));
    }
    if (_cursorIndexOfMAdverts != -1) {
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfMAdverts)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfMAdverts);
      }
      _entity.setAdverts(Converters.fromStringToTemplateAdvertList(_tmp_1));
    }
    // Flags go through a temporary int and then != 0, matching the 1 and 0 the writers store.
    if (_cursorIndexOfFullPage != -1) {
      final boolean _tmpIsFullPage;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfFullPage);
      _tmpIsFullPage = _tmp_2 != 0;
      _entity.setFullPage(_tmpIsFullPage);
    }
    if (_cursorIndexOfPlatformId != -1) {
      final int _tmpPlatformId;
      _tmpPlatformId = cursor.getInt(_cursorIndexOfPlatformId);
      _entity.setPlatformId(_tmpPlatformId);
    }
    if (_cursorIndexOfOriginalTemplateName != -1) {
      final String _tmpOriginalTemplateName;
      if (cursor.isNull(_cursorIndexOfOriginalTemplateName)) {
        _tmpOriginalTemplateName = null;
      } else {
        _tmpOriginalTemplateName = cursor.getString(_cursorIndexOfOriginalTemplateName);
      }
      _entity.setOriginalTemplateName(_tmpOriginalTemplateName);
    }
    if (_cursorIndexOfTemplateName != -1) {
      final String _tmpTemplateName;
      if (cursor.isNull(_cursorIndexOfTemplateName)) {
        _tmpTemplateName = null;
      } else {
        _tmpTemplateName = cursor.getString(_cursorIndexOfTemplateName);
      }
      _entity.setTemplateName(_tmpTemplateName);
    }
    if (_cursorIndexOfSectionColour != -1) {
      final String _tmpSectionColour;
      if (cursor.isNull(_cursorIndexOfSectionColour)) {
        _tmpSectionColour = null;
      } else {
        _tmpSectionColour = cursor.getString(_cursorIndexOfSectionColour);
      }
      _entity.setSectionColour(_tmpSectionColour);
    }
    if (_cursorIndexOfOrderBy != -1) {
      final int _tmpOrderBy;
      _tmpOrderBy = cursor.getInt(_cursorIndexOfOrderBy);
      _entity.setOrderBy(_tmpOrderBy);
    }
    if (_cursorIndexOfIsSectionPage != -1) {
      final String _tmp_3;
      if (cursor.isNull(_cursorIndexOfIsSectionPage)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getString(_cursorIndexOfIsSectionPage);
      }
      _entity.setIsSectionPage(Converters.fromStringToSectionEnum(_tmp_3));
    }
    if (_cursorIndexOfPuzzles != -1) {
      final String _tmp_4;
      if (cursor.isNull(_cursorIndexOfPuzzles)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getString(_cursorIndexOfPuzzles);
      }
      _entity.setPuzzles(Converters.fromStringToTemplatePuzzleList(_tmp_4));
    }
    if (_cursorIndexOfHyperlinks != -1) {
      final String _tmp_5;
      if (cursor.isNull(_cursorIndexOfHyperlinks)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getString(_cursorIndexOfHyperlinks);
      }
      _entity.setHyperlinks(Converters.fromStringToList(_tmp_5));
    }
    if (_cursorIndexOfAppendToUrl != -1) {
      final String _tmpAppendToUrl;
      if (cursor.isNull(_cursorIndexOfAppendToUrl)) {
        _tmpAppendToUrl = null;
      } else {
        _tmpAppendToUrl = cursor.getString(_cursorIndexOfAppendToUrl);
      }
      _entity.setAppendToUrl(_tmpAppendToUrl);
    }
    if (_cursorIndexOfExternal != -1) {
      final boolean _tmpExternal;
      final int _tmp_6;
      _tmp_6 = cursor.getInt(_cursorIndexOfExternal);
      _tmpExternal = _tmp_6 != 0;
      _entity.setExternal(_tmpExternal);
    }
    if (_cursorIndexOfInteractive != -1) {
      final boolean _tmpInteractive;
      final int _tmp_7;
      _tmp_7 = cursor.getInt(_cursorIndexOfInteractive);
      _tmpInteractive = _tmp_7 != 0;
      _entity.setInteractive(_tmpInteractive);
    }
    if (_cursorIndexOfDisableDoubleTap != -1) {
      final boolean _tmpDisableDoubleTap;
      final int _tmp_8;
      _tmp_8 = cursor.getInt(_cursorIndexOfDisableDoubleTap);
      _tmpDisableDoubleTap = _tmp_8 != 0;
      _entity.setDisableDoubleTap(_tmpDisableDoubleTap);
    }
    if (_cursorIndexOfDisableLoadInAdvance != -1) {
      final boolean _tmpDisableLoadInAdvance;
      final int _tmp_9;
      _tmp_9 = cursor.getInt(_cursorIndexOfDisableLoadInAdvance);
      _tmpDisableLoadInAdvance = _tmp_9 != 0;
      _entity.setDisableLoadInAdvance(_tmpDisableLoadInAdvance);
    }
    if (_cursorIndexOfPullout != -1) {
      final boolean _tmpPullout;
      final int _tmp_10;
      _tmp_10 = cursor.getInt(_cursorIndexOfPullout);
      _tmpPullout = _tmp_10 != 0;
      _entity.setPullout(_tmpPullout);
    }
    if (_cursorIndexOfPage0 != -1) {
      final boolean _tmpIsPage0;
      final int _tmp_11;
      _tmp_11 = cursor.getInt(_cursorIndexOfPage0);
      _tmpIsPage0 = _tmp_11 != 0;
      _entity.setPage0(_tmpIsPage0);
    }
    if (_cursorIndexOfAdvertType != -1) {
      final String _tmpAdvertType;
      if (cursor.isNull(_cursorIndexOfAdvertType)) {
        _tmpAdvertType = null;
      } else {
        _tmpAdvertType = cursor.getString(_cursorIndexOfAdvertType);
      }
      _entity.setAdvertType(_tmpAdvertType);
    }
    if (_cursorIndexOfHighResImageUrl != -1) {
      final String _tmpHighResImageUrl;
      if (cursor.isNull(_cursorIndexOfHighResImageUrl)) {
        _tmpHighResImageUrl = null;
      } else {
        _tmpHighResImageUrl = cursor.getString(_cursorIndexOfHighResImageUrl);
      }
      _entity.setHighResImageUrl(_tmpHighResImageUrl);
    }
    if (_cursorIndexOfPagesInImage != -1) {
      final int _tmpPagesInImage;
      _tmpPagesInImage = cursor.getInt(_cursorIndexOfPagesInImage);
      _entity.setPagesInImage(_tmpPagesInImage);
    }
    if (_cursorIndexOfContentsSectionsJson != -1) {
      final String _tmpContentsSectionsJson;
      if (cursor.isNull(_cursorIndexOfContentsSectionsJson)) {
        _tmpContentsSectionsJson = null;
      } else {
        _tmpContentsSectionsJson = cursor.getString(_cursorIndexOfContentsSectionsJson);
      }
      _entity.setContentsSectionsJson(_tmpContentsSectionsJson);
    }
    if (_cursorIndexOfCustomUniqueId != -1) {
      final String _tmpCustomUniqueId;
      if (cursor.isNull(_cursorIndexOfCustomUniqueId)) {
        _tmpCustomUniqueId = null;
      } else {
        _tmpCustomUniqueId = cursor.getString(_cursorIndexOfCustomUniqueId);
      }
      _entity.setCustomUniqueId(_tmpCustomUniqueId);
    }
    if (_cursorIndexOfAuthor != -1) {
      final String _tmpAuthor;
      if (cursor.isNull(_cursorIndexOfAuthor)) {
        _tmpAuthor = null;
      } else {
        _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
      }
      _entity.setAuthor(_tmpAuthor);
    }
    if (_cursorIndexOfCustomArticleId != -1) {
      final String _tmpCustomArticleId;
      if (cursor.isNull(_cursorIndexOfCustomArticleId)) {
        _tmpCustomArticleId = null;
      } else {
        _tmpCustomArticleId = cursor.getString(_cursorIndexOfCustomArticleId);
      }
      _entity.setCustomArticleId(_tmpCustomArticleId);
    }
    if (_cursorIndexOfLoadedSafely != -1) {
      final boolean _tmpLoadedSafely;
      final int _tmp_12;
      _tmp_12 = cursor.getInt(_cursorIndexOfLoadedSafely);
      _tmpLoadedSafely = _tmp_12 != 0;
      _entity.setLoadedSafely(_tmpLoadedSafely);
    }
    // The media-object converter is called only when the column is present, so a projection
    // without mediaObjects never runs that conversion.
    if (_cursorIndexOfMediaObjects != -1) {
      final String _tmp_13;
      if (cursor.isNull(_cursorIndexOfMediaObjects)) {
        _tmp_13 = null;
      } else {
        _tmp_13 = cursor.getString(_cursorIndexOfMediaObjects);
      }
      _entity.setMediaObjects(Converters.fromStringToMediaObjectList(_tmp_13));
    }
    if (_cursorIndexOfMediaObjectsFileName != -1) {
      final String _tmpMediaObjectsFileName;
      if (cursor.isNull(_cursorIndexOfMediaObjectsFileName)) {
        _tmpMediaObjectsFileName = null;
      } else {
        _tmpMediaObjectsFileName = cursor.getString(_cursorIndexOfMediaObjectsFileName);
      }
      _entity.setMediaObjectsFileName(_tmpMediaObjectsFileName);
    }
    if (_cursorIndexOfMediaObjectsUrl != -1) {
      final String _tmpMediaObjectsUrl;
      if (cursor.isNull(_cursorIndexOfMediaObjectsUrl)) {
        _tmpMediaObjectsUrl = null;
      } else {
        _tmpMediaObjectsUrl = cursor.getString(_cursorIndexOfMediaObjectsUrl);
      }
      _entity.setMediaObjectsUrl(_tmpMediaObjectsUrl);
    }
    if (_cursorIndexOfPageFileName != -1) {
      final String _tmpPageFileName;
      if (cursor.isNull(_cursorIndexOfPageFileName)) {
        _tmpPageFileName = null;
      } else {
        _tmpPageFileName = cursor.getString(_cursorIndexOfPageFileName);
      }
      _entity.setPageFileName(_tmpPageFileName);
    }
    if (_cursorIndexOfPreview != -1) {
      final boolean _tmpIsPreview;
      final int _tmp_14;
      _tmp_14 = cursor.getInt(_cursorIndexOfPreview);
      _tmpIsPreview = _tmp_14 != 0;
      _entity.setPreview(_tmpIsPreview);
    }
    if (_cursorIndexOfSuggestDoublePageMode != -1) {
      final boolean _tmpSuggestDoublePageMode;
      final int _tmp_15;
      _tmp_15 = cursor.getInt(_cursorIndexOfSuggestDoublePageMode);
      _tmpSuggestDoublePageMode = _tmp_15 != 0;
      _entity.setSuggestDoublePageMode(_tmpSuggestDoublePageMode);
    }
    if (_cursorIndexOfThumbnailFileName != -1) {
      final String _tmpThumbnailFileName;
      if (cursor.isNull(_cursorIndexOfThumbnailFileName)) {
        _tmpThumbnailFileName = null;
      } else {
        _tmpThumbnailFileName = cursor.getString(_cursorIndexOfThumbnailFileName);
      }
      _entity.setThumbnailFileName(_tmpThumbnailFileName);
    }
    if (_cursorIndexOfThumbnailUrl != -1) {
      final String _tmpThumbnailUrl;
      if (cursor.isNull(_cursorIndexOfThumbnailUrl)) {
        _tmpThumbnailUrl = null;
      } else {
        _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
      }
      _entity.setThumbnailUrl(_tmpThumbnailUrl);
    }
    if (_cursorIndexOfThumbsPageId != -1) {
      final String _tmpThumbsPageId;
      if (cursor.isNull(_cursorIndexOfThumbsPageId)) {
        _tmpThumbsPageId = null;
      } else {
        _tmpThumbsPageId = cursor.getString(_cursorIndexOfThumbsPageId);
      }
      _entity.setThumbsPageId(_tmpThumbsPageId);
    }
    if (_cursorIndexOfViewId != -1) {
      final String _tmpViewId;
      if (cursor.isNull(_cursorIndexOfViewId)) {
        _tmpViewId = null;
      } else {
        _tmpViewId = cursor.getString(_cursorIndexOfViewId);
      }
      _entity.setViewId(_tmpViewId);
    }
    if (_cursorIndexOfEditionGuid != -1) {
      final String _tmpEditionGuid;
      if (cursor.isNull(_cursorIndexOfEditionGuid)) {
        _tmpEditionGuid = null;
      } else {
        _tmpEditionGuid = cursor.getString(_cursorIndexOfEditionGuid);
      }
      _entity.setEditionGuid(_tmpEditionGuid);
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
    if (_cursorIndexOfPageCount != -1) {
      final int _tmpPageCount;
      _tmpPageCount = cursor.getInt(_cursorIndexOfPageCount);
      _entity.setPageCount(_tmpPageCount);
    }
    if (_cursorIndexOfPageNum != -1) {
      final int _tmpPageNum;
      _tmpPageNum = cursor.getInt(_cursorIndexOfPageNum);
      _entity.setPageNum(_tmpPageNum);
    }
    if (_cursorIndexOfParentPage != -1) {
      final int _tmpParentPage;
      _tmpParentPage = cursor.getInt(_cursorIndexOfParentPage);
      _entity.setParentPage(_tmpParentPage);
    }
    if (_cursorIndexOfPubGuid != -1) {
      final String _tmpPubGuid;
      if (cursor.isNull(_cursorIndexOfPubGuid)) {
        _tmpPubGuid = null;
      } else {
        _tmpPubGuid = cursor.getString(_cursorIndexOfPubGuid);
      }
      _entity.setPubGuid(_tmpPubGuid);
    }
    if (_cursorIndexOfIosPid != -1) {
      final String _tmpIosPid;
      if (cursor.isNull(_cursorIndexOfIosPid)) {
        _tmpIosPid = null;
      } else {
        _tmpIosPid = cursor.getString(_cursorIndexOfIosPid);
      }
      _entity.setIosPid(_tmpIosPid);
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
    if (_cursorIndexOfBookmarked != -1) {
      final boolean _tmpIsBookmarked;
      final int _tmp_16;
      _tmp_16 = cursor.getInt(_cursorIndexOfBookmarked);
      _tmpIsBookmarked = _tmp_16 != 0;
      _entity.setIsBookmarked(_tmpIsBookmarked);
    }
    if (_cursorIndexOfDownloaded != -1) {
      final boolean _tmpIsDownloaded;
      final int _tmp_17;
      _tmp_17 = cursor.getInt(_cursorIndexOfDownloaded);
      _tmpIsDownloaded = _tmp_17 != 0;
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
    if (_cursorIndexOfFromZip != -1) {
      final boolean _tmpFromZip;
      final int _tmp_18;
      _tmp_18 = cursor.getInt(_cursorIndexOfFromZip);
      _tmpFromZip = _tmp_18 != 0;
      _entity.setIsFromZip(_tmpFromZip);
    }
    if (_cursorIndexOfEncrypted != -1) {
      final boolean _tmpEncrypted;
      final int _tmp_19;
      _tmp_19 = cursor.getInt(_cursorIndexOfEncrypted);
      _tmpEncrypted = _tmp_19 != 0;
      _entity.setIsEncrypted(_tmpEncrypted);
    }
    // lastModified is the last field mapped; a query that omits it leaves the constructor's value
    // in place.
    if (_cursorIndexOfLastModified != -1) {
      final long _tmpLastModified;
      _tmpLastModified = cursor.getLong(_cursorIndexOfLastModified);
      _entity.setLastModified(_tmpLastModified);
    }
    // Returned even when none of the known columns were present, in which case it is a bare
    // default TemplatePage rather than null.
    return _entity;
  }
}
