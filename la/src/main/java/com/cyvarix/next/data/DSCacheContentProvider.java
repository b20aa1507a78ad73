/*
 * Serves four SQLite tables through content URIs, each reachable as a whole (dir URI) or by row id
 * (item URI). A static UriMatcher turns a URI into a code: half the code is the index into the
 * parallel arrays TABLES, TABLE_URIS, SORT_ORDERS and COLUMNS, and its parity says dir or item.
 * For item URIs, query, update and delete put "_id=?" before the caller's selection and the URI's
 * id before its arguments. The helper creates every table from the column lists on first open and
 * rebuilds them all on a version change. Writes notify observers of the URI unless its notify
 * query parameter is "false".
 */
package com.cyvarix.next.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content provider of the DS cache: the content, sections, taxonomy and global preference tables of the
 * URIs in {@link DSCacheContentProviderDefs}, kept in one SQLite database. A URI with notify=false in its query
 * changes rows without notifying observers.
 */
public class DSCacheContentProvider extends ContentProvider {

    /**
     * Changing DATABASE_VERSION makes onUpgrade drop and recreate every table, so all cached rows
     * are lost on that change.
     */
    private static final String DATABASE_NAME = "dscache.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * TABLES, TABLE_URIS, SORT_ORDERS and COLUMNS are read by the same index, so an entry added to
     * one must be added to all four at the same position; each name here is also the URI path of
     * its table.
     */
    private static final String[] TABLES = {"content", "sections", "taxonomy", "global_preferences"};
    private static final Uri[] TABLE_URIS = {
            DSCacheContentProviderDefs.ContentDefs.CONTENT_URI,
            DSCacheContentProviderDefs.SectionsDefs.CONTENT_URI,
            DSCacheContentProviderDefs.TaxonomyDefs.CONTENT_URI,
            DSCacheContentProviderDefs.GlobalPreferenceDefs.CONTENT_URI};
    private static final String[] SORT_ORDERS = {
            DSCacheContentProviderDefs.ContentDefs.DEFAULT_SORT_ORDER,
            DSCacheContentProviderDefs.SectionsDefs.DEFAULT_SORT_ORDER,
            DSCacheContentProviderDefs.TaxonomyDefs.DEFAULT_SORT_ORDER,
            DSCacheContentProviderDefs.GlobalPreferenceDefs.DEFAULT_SORT_ORDER};

