package com.sollario.reader_sdk.component.content;

import android.util.Log;

import com.sollario.downloads.interfaces.Listeners;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.db.ContentDatabase;
import com.sollario.reader_sdk.component.object.db.dao.ReaderEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderPageDao;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Moves cached content, stores editions and pages, and passes results to every listener waiting on
 * the same key.
 */
public class PSContentManager extends BaseManager implements IContentManager {
    private static final String TAG;
    private ReaderPageDao mReaderPageDao;
    private final LruContent mLruContent;
    private ReaderEditionDao mReaderEditionDao;
    private final ContentDatabase mContentDatabase;
    private IEndpointManager mEndpointManager;
    private ICacheManager mCacheManager;
    private EditionHashManager mEditionHashManager;
    /**
     * Listeners waiting on the same url or edition id, keyed by that string. The map is also the
     * lock for every read and write of it.
     */
    private HashMap<String, ArrayList<IContentManager.IContentListener>> mContentListeners;

    @Override
    public void moveContent(final IContent content, final String requestedPath, final IContentManager.IContentListener<IContent> contentListener) {
        // Null content returns with no callback at all.
        if (content == null) { return; }
        try {
            ICacheManager cacheManager = mCacheManager;
            String key = content.getKey();

            if (key == null) {
                //For some pages, the key might not be set
                if (content instanceof ReaderPage) {
                    ReaderPage page = ((ReaderPage) content);

                    // A "normal" page with no key cannot be found in the cache, so it fails with
                    // MISSING_CACHE. Other page types are just written back to the database.
                    if ("normal".equals(page.getPageType())) {
                        if (contentListener != null) {
                            contentListener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                        }
                    } else {
                        updatePage(page, new IContentListener<BaseReaderPage>() {
                            @Override
                            public void deliverContent(BaseReaderPage content) {
                                if (contentListener != null) {
                                    contentListener.deliverContent(content);
                                }
                            }

                            @Override
                            public void failed(ContentException cEx) {
                                if (contentListener != null) {
                                    contentListener.failed(cEx);
                                }
                            }
                        });
                    }
                }
            } else {
                // The content must be found in the cache before it can be moved. A missing entry
                // is reported as MISSING_CACHE whatever error the cache gave.
                cacheManager.getCachedObject(key, new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(final CachedObject cachedObject) {
                        try {
                            // updateCache moves the cached object to requestedPath. The content
                            // object is brought in line with the new directory only after that
                            // succeeds.
                            cacheManager.updateCache(cachedObject, requestedPath, new ICacheManager.CacheDaoListener() {
                                @Override
                                public void success(final CachedObject cachedObject) {
                                    try {
                                        if (content instanceof BaseReaderPage) {
                                            BaseReaderPage page = ((BaseReaderPage)content);

                                            //Do we need to update the cache path in the content object?
                                            boolean isMatch = content.getContentDir().equals(cachedObject.getDirPath());

                                            // The directory is changed only when the cache reports
                                            // a different one, and the related caches are cleared
                                            // only then.
                                            if (!isMatch) {
                                                page.setContentDir(cachedObject.getDirPath());
                                            }

                                            //Do we need to clear the caches?
                                            if (!isMatch) {
                                                mLruContent.invalidatePageRelatedCaches(page);
                                            }

                                            updatePage(page, new IContentManager.IContentListener<BaseReaderPage>() {
                                                @Override
                                                public void deliverContent(BaseReaderPage content) {
                                                    if (contentListener != null) {
                                                        contentListener.deliverContent(content);
                                                    }
                                                }

                                                @Override
                                                public void failed(ContentException cEx) {
                                                    if (contentListener != null) {
                                                        contentListener.failed(cEx);
                                                    }
                                                }
                                            });
                                        }
                                        else if (content instanceof ReaderEdition) {
                                            ReaderEdition edition = ((ReaderEdition)content);

                                            //Do we need to update the cache path in the content object?
                                            boolean isMatch = content.getContentDir().equals(cachedObject.getDirPath());

                                            if (!isMatch) {
                                                edition.setContentDir(cachedObject.getDirPath());
                                            }

                                            //Do we need to clear the caches?
                                            if (!isMatch) {
                                                mLruContent.invalidateEditionCache(edition.getId(), edition.getPageType());
                                            }

                                            // The delivered collection is also written into the
                                            // LRU cache and the hash store, so a later
                                            // insertEditionIfNeeded with the same data finds it
                                            // unchanged.
                                            insertEdition(edition, new IContentManager.IContentListener<PageCollection>() {
                                                @Override
                                                public void deliverContent(PageCollection content) {
                                                    // The instanceof test is false only when content is
                                                    // null.
                                                    if (content instanceof PageCollection) {
                                                        mLruContent.updateEditionInCache(content, content.getPageType());
                                                        mEditionHashManager.updateHash(content.getId(), content.getPageType(), content);
                                                    }
                                                    if (contentListener != null) {
                                                        contentListener.deliverContent(content);
                                                    }
                                                }

                                                @Override
                                                public void failed(ContentException cEx) {
                                                    if (contentListener != null) {
                                                        contentListener.failed(cEx);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception ex) {
                                        onError(content, ex, contentListener);
                                    }
                                }

                                @Override
                                public void failure(final String key, ContentException cEx) {
                                    try {
                                        if (contentListener != null) {
                                            contentListener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                                        }
                                    } catch (Throwable throwable) {
                                        onError(content, throwable, contentListener);
                                    }
                                }
                            });
                        } catch (Throwable throwable) {
                            onError(content, throwable, contentListener);
                        }
                    }

                    @Override
                    public void failure(final String key, ContentException cEx) {
                        try {
                            if (contentListener != null) {
                                contentListener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                            }
                        } catch (Throwable throwable) {
                            onError(content, throwable, contentListener);
                        }
                    }
                });
            }

            // Runs whatever the key branch did, including after a missing-key failure. It moves
            // the page's image and PXML cache entries to the requested path too.
            if (content instanceof ReaderPage &&
                    "normal".equals(((ReaderPage)content).getPageType())) {
                ReaderPage page = ((ReaderPage)content);

                // One listener serves both lookups. Failures are ignored and updateCache gets no
                // listener, so these moves never reach contentListener.
                ICacheManager.CacheDaoListener pageListener = new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(final CachedObject cachedObject) {
                        try {
                            cacheManager.updateCache(cachedObject, requestedPath, null);
                        } catch (Throwable throwable) {
                            onError(page, throwable, contentListener);
                        }
                    }

                    @Override
                    public void failure(String key, ContentException cEx) {

                    }
                };

                // The endpoint strings are the cache keys, so they must be built from the same
                // pid, encryption flag and last-modified value used when the page was cached.
                cacheManager.getCachedObject(mEndpointManager.getPageJpgEndpoint(page.getIosPid(), page.isEncrypted(), content.getLastModified()).toString(), pageListener);
                cacheManager.getCachedObject(mEndpointManager.getPXMLEndpoint(page, content.getLastModified()).toString(), pageListener);
            }
        } catch (Throwable throwable) {
            onError(content, throwable, contentListener);
        }
    }

    @Override
    public void insertEditionIfNeeded(final PageCollection edition, final List<? extends BaseReaderPage> pages, final String pageType, final IContentManager.IContentListener<PageCollection> contentListener) {
        // Hash check, database writes and notifications all run on a PSThreadManager worker, never
        // on the caller's thread.
        PSThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // An unchanged hash skips all database writes, but the edition is still cached
                    // and both kinds of listener are still notified, so callers see the same
                    // callbacks either way.
                    if (!mEditionHashManager.hasChanged(edition.getId(), pageType, edition)) {
                        // The LRU key is the edition id with the page type appended, e.g. id "abc"
                        // and type "normal" give "abcnormal", so each page type of an edition is
                        // cached separately.
                        mLruContent.putSafely(edition.getId()+pageType, edition);
                        notifySingleListenerForEdition(edition, contentListener);
                        notifyContentListeners(edition.getId(), edition, null);
                        return;
                    }

                    // Pages, template sections and pullouts are written in one transaction so a
                    // failure leaves none of them stored. Their own listeners are null; results go
                    // out through the notifications at the end.
                    mContentDatabase.runInTransaction(new Runnable() {
                        @Override
                        public void run() {
                            insertEdition(edition, null);
                            insertPages((List<BaseReaderPage>) pages, pageType, null);
                            if (edition instanceof TemplateEdition){
                                insertTemplateSections(((TemplateEdition)edition).getTemplateSections(),null);
                                insertTemplatePullouts(((TemplateEdition)edition).getTemplatePullouts(),null);
                            }
                            // The hash is updated only after every insert has succeeded. If the
                            // transaction throws, the old hash stays and the next call writes
                            // again.
                            mEditionHashManager.updateHash(edition.getId(), pageType, edition);
                            mLruContent.putSafely(edition.getId()+pageType, edition);
                            notifySingleListenerForEdition(edition, contentListener);
                            notifyContentListeners(edition.getId(), edition, null);
                        }
                    });
                } catch (Throwable throwable) {
                    onError(edition, throwable, contentListener);
                }
            }
        });
    }

    /**
     * Delivers the edition to the listener that started the request, unless that listener is
     * already among the waiting ones.
     */
    protected void notifySingleListenerForEdition(PageCollection edition, IContentManager.IContentListener<PageCollection> contentListener) {
        if (contentListener != null) {
            try {
                //Check if we have any listeners waiting for this content,
                //if so, notify (all) those listeners
                synchronized (mContentListeners) {
                    ArrayList<IContentManager.IContentListener> listeners = mContentListeners.get(edition.getId());

                    if (listeners != null && listeners.size() > 0) {
                        //Since this listener is processing our original request
                        //we don't want to process it again so only notify other listeners
                        if (!listeners.contains(contentListener)) {
                            contentListener.deliverContent(edition);
                        }
                    } else {
                        //If there are no other listeners for this request, no need to notify
                        //anyone, just let this listener deal with it directly.
                        contentListener.deliverContent(edition);
                    }
                }
            } catch (Throwable throwable) {
                onError(edition, throwable, contentListener);
            }
        }
    }

    @Override
    public void getImage(String imageEndpoint, IContentManager.IContentListener<ByteContent> contentListener) {
        try {
            // Uses default ContentOptions.
            getImage(imageEndpoint, new ContentOptions(), contentListener);
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

    @Override
    public void getImage(String imageEndpoint, ContentOptions options, IContentManager.IContentListener<ByteContent> contentListener) {
        try {
            //Intercept our listener so we can control what is received
            IContentManager.IContentListener<ByteContent> listenerWrapper = new IContentManager.IContentListener<ByteContent>() {
                @Override
                public void deliverContent(ByteContent content) {
                    // A null ByteContent is dropped here: neither deliverContent nor failed is
                    // called.
                    if (content != null) {
                        try {
                            //Deliver content
                            contentListener.deliverContent(content);
                        } catch (Throwable throwable) {
                            onError(content, throwable, contentListener);
                        }
                    }
                }

                @Override
                public void failed(ContentException cEx) {
                    try {
                        if (contentListener != null) {
                            contentListener.failed(cEx);
                        }
                    } catch (Throwable throwable) {
                        onError(null, throwable, contentListener);
                    }
                }
            };

            //Run the process through our regular item flow
            PSUtils.isValidUrl(imageEndpoint);
            getBytesFromUrl(imageEndpoint, options, listenerWrapper);
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

    @Override
    public void hasEdition(String edGuid, IContentManager.IContentListener<PageCollection> contentListener) {
        // The lookup runs on a worker thread. With a null listener no database work is done.
        PSThreadManager.getInstance().submit(() -> {
            if (contentListener != null) {
                try{
                    ReaderEdition edition = mReaderEditionDao.getEdition(edGuid);
                    if (edition != null){
                        // Pages are looked up by the edition guid stored on the record and
                        // attached before delivery.
                        edition.setPages(mReaderPageDao.getPages(edition.getEditionGuid()));
                        contentListener.deliverContent(edition);
                    } else {
                        contentListener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                    }
                } catch (Throwable throwable){
                    onError(null, throwable, contentListener);
                }
            }
        }, "hasEdition");
    }

    @Override
    public void hasEditions(List<String> edGuids, IContentManager.IContentListListener<List<? extends PageCollection>> contentListener) {
        PSThreadManager.getInstance().submit(() -> {
            if (contentListener != null) {
                try{
                    List<ReaderEdition> editions = mReaderEditionDao.getEditions(edGuids);
                    // Pages are attached to each edition before the list is delivered.
                    for (PageCollection pc : editions){
                        ((ReaderEdition)pc).setPages(mReaderPageDao.getPages(((ReaderEdition)pc).getEditionGuid()));
                    }

                    if (editions != null){
                        contentListener.deliverContent(editions);
                    } else {
                        contentListener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                    }
                } catch (Throwable throwable){
                    onError(null, throwable, contentListener);
                }
            }
        }, "hasEditions");
    }

    @Override
    public void dbCleanup(final com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener) {
        // Unlike the lookups above, this runs on the caller's thread.
        try {
            List<ReaderEdition> editions = mReaderEditionDao.getEditions();
            List<PageCollection> deleteList = new ArrayList<>();
            for (ReaderEdition edition : editions) {
                // An edition is deleted when its path is null or no file exists at that path.
                String filePath = edition.getFullPath();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        deleteList.add(edition);
                    }
                } else {
                    deleteList.add(edition);
                }
            }
            if (!deleteList.isEmpty()) {
                deleteEditions(deleteList, new IContentListListener<List<PageCollection>>() {
                    @Override
                    public void deliverContent(List<PageCollection> collection) {
                        try {
                            //Invoke content listener as complete
                            resultListener.result(true);
                        } catch (Throwable throwable) {
                            // A throw from result(true) is reported, and the listener is then
                            // called again with false.
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable));
                            resultListener.result(false);
                        }
                    }

                    @Override
                    public void failed(ContentException cEx) {
                        try {
                            resultListener.result(false);
                        } catch (Throwable throwable) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable));
                            resultListener.result(false);
                        }
                    }
                });
            } else {
                // Nothing to delete still counts as success. The result listener is called once in
                // each path.
                resultListener.result(true);
            }
        } catch (Throwable throwable) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable));
            resultListener.result(false);
        }
    }

    protected void notifyContentListeners(final String url, final IContent content, final Listeners.DownloadListener downloadListener) {
        try {
            //Check if we have any other listeners waiting for this content,
            //if so, notify (all) those listeners
            synchronized (mContentListeners) {
                ArrayList<IContentManager.IContentListener> listeners = mContentListeners.get(url);

                if (listeners != null && listeners.size() > 0) {
                    Log.d(TAG, "notifyContentListeners success: "+ listeners.size() + "   "+url);
                    // If one listener throws, the loop stops, the rest are not called, and the
                    // list stays in the map because clear and remove are skipped.
                    for (IContentManager.IContentListener listener : listeners) {
                        listener.deliverContent(content);
                    }

                    // Each waiting list is delivered once and then dropped, so a later request for
                    // the same url starts a new list.
                    listeners.clear();

                    //Remove the list holder for this url,
                    mContentListeners.remove(url);
                }
                Log.d(TAG, "notifyContentListeners success: "+ mContentListeners.size());
            }
        } catch (Exception ex) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    protected void notifyContentListeners(final String url, final ContentException ex, final Listeners.DownloadListener downloadListener) {
        try {
            //Check if we have any other listeners waiting for this content,
            //if so, notify (all) those listeners
            synchronized (mContentListeners) {
                ArrayList<IContentManager.IContentListener> listeners = mContentListeners.get(url);

                if (listeners != null && listeners.size() > 0) {
                    Log.d(TAG, "notifyContentListeners failed: "+ listeners.size() + "   "+url);
                    // Same rules as the success path: one throw stops the loop and leaves the list
                    // registered.
                    for (IContentManager.IContentListener listener : listeners) {
                        listener.failed(ex);
                    }

                    listeners.clear();

                    //Remove the list holder for this url,
                    mContentListeners.remove(url);
                }
                Log.d(TAG, "notifyContentListeners failed: "+ mContentListeners.size());
            }
        } catch (Exception exc) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, exc));
        }
    }

    @Override
    public void removeEditionHashesForPageType(String editionGuid) {
        //Clear our stored hashes for this edition
        try {
            if (mEditionHashManager != null) {
                mEditionHashManager.removeHashesForEdition(editionGuid);
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

}
