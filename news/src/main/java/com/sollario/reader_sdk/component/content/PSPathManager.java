/*
 * Maps reader pages and editions to folder paths under one of two roots, a temporary root and a
 * persistent root. Both roots are read from the app once in the constructor, and the setters can
 * replace them. Every derived path goes through buildPath. The two content lookups choose a method
 * by content type and choose a root from the content's flags. Failures are passed to
 * ReaderManager.reportError, and the method then returns null.
 */
package com.sollario.reader_sdk.component.content;

import android.text.TextUtils;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.io.IOException;

/**
 * Resolves folders for content. The temporary root sits under the app cache dir and the persistent
 * root under the app files dir; the setters can override either one.
 */
public class PSPathManager extends BaseManager implements IPathManager {
    private static final String TAG = "PSPathManager";

    /**
     * Stays null until setTempPath is called if the constructor's lookup failed.
     */
    private String mTempPath;
    private String mPersistentPath;

    public PSPathManager(IReaderManager readerManager) {
        super(readerManager);
        // If the first lookup throws, neither root is set, and the failure is only printed.
        try {
            this.mTempPath = getDefaultCacheDir();
            this.mPersistentPath = getDefaultFilesDir();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private String getDefaultCacheDir() throws IOException {
        // getCanonicalPath resolves ".." and symlinks, so the root is an absolute path.
        return mApplication.getCacheDir().getCanonicalPath();
    }

    private String getDefaultFilesDir() throws IOException {
        return mApplication.getFilesDir().getCanonicalPath();
    }

    @Override
    public String getTempCacheDir() {
        // Gives the root without the trailing slash that buildPath adds.
        return mTempPath;
    }

    @Override
    public String getTempDirFor(String... paths) {
        // A null root makes the StringBuilder constructor throw a NullPointerException, which the
        // getPathFor methods catch, report and turn into null.
        return buildPath(getTempCacheDir(), paths);
    }

    @Override
    public String getPersistentCacheDir() {
        return mPersistentPath;
    }

    @Override
    public String getPersistentDirFor(String... paths) {
        return buildPath(getPersistentCacheDir(), paths);
    }

    @Override
    public String buildPath(String root, String... paths) {
        // Null or empty segments are skipped, so root "/r" with ("p", "", "e") gives "/r/p/e/",
        // and no segments give "/r/".
        StringBuilder sb = new StringBuilder(root);
        for (String s : paths)
            if (!TextUtils.isEmpty(s))
                sb.append("/").append(s);
        // The trailing slash is added even when no segment was appended, so callers can
        // concatenate a file name directly.
        sb.append("/");
        return sb.toString();
    }

    @Override
    public void setPersistentPath(String persistentStoragePath) {
        // Stored as given. A value ending in "/" leads buildPath to produce a double slash.
        this.mPersistentPath = persistentStoragePath;
    }

    @Override
    public void setTempPath(String temporaryStoragePath) {
        this.mTempPath = temporaryStoragePath;
    }

    @Override
    public String getCurrentPathForContent(IContent content) {
        try {
            // Bookmarked, downloaded or zip-sourced content goes to the persistent root and
            // anything else to the temporary root. Editions are matched only as ReaderEdition, so
            // other content types fall through to null.
            if (content instanceof BaseReaderPage)
                return getPathForPage((BaseReaderPage) content, (content.isBookmarked() || content.isDownloaded() || content.isFromZip()));
            else if (content instanceof ReaderEdition)
                return getPathForEdition((ReaderEdition) content, (content.isBookmarked() || content.isDownloaded() || content.isFromZip()));
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        return null;
    }

    @Override
    public String getPathForPage(BaseReaderPage content, boolean includeEditionPath) {

        if (content != null) {
            try {
                // The boolean only picks the root. Both roots get the same publication and edition
                // subfolders.
                if(includeEditionPath)
                    return getPersistentDirFor(content.getPubGuid(), content.getEditionGuid());
                else
                    return getTempDirFor(content.getPubGuid(), content.getEditionGuid());
            } catch (Throwable e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.reportError(ce);
            }
        }

        return null;
    }

    @Override
    public String getPathForEdition(PageCollection content, boolean includeEditionPath) {

        if (content != null) {
            try {
                // Editions use getPublicationId where pages use getPubGuid as the first segment.
                if(includeEditionPath)
                    return getPersistentDirFor(content.getPublicationId(), content.getEditionGuid());
                else
                    return getTempDirFor(content.getPublicationId(), content.getEditionGuid());
            } catch (Throwable e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.reportError(ce);
            }
        }

        return null;
    }

    @Override
    public String getUpdatedPathForContent(IContent content) {
        try {
            // Unlike getCurrentPathForContent, this picks the persistent root when the content is
            // neither bookmarked nor downloaded, ignores isFromZip, and accepts any
            // PageCollection.
            if (content instanceof BaseReaderPage)
                return getPathForPage((BaseReaderPage) content, (!content.isBookmarked() && !content.isDownloaded()));
            else if (content instanceof PageCollection)
                return getPathForEdition((PageCollection) content, (!content.isBookmarked() && !content.isDownloaded()));
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        return null;
    }
}
