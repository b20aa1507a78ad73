/*
 * Wraps one DownloadManager entry as a plain object. enqueue turns a filled-in Download into a
 * request and returns the manager's id, and get reads that id back into a new Download from the
 * manager's row. Title and description are optional and must be set on the fields before enqueue.
 */
package com.evrerel.android.commons.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * A file download through the system DownloadManager: enqueue a new one, or read the state of an
 * enqueued one by its id.
 */
public class Download {
    public final Context _context;
    public final Uri _uri;
    public final String _destinationPath;
    public String _title;
    public String _description;
    /**
     * Holds the manager's COLUMN_STATUS value; this field and the two byte counts are filled only
     * by get.
     */
    public int _status;
    public long _downloadedBytes;
    public long _totalBytes;

    public Download(Context context, Uri uri, String destinationPath) {
        _context = context;
        _uri = uri;
        _destinationPath = destinationPath;
    }

    /**
     * Starts the download and returns its id.
     */
    public static long enqueue(Download download) {
        DownloadManager.Request request = new DownloadManager.Request(download._uri)
                .setDestinationUri(Uri.fromFile(new File(download._destinationPath)));
        // A null title or description is skipped, which leaves the manager's own default.
        if (download._title != null) {
            request.setTitle(download._title);
        }
        if (download._description != null) {
            request.setDescription(download._description);
        }
        return manager(download._context).enqueue(request);
    }

    /**
     * The state of the download with the given id, or null when the DownloadManager has none.
     */
    public static Download get(Context context, long id) {
        Cursor cursor = manager(context).query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return null;
        }
        try {
            // An id the manager does not know gives an empty cursor and so null; the finally block
            // closes the cursor on this path too.
            if (!cursor.moveToFirst()) {
                return null;
            }
            String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
            String local = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            Download download = new Download(context, uri == null ? null : Uri.parse(uri),
                    local == null ? null : Uri.parse(local).getPath());
            download._title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
            download._description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
            download._status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            download._downloadedBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            download._totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            return download;
        } finally {
            cursor.close();
        }
    }

    private static DownloadManager manager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
