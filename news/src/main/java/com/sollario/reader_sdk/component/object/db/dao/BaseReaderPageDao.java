/*
 * Builds SQL text at run time for whichever page table a subclass names and runs it through Room
 * raw queries, so one set of lookups, bookmark filters, live observers and writes serves several
 * page tables. pageFilter and query are the core: every filter term is added together with its
 * argument, so the placeholders and the bound values stay in the same order. Live variants return
 * LiveData that Room re-runs when any watched table changes. Writes insert first and fall back to
 * replace, and multi-step methods run inside one transaction.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the pages of one page table. The queries are built for the table the subclass
 * names; values are always bound as arguments.
 */
public abstract class BaseReaderPageDao<T extends BaseReaderPage> implements BaseDao<T> {

    /**
     * Interpolated straight into the SQL, so it must be a fixed table name, never caller input.
     */
    protected abstract String getTableName();

    @RawQuery
    public abstract boolean delete(SupportSQLiteQuery query);

    @RawQuery
    abstract T get(SupportSQLiteQuery query);

    @RawQuery
    abstract List<T> getList(SupportSQLiteQuery query);

    /**
     * Room re-runs the query and updates the LiveData whenever any of these tables is written, not
     * only the table named by getTableName.
     */
    @RawQuery(observedEntities = {ReaderEdition.class, ReaderPage.class, PopupPage.class, TemplatePage.class, TemplateEdition.class, TemplateSection.class, TemplatePullout.class})
    abstract LiveData<T> getLive(SupportSQLiteQuery query);

    @RawQuery(observedEntities = {ReaderEdition.class, ReaderPage.class, PopupPage.class, TemplatePage.class, TemplateEdition.class, TemplateSection.class})
    abstract LiveData<List<T>> getLiveList(SupportSQLiteQuery query);

    /**
     * Room reads the first column of the first row as a boolean, nonzero meaning true;
     * isBookmarked uses this both for a count and for the flag itself.
     */
    @RawQuery
    public abstract boolean isBookmarkedQuery(SupportSQLiteQuery query);

    private SupportSQLiteQuery query(String where, List<Object> args, String suffix) {
        // An empty filter leaves out WHERE entirely, giving every row; the suffix carries ORDER BY
        // and LIMIT and must start with a space.
        String sql = "SELECT * FROM " + getTableName() + (TextUtils.isEmpty(where) ? "" : " WHERE " + where) + (suffix != null ? suffix : "");
        return new SimpleSQLiteQuery(sql, args.toArray());
    }

    /**
     * placeholders(3) gives "?,?,?"; a count of 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }

    /**
     * Builds the filter for an edition (when given) and one page, by id or else by number (when
     * above -1).
     */
    private String pageFilter(String editionGuid, String pageId, int pageNum, List<Object> args) {
        // Terms and arguments are appended in lockstep, so the nth ? binds the nth value. Example:
        // ("E1", null, 3) yields "`editionGuid` = ? AND `pageNum` = ?" with args [E1, 3]. A
        // non-empty id wins over the number, and -1 or lower means no number term.
        List<String> terms = new ArrayList<>();
        if (!TextUtils.isEmpty(editionGuid)) {
            terms.add("`editionGuid` = ?");
            args.add(editionGuid);
        }
        if (!TextUtils.isEmpty(pageId)) {
            terms.add("`id` = ?");
            args.add(pageId);
        } else if (pageNum > -1) {
            terms.add("`pageNum` = ?");
            args.add(pageNum);
        }
        return TextUtils.join(" AND ", terms);
    }

    @Transaction
    public T getPage(String editionGuid, String pageType, String pageId) {
        List<Object> args = new ArrayList<>();
        return get(query(pageFilter(editionGuid, pageId, -1, args), args, " LIMIT 1"));
    }

    public T getPage(String editionGuid, String pageType, int pageNum) {
        List<Object> args = new ArrayList<>();
        return get(query(pageFilter(editionGuid, null, pageNum, args), args, " LIMIT 1"));
    }

