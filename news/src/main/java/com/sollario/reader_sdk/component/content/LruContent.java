package com.sollario.reader_sdk.component.content;

import android.util.LruCache;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;

import java.util.ArrayList;

/**
 * The content manager's memory cache. Feeds and bytes are kept by url, publications by endpoint
 * and editions by guid plus page type.
 */
public class LruContent extends LruCache<String, IContent> {

    public LruContent(int maxSize) {
        super(maxSize);
    }

    /**
     * The cached content, unless the options ask for the network only or for a newer version
     * than the one held.
     */
    public IContent getContent(String key, ContentOptions options) {
        if (key == null) {
            return null;
        }
        if (options != null && "network_only".equals(options.cacheStrategy)) {
            return null;
        }
        IContent content = get(key);
        // Content asked for at a given place is not answered by a copy held for another place.
        if (content != null && options != null && !android.text.TextUtils.isEmpty(options.requestedPath)
                && !options.requestedPath.equals(content.getContentDir())) {
            return null;
        }
        if (content != null && options != null && options.lastModified > 0 && content.getLastModified() > 0
                && content.getLastModified() < options.lastModified) {
            remove(key);
            return null;
        }
        return content;
    }

    /**
     * Puts the content unless the key or the content is missing.
     */
    public void putSafely(String key, IContent content) {
        if (key != null && content != null) {
            synchronized (this) {
                put(key, content);
            }
        }
    }

    public void invalidateEditionCache(String editionGuid, String pageType) {
        if (editionGuid != null) {
            remove(editionGuid + pageType);
        }
    }

    /**
     * Drops every page type of the edition.
     */
    public synchronized void invalidateAllEditionCaches(String editionGuid) {
        if (editionGuid == null) {
            return;
        }
        for (String key : new ArrayList<>(snapshot().keySet())) {
            if (key.startsWith(editionGuid)) {
                remove(key);
            }
        }
    }

    /**
     * Replaces a cached copy of the edition with this one.
     */
    public void updateEditionInCache(PageCollection edition, String pageType) {
        if (edition != null) {
            String key = edition.getId() + pageType;
            if (get(key) != null) {
                putSafely(key, edition);
            }
        }
    }

    /**
     * Drops the cached content of every page of the edition.
     */
    public void invalidateEditionRelatedPageCaches(PageCollection edition) {
        if (edition != null && edition.getPages() != null) {
            for (BaseReaderPage page : edition.getPages()) {
                invalidatePageRelatedCaches(page);
            }
        }
    }

    /**
     * Drops the page's cached content and the cached editions that hold it.
     */
    public void invalidatePageRelatedCaches(BaseReaderPage page) {
        if (page == null) {
            return;
        }
        if (page.getUrl() != null) {
            remove(page.getUrl());
        }
        if (page.getKey() != null) {
            remove(page.getKey());
        }
        if (page.getEditionGuid() != null) {
            invalidateEditionCache(page.getEditionGuid(), page.getPageType());
        }
    }
}
