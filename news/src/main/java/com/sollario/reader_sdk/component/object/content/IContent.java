/*
 * Common contract for loadable content: identity (id, url, key), where it is stored on disk, flags
 * for bookmark, download, zip and cache origin, and questions about loaded content and its size.
 * It extends Parcelable so any content can be passed in a Parcel.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcelable;

/**
 * Anything the content manager loads, caches or stores: pages, editions, feeds and byte content.
 */
public interface IContent extends Parcelable {

    String getId();

    void setId(String id);

    String getUrl();

    void setUrl(String url);

    String getKey();

    void setKey(String key);

    String getDisplayName();

    String getContentDir();

    void setContentDir(String contentDir);

    String getFileName();

    void setFileName(String fileName);

    String getFullPath();

    long getLastModified();

    void setLastModified(long lastModified);

    boolean isBookmarked();

    void setIsBookmarked(boolean bookmarked);

    boolean isDownloaded();

    void setIsDownloaded(boolean downloaded);

    boolean isFromZip();

    void setIsFromZip(boolean fromZip);

    boolean isFromCache();

    void setIsFromCache(boolean fromCache);

    String getPageType();

    boolean hasContent();

    int getSizeOfContent();

    /**
     * In PageCollection the result tells whether any value changed.
     */
    boolean addContent(IContent content);
}