    /** Column names of each table, in the keys of {@link DSParsingDefs}. */
    private static final String[][] COLUMNS = {
            {DSParsingDefs.Content.TRIBUNE_CONTENT_ID, DSParsingDefs.Content.TITLE, DSParsingDefs.Content.TYPE,
                    DSParsingDefs.Content.MIME_TYPE, DSParsingDefs.Content.DESCRIPTION, DSParsingDefs.Content.BODY,
                    DSParsingDefs.Content.IMAGE, DSParsingDefs.Content.THUMBNAIL, DSParsingDefs.Content.ALTTHUMBNAIL,
                    DSParsingDefs.Content.WEBURL, DSParsingDefs.Content.URL, DSParsingDefs.Content.SLUG,
                    DSParsingDefs.Content.DATE_MODIFIED, DSParsingDefs.Content.DISPLAY_TIME,
                    DSParsingDefs.Content.CREDIT, DSParsingDefs.Content.SEQUENCE, DSParsingDefs.Content.PUBLICATION,
                    DSParsingDefs.Content.ISOPINIONEDITORIAL, DSParsingDefs.Content.ISGRAPHIC,
                    DSParsingDefs.Content.PHOTOSERVICEURL, DSParsingDefs.Content.VIDEO_ID,
                    DSParsingDefs.Content.BOOKMARKED, DSParsingDefs.Content.BOOKMARK_TIMESTAMP,
                    DSParsingDefs.Content.SHOW_BOOKMARK, DSParsingDefs.Content.KEY_COMMENTS_COUNT,
                    DSParsingDefs.Content.COLUMNIST_NAME, DSParsingDefs.Content.COLUMNIST_BIO,
                    DSParsingDefs.Content.COLUMNIST_EMAIL, DSParsingDefs.Content.COLUMNIST_FACEBOOK,
                    DSParsingDefs.Content.COLUMNIST_TWITTER, DSParsingDefs.Content.COLUMNIST_THUMBNAIL,
                    DSParsingDefs.Content.COLUMNIST_ALT_THUMBNAIL, DSParsingDefs.Content.GEOCODES_COUNT,
                    DSParsingDefs.Content.EXTRA_IMG_2, DSParsingDefs.Content.EXTRA_IMG_3,
                    DSParsingDefs.Content.RELATED_COUNT, DSParsingDefs.Content.RELATED_INDEX,
                    DSParsingDefs.Content.CHILD_COUNT, DSParsingDefs.Content.CHILD_INDEX,
                    DSParsingDefs.Content.CHILD_PHOTO_COUNT, DSParsingDefs.Content.CHILD_VIDEO_COUNT,
                    DSParsingDefs.Content.DATASOURCE_ROW, DSParsingDefs.Content.T},
            {DSParsingDefs.Section.ID, DSParsingDefs.Section.NAME, DSParsingDefs.Section.PATH,
                    DSParsingDefs.Section.PARENT_ID, DSParsingDefs.Section.SEQUENCE, DSParsingDefs.Section.HIDDEN,
                    DSParsingDefs.Section.CHILD_COUNT, DSParsingDefs.Section.MARKET_ID, DSParsingDefs.Section.AD_ZONE},
            {DSParsingDefs.Content.Taxonomy.TaxonomyTypes.TaxonomyItem.ID,
                    DSParsingDefs.Content.Taxonomy.TaxonomyTypes.TaxonomyItem.NAME,
                    DSParsingDefs.Content.Taxonomy.TaxonomyTypes.TaxonomyItem.WEIGHT},
            {DSParsingDefs.Profile.MetaData.KEY, DSParsingDefs.Profile.MetaData.VALUE}};

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            // Table i gets code 2*i for its dir URI and 2*i+1 for an item URI ending in a number.
            // For example "taxonomy" is i=2, so "taxonomy" matches 4 and "taxonomy/5" matches 5,
            // and 5/2 and 5%2 give back table 2 and the item kind.
            URI_MATCHER.addURI(BuildConfig.AUTHORITY, TABLES[i], 2 * i);
            URI_MATCHER.addURI(BuildConfig.AUTHORITY, TABLES[i] + "/#", 2 * i + 1);
        }
    }

    private DatabaseHelper mDatabaseHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (int i = 0; i < TABLES.length; i++) {
                // Each table gets an autoincrement _id first, then its columns with no declared
                // type, so SQLite keeps each value in the type it was given.
                StringBuilder sql = new StringBuilder("CREATE TABLE ").append(TABLES[i])
                        .append(" (").append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                for (String column : COLUMNS[i]) {
                    sql.append(", ").append(column);
                }
                db.execSQL(sql.append(')').toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (String table : TABLES) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened or created on the first
        // getReadableDatabase or getWritableDatabase call made by a query or a write.
        mDatabaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    /** The table index of a URI's match, or an IllegalArgumentException for a URI this provider has not. */
    private static int match(Uri uri) {
        int match = URI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /** Adds the row id of an item URI to the selection. */
    private static String selection(int match, String selection) {
        // Even codes are dir URIs, whose selection passes through unchanged.
        if (match % 2 == 0) {
            return selection;
        }
        String byId = BaseColumns._ID + "=?";
        // The caller's selection is bracketed so an OR inside it stays bound to the id condition;
        // for example "sections/7" with "hidden=?" becomes "_id=? AND (hidden=?)".
        return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    /** Puts the row id of an item URI before the selection's own arguments. */
    private static String[] selectionArgs(Uri uri, int match, String[] selectionArgs) {
        if (match % 2 == 0) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        // The id goes first to fill the leading "_id=?" placeholder; continuing the example, the
        // arguments {"0"} become {"7", "0"}.
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private void notifyChange(Uri uri) {
        // Only the exact value "false" suppresses the notification; a missing parameter or any
        // other value notifies, with no observer excluded.
        if (!"false".equals(uri.getQueryParameter("notify"))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLES[match / 2]);
        // A null sortOrder falls back to the table's default from SORT_ORDERS; no grouping or
        // having clause is ever applied.
        Cursor cursor = builder.query(mDatabaseHelper.getReadableDatabase(), projection,
                selection(match, selection), selectionArgs(uri, match, selectionArgs), null, null,
                sortOrder == null ? SORT_ORDERS[match / 2] : sortOrder);
        // Registering the cursor on the requested URI lets a later notifyChange on that URI tell
        // the cursor's holders that their data changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int match = match(uri);
        // Dir URIs give a vnd.android.cursor.dir type and item URIs a vnd.android.cursor.item
        // type, both named by the authority and the table.
        return (match % 2 == 0 ? "vnd.android.cursor.dir/vnd." : "vnd.android.cursor.item/vnd.")
                + BuildConfig.AUTHORITY + "." + TABLES[match / 2];
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        if (match % 2 != 0) {
            // Rows are added only through a dir URI, because the row id comes from the
            // autoincrement key.
            throw new IllegalArgumentException("Cannot insert into an item URI " + uri);
        }
        // insertOrThrow raises an SQLException on a failed insert, so a -1 row id never reaches
        // the returned URI.
        long rowId = mDatabaseHelper.getWritableDatabase().insertOrThrow(TABLES[match / 2], null, values);
        notifyChange(uri);
        // The returned URI is built from the table's defined content URI, not the one passed in,
        // so a notify query parameter is not carried over.
        return ContentUris.withAppendedId(TABLE_URIS[match / 2], rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        // On a dir URI with a null selection, every row of the table is deleted; the number of
        // deleted rows is returned.
        int count = mDatabaseHelper.getWritableDatabase().delete(TABLES[match / 2],
                selection(match, selection), selectionArgs(uri, match, selectionArgs));
        // Observers are notified even when no row matched.
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        // As with delete, a dir URI with no selection updates every row of the table.
        int count = mDatabaseHelper.getWritableDatabase().update(TABLES[match / 2], values,
                selection(match, selection), selectionArgs(uri, match, selectionArgs));
        notifyChange(uri);
        return count;
    }
}
