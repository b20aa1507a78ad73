package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;

import com.android.volley.Cache;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;

/**
 * Content that wraps one loaded value (bytes of a page, text of a feed).
 */
public abstract class SimpleContent<T> extends BaseContent {

    protected T mContent;

    public SimpleContent() {
        super();
    }

    public SimpleContent(Parcel in) {
        super(in);
    }

    /**
     * Takes the location and state of a cache entry; a CachedObject also gives its url, key and
     * file location. The id is left for the receiver to set.
     */
    public SimpleContent(Cache.Entry entry) {
        super();
        if (entry != null) {
            setLastModified(entry.lastModified);
            if (entry instanceof CachedObject) {
                CachedObject cachedObject = (CachedObject) entry;
                setKey(cachedObject.getKey());
                setUrl(cachedObject.getUrl());
                setContentDir(cachedObject.getDirPath());
                setFileName(cachedObject.getFilename());
                setIsFromCache(cachedObject.isFromCache());
                setIsFromZip(cachedObject.isFromZip());
            }
        }
    }

    public T getContent() {
        return mContent;
    }

    public void setContent(T content) {
        mContent = content;
    }

    @Override
    public boolean hasContent() {
        return mContent != null;
    }
}