    public T getPage(String guid) {
        List<Object> args = new ArrayList<>();
        return get(query(pageFilter(null, guid, -1, args), args, " LIMIT 1"));
    }

    /**
     * The pages of an edition in page order; only the bookmarked ones when isBookmarked is set.
     */
    @Transaction
    public List<T> getPages(String editionGuid, String pageType, boolean isBookmarked) {
        List<Object> args = new ArrayList<>();
        String where = pageFilter(editionGuid, null, -1, args);
        if (isBookmarked) {
            where = TextUtils.isEmpty(where) ? "`isBookmarked` = 1" : where + " AND `isBookmarked` = 1";
        }
        return getList(query(where, args, " ORDER BY `pageNum`"));
    }

    public List<T> getPages(String editionGuid, String pageType) {
        return getPages(editionGuid, pageType, false);
    }

    /**
     * Callers pass either an edition guid (that edition's pages) or, to mean every edition, the
     * page type this table holds ("normal" or "popup"): a page type gives all pages in the table.
     */
    public List<T> getPages(String editionGuidOrPageType) {
        // Example: getPages("popup") runs an unfiltered query ordered by edition then page number,
        // while getPages("E1") filters to edition E1.
        if ("normal".equals(editionGuidOrPageType) || "popup".equals(editionGuidOrPageType)) {
            return getList(query("", new ArrayList<>(), " ORDER BY `editionGuid`, `pageNum`"));
        }
        return getPages(editionGuidOrPageType, null, false);
    }

    public List<T> getPages(List<String> pageIds) {
        // The ids are the only arguments, one per placeholder, in list order.
        List<Object> args = new ArrayList<>(pageIds);
        return getList(query("`id` IN (" + placeholders(pageIds.size()) + ")", args, " ORDER BY `pageNum`"));
    }

    public List<T> getPages(List<String> pageIds, String pageType) {
        return getPages(pageIds);
    }

    /**
     * Pages of every edition with the given bookmark state.
     */
    public List<T> getPagesOfAllEditions(String pageType, boolean isBookmarked) {
        List<Object> args = new ArrayList<>();
        args.add(isBookmarked ? 1 : 0);
        return getList(query("`isBookmarked` = ?", args, " ORDER BY `editionGuid`, `pageNum`"));
    }

    public List<T> getDownloadedPages(Boolean downloaded) {
        List<Object> args = new ArrayList<>();
        // A null flag is treated as false, so it selects pages not downloaded.
        args.add(downloaded != null && downloaded ? 1 : 0);
        return getList(query("`isDownloaded` = ?", args, " ORDER BY `editionGuid`, `pageNum`"));
    }

    public List<T> getDownloadedPages(String editionGuid, Boolean downloaded) {
        List<Object> args = new ArrayList<>();
        args.add(editionGuid);
        args.add(downloaded != null && downloaded ? 1 : 0);
        return getList(query("`editionGuid` = ? AND `isDownloaded` = ?", args, " ORDER BY `pageNum`"));
    }

    /**
     * The first page of each edition that has pages, in the order of the guids.
     */
    public List<T> getFirstPages(List<String> editionGuids, String dataType) {
        List<T> pages = new ArrayList<>();
        // Runs one query per guid, each taking the lowest page number. Guids with no stored pages
        // are skipped, so the result can be shorter than the input and positions do not line up
        // with it.
        for (String editionGuid : editionGuids) {
            List<Object> args = new ArrayList<>();
            args.add(editionGuid);
            T page = get(query("`editionGuid` = ?", args, " ORDER BY `pageNum` LIMIT 1"));
            if (page != null) {
                pages.add(page);
            }
        }
        return pages;
    }

    /**
     * Whether the page (by id, or else by number within the edition) is bookmarked; null when no
     * such page is stored.
     */
    public Boolean isBookmarked(String guid, int pageNum, String editionGuid) {
        List<Object> args = new ArrayList<>();
        String where = pageFilter(editionGuid, guid, pageNum, args);
        String sql = "SELECT COUNT(*) FROM " + getTableName() + " WHERE " + where;
        // The count runs first so a missing page returns null rather than false; the same filter
        // and arguments are then reused to read the stored flag.
        List<Object> countArgs = new ArrayList<>(args);
        if (!isBookmarkedQuery(new SimpleSQLiteQuery(sql, countArgs.toArray()))) {
            return null;
        }
        return isBookmarkedQuery(new SimpleSQLiteQuery("SELECT `isBookmarked` FROM " + getTableName() + " WHERE " + where + " LIMIT 1", args.toArray()));
    }

