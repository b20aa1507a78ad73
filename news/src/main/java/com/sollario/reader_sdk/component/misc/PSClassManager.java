/*
 * Keeps the Class objects the reader uses for each of its screens and reader parts, and keeps them
 * across runs by writing class names to the "system_preferences" shared preferences. The
 * constructor reads each saved name back through getRecordedClass and Class.forName. Every setter
 * updates its field, then writes the new name, or the "[nullClass]" marker for null, through
 * saveSelectedClass. Getters return the field as it stands, except the popups, reader and
 * reader-activity getters, which fall back to a built-in class when nothing is set. A separate
 * in-memory map holds request codes per class name and is never saved. Failures are wrapped in a
 * ContentException and passed to ReaderManager.reportError rather than thrown.
 */
package com.sollario.reader_sdk.component.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.fragment.reader.PSPdfReader;
import com.sollario.reader_sdk.fragment.reader.PSPopupReader;

import java.util.HashMap;

public class PSClassManager extends BaseManager implements IClassManager {
    private static final String TAG = PSClassManager.class.getSimpleName();

    /**
     * Each of these fields stays null until the constructor loads it or a setter sets it; only
     * mPopupsClass, mReaderClass and mReaderActivityClass have defaults, and their getters apply
     * those lazily.
     */
    private Class mPageBrowserClass;
    private Class mPopupsClass;
    private Class mArchiveClass;
    private Class mDownloadsClass;
    private Class mPopupActivityClass;
    private Class mBookmarksClass;
    private Class mSearchClass;
    private Class mSavedPopupsClass;
    private Class mReaderClass;
    private Class mReaderActivityClass;
    /**
     * Request codes keyed by class name; held only in memory, so the map starts empty on every
     * construction.
     */
    private HashMap<String, Integer> mClassRequestCodes;

