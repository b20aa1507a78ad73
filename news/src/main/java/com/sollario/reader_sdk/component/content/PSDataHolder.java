/*
 * Keeps a single shared in-memory String-to-Object map that PSCourierManager uses to park objects
 * by guid until the receiving side collects them. Entries live only as long as the process and are
 * dropped when emptyTheVaults swaps in a fresh map. Each operation reports any Throwable through
 * ReaderManager.reportError instead of throwing it.
 */
package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.HashMap;

public class PSDataHolder {
    private static final String TAG = "PSDataHolder";

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static PSDataHolder psDataHolder;
    private HashMap<String, Object> mDataBase;

    /**
     * The constructor is public, so an instance made with new has its own map, separate from the
     * one getInstance returns.
     */
    public PSDataHolder(){
        try {
            mDataBase = new HashMap<>();
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    public static PSDataHolder getInstance() {
        if (psDataHolder == null)
            psDataHolder = new PSDataHolder();
        return psDataHolder;
    }

    public void saveData(String key, Object dataToSave){
        try {
            if (mDataBase.containsKey(key))
                mDataBase.remove(key);
            mDataBase.put(key, dataToSave);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Returns null both for an absent key and for a key that was saved with a null value; callers
     * cannot tell these apart.
     */
    public Object getData(String key){
        try {
            if (mDataBase.containsKey(key))
                return mDataBase.get(key);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        return null;
    }

    public void removeData(String key){
        try {
            if (mDataBase.containsKey(key))
                mDataBase.remove(key);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Replacing the map rather than clearing entries drops every stored key at once; objects
     * already handed out by getData are not affected.
     */
    public void emptyTheVaults(){
        try {
            mDataBase = new HashMap<>();
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }
}