    public LiveData<T> getLivePage(String editionGuid, String pageType, String pageId) {
        List<Object> args = new ArrayList<>();
        return getLive(query(pageFilter(editionGuid, pageId, -1, args), args, " LIMIT 1"));
    }

    public LiveData<T> getLivePage(String editionGuid, String pageType, int pageNum) {
        List<Object> args = new ArrayList<>();
        return getLive(query(pageFilter(editionGuid, null, pageNum, args), args, " LIMIT 1"));
    }

    public LiveData<T> getLivePage(String pageId) {
        List<Object> args = new ArrayList<>();
        return getLive(query(pageFilter(null, pageId, -1, args), args, " LIMIT 1"));
    }

    public LiveData<List<T>> getLivePages(String editionGuid, String pageType) {
        List<Object> args = new ArrayList<>();
        return getLiveList(query(pageFilter(editionGuid, null, -1, args), args, " ORDER BY `pageNum`"));
    }

    public LiveData<List<T>> getLivePages(String editionGuid, String pageType, Boolean bookmarked) {
        List<Object> args = new ArrayList<>();
        String where = pageFilter(editionGuid, null, -1, args);
        if (bookmarked != null) {
            where = (TextUtils.isEmpty(where) ? "" : where + " AND ") + "`isBookmarked` = ?";
            // Null leaves the bookmark state unfiltered; true and false bind as 1 and 0.
            args.add(bookmarked ? 1 : 0);
        }
        return getLiveList(query(where, args, " ORDER BY `pageNum`"));
    }

    public LiveData<List<T>> getLivePagesOfAllEditions(String pageType, Boolean bookmarked) {
        // A null edition makes pageFilter add no edition term, so only the bookmark filter
        // remains.
        return getLivePages(null, pageType, bookmarked);
    }

    /**
     * One live page per stored page of the edition.
     */
    @Transaction
    public List<LiveData<T>> getDistinctPages(String editionGuid, String pageType) {
        List<LiveData<T>> pages = new ArrayList<>();
        // The list is read once, so pages stored later get no LiveData here; each returned
        // LiveData tracks one page by id.
        for (T page : getPages(editionGuid, pageType, false)) {
            pages.add(getLivePage(page.getId()));
        }
        return pages;
    }

    @Transaction
    public void insertPages(List<? extends T> pages) {
        for (T page : pages) {
            upsert(page);
        }
    }

    @Transaction
    public void upsertPage(T basePage) {
        upsert(basePage);
    }

    /**
     * Inserts the page, or replaces the stored one with the same id.
     */
    @Override
    @Transaction
    public void upsert(T item) {
        // The base insert ignores conflicts and returns -1 when a row with the same key exists.
        // Only then is the whole stored row replaced, so a new page costs one statement and an
        // existing one two.
        if (insert(item) == -1) {
            replace(item);
        }
    }

    /**
     * Deletes the pages of an edition; only one page when an id, or else a number above 0, is
     * given.
     */
    @Transaction
    public void deletePages(String editionGuid, String pageType, String pageId, int pageNum) {
        List<Object> args = new ArrayList<>();
        // Only a page number above 0 narrows the delete; 0 or below becomes -1, so pageFilter adds
        // no number term and all of the edition's pages go. When no edition, id or number is
        // given, the filter is empty and nothing is deleted, rather than clearing the table.
        String where = pageFilter(editionGuid, pageId, pageNum > 0 ? pageNum : -1, args);
        if (TextUtils.isEmpty(where)) {
            return;
        }
        delete(new SimpleSQLiteQuery("DELETE FROM " + getTableName() + " WHERE " + where, args.toArray()));
    }
}