    public PSClassManager(final IReaderManager inReaderManager) {
        super(inReaderManager);

        try {
            // Created before the preference read so that request-code calls work even when loading
            // saved classes fails.
            mClassRequestCodes = new HashMap<String, Integer>();

            checkForRecordedClasses();
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    /**
     * Loads each of the ten saved keys into its field. A null result leaves the field as it was,
     * so the lazy defaults in the getters still apply. Null comes from a missing entry, the
     * "[nullClass]" marker, or a class that cannot be loaded.
     */
    private void checkForRecordedClasses(){
        try {
            Class clsFound = getRecordedClass("class_archivecls");
            if(clsFound != null){
                mArchiveClass = clsFound;
            }

            clsFound = getRecordedClass("class_bookmarkscls");
            if(clsFound != null){
                mBookmarksClass = clsFound;
            }

            clsFound = getRecordedClass("class_downloadscls");
            if(clsFound != null){
                mDownloadsClass = clsFound;
            }

            clsFound = getRecordedClass("class_popupcontainercls");
            if(clsFound != null){
                mPopupActivityClass = clsFound;
            }

            clsFound = getRecordedClass("class_savedpopupscls");
            if(clsFound != null){
                mSavedPopupsClass = clsFound;
            }

            clsFound = getRecordedClass("class_searchcls");
            if(clsFound != null){
                mSearchClass = clsFound;
            }

            clsFound = getRecordedClass("class_pagebrowsercls");
            if(clsFound != null){
                mPageBrowserClass = clsFound;
            }

            // mPopupsClass is still null at this point, so if the saved popups class cannot be
            // loaded, the fallback in handleClassNotFound resolves to the built-in PSPopupReader.
            clsFound = getRecordedClass("class_popupscls");
            if(clsFound != null){
                mPopupsClass = clsFound;
            }

            clsFound = getRecordedClass("class_readerscls");
            if(clsFound != null){
                mReaderClass = clsFound;
            }

            clsFound = getRecordedClass("class_readeractivitycls");
            if(clsFound != null){
                mReaderActivityClass = clsFound;
            }
        } catch (Throwable er) {
            // A failure on one key stops the remaining keys from loading; fields already assigned
            // keep their values.
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }


    /**
     * Returns the class whose name is saved under inKey, or null. An empty value or the
     * "[nullClass]" marker (compared ignoring case) gives null without a lookup. A name that
     * Class.forName cannot find is passed to handleClassNotFound. Any other failure, and a null
     * mApplication, also end in null.
     */
    private Class getRecordedClass(final String inKey){
        try {
            if(mApplication != null) {
                SharedPreferences sP = mApplication.getSharedPreferences("system_preferences", Context.MODE_PRIVATE);
                String className = sP.getString(inKey, "");
                if(TextUtils.isEmpty(className) == false && className.equalsIgnoreCase("[nullClass]") == false) {
                    try {
                        return Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        return handleClassNotFound(inKey);
                    }
                }
            }
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
        return null;
    }

    /**
     * Supplies a replacement when a saved class name no longer loads. Only the popups key has one:
     * the current popups class (PSPopupReader when none is set) is saved back under the key, so
     * later runs load it directly. For example, a saved name of a class that is gone is
     * overwritten with PSPopupReader's name. Every other key returns null.
     */
    private Class handleClassNotFound(final String inKey){
        try {
            switch (inKey) {
                case "class_popupscls":
                    Class cls = getPopupsClass();
                    saveSelectedClass(inKey, cls);
                    return cls;
            }
        }catch (Exception ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }

        return null;
    }

    /**
     * Writes the class's fully qualified name under inKey, or "[nullClass]" for null. The marker
     * lets getRecordedClass tell an explicit null apart from a key that was never written. apply()
     * updates the in-memory preferences at once and writes to disk in the background.
     */
    private void saveSelectedClass(final String inKey, final Class inCls) {
        try {
            if (mApplication != null) {
                String clsNameToSave = inCls != null ? inCls.getName() : "[nullClass]";
                SharedPreferences sharedPref = mApplication.getSharedPreferences("system_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(inKey, clsNameToSave);
                editor.apply();
            }
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    @Override
    public Class getArchiveClass() {
        return mArchiveClass;
    }

    /**
     * Each setter updates the field before persisting, so the new value is in effect immediately
     * even if the preference write fails.
     */
    @Override
    public void setArchiveClass(final Class inArchiveClass) {
        try {
            mArchiveClass = inArchiveClass;
            saveSelectedClass("class_archivecls", inArchiveClass);
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    @Override
    public Class getBookmarksClass() {
        return mBookmarksClass;
    }

    @Override
    public void setBookmarksClass(final Class inBookmarksClass) {
        try {
            mBookmarksClass = inBookmarksClass;
            saveSelectedClass("class_bookmarkscls", inBookmarksClass);
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    @Override
    public Class getDownloadsClass() {
        return mDownloadsClass;
    }

    @Override
    public void setDownloadsClass(final Class inDownloadClass) {
        try {
            mDownloadsClass = inDownloadClass;
            saveSelectedClass("class_downloadscls", inDownloadClass);
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    @Override
    public Class getPopupActivityClass() {
        return mPopupActivityClass;
    }

    @Override
    public void setPopupActivityClass(final Class inPopupActivityClass) {
        try {
            mPopupActivityClass = inPopupActivityClass;
            saveSelectedClass("class_popupcontainercls", inPopupActivityClass);
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    @Override
    public Class getSavedPopupsClass() {
        return mSavedPopupsClass;
    }

    @Override
    public void setSavedPopupsClass(final Class inSavedPopupClass) {
        try {
            mSavedPopupsClass = inSavedPopupClass;
            saveSelectedClass("class_savedpopupscls", inSavedPopupClass);
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    @Override
    public Class getSearchClass() {
        return mSearchClass;
    }

    @Override
    public void setSearchClass(final Class inSearchClass) {
        try {
            mSearchClass = inSearchClass;
            saveSelectedClass("class_searchcls", inSearchClass);
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    @Override
    public Class getPageBrowserClass() {
        return mPageBrowserClass;
    }

    @Override
    public void setPageBrowserClass(final Class inPageBrowserClass) {
        try {
            mPageBrowserClass = inPageBrowserClass;
            saveSelectedClass("class_pagebrowsercls", inPageBrowserClass);
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    /**
     * Stores PSPopupReader in the field when nothing is set. Setting null later sends the next
     * call back to this default, and the saved "[nullClass]" gives the same result after a
     * restart.
     */
    @Override
    public Class getPopupsClass() {
        try {
            if(mPopupsClass == null){
                mPopupsClass = PSPopupReader.class;
            }
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
        return mPopupsClass;
    }

    @Override
    public void setPopupsClass(Class mPopupsClass) {
        try {
            this.mPopupsClass = mPopupsClass;
            saveSelectedClass("class_popupscls", mPopupsClass);
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    /**
     * Same lazy default as getPopupsClass, here PSPdfReader.
     */
    @Override
    public Class getReaderClass() {
        try {
            if(mReaderClass == null){
                mReaderClass = PSPdfReader.class;
            }
        } catch (Throwable er) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, er));
        }
        return mReaderClass;
    }

    @Override
    public void setReaderClass(Class readerClass) {
        try {
            mReaderClass = readerClass;
            saveSelectedClass("class_readerscls", readerClass);
        } catch (Throwable er) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, er));
        }
    }

    /**
     * Same lazy default as getPopupsClass, here PSReaderContainerActivity.
     */
    @Override
    public Class getReaderActivityClass() {
        try {
            if(mReaderActivityClass == null){
                mReaderActivityClass = PSReaderContainerActivity.class;
            }
        } catch (Throwable er) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, er));
        }
        return mReaderActivityClass;
    }

    @Override
    public void setReaderActivityClass(Class readerActivityClass) {
        try {
            mReaderActivityClass = readerActivityClass;
            saveSelectedClass("class_readeractivitycls", readerActivityClass);
        } catch (Throwable er) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, er));
        }
    }

    /**
     * Returns the stored code, or -1 when the name is null, empty or has no entry. The stored
     * Integer is unboxed on return.
     */
    @Override
    public int getClassRequestCode(String inClass) {
        try {
            if(mClassRequestCodes != null && TextUtils.isEmpty(inClass) == false) {
                if (mClassRequestCodes.containsKey(inClass)) {
                    return mClassRequestCodes.get(inClass);
                }
            }
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }

        return -1;
    }

    /**
     * Leaves exactly one entry per class name holding the latest code; for example, setting 5 and
     * then 7 for the same name makes getClassRequestCode return 7. A null or empty name can be
     * stored, but getClassRequestCode always answers -1 for it.
     */
    @Override
    public void setClassRequestCode(String inClass, int requestCode) {
        try {
            if (mClassRequestCodes != null) {
                //Always remove it first so we can update it in the list below.
                if (mClassRequestCodes.containsKey(inClass)) {
                    mClassRequestCodes.remove(inClass);
                }

                mClassRequestCodes.put(inClass, requestCode);
            }
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }
}
