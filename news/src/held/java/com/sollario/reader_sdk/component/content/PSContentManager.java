package com.sollario.reader_sdk.component.content;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.db.ContentDatabase;
import com.sollario.reader_sdk.component.object.db.dao.BaseReaderPageDao;
import com.sollario.reader_sdk.component.object.db.dao.PageCollectionDao;
import com.sollario.reader_sdk.component.object.db.dao.PageZeroDao;
import com.sollario.reader_sdk.component.object.db.dao.PopupPageDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderPageDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateArticleDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplatePageDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplatePulloutDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateSectionDao;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PSContentManager extends BaseManager implements IContentManager {

    private static final String TAG = "PS_PSContentManager";

    private static final String ASSETS_PATH = "file:///android_asset/";
    public static String sCurrentPubGuid;
    /**
     * Managers called by this class
     */
    private ICacheManager mCacheManager;
    private IComparisonManager mComparisonManager;
    private EditionHashManager mEditionHashManager;
    private IConfigManager mConfigManager;
    private HashMap<String, ArrayList<IContentListener>> mContentListeners;
    private IDownloadsManager mDownloadsManager;
    private IEndpointManager mEndpointManager;
    private IParserManager mParserManager;
    private IPathManager mPathManager;
    /**
     * The database and the DAOs used for database CRUD calls
     */
    private final ContentDatabase mContentDatabase;
    private ReaderEditionDao mReaderEditionDao;
    private TemplateEditionDao mTemplateEditionDao;
    private ReaderPageDao mReaderPageDao;
    private PopupPageDao mPopupDao;
    private PageZeroDao mPageZeroDao;
    private TemplatePageDao mTemplatePageDao;
    private TemplateArticleDao mTemplateArticleDao;
    private TemplateSectionDao mTemplateSectionDao;
    private TemplatePulloutDao mTemplatePulloutDao;
    private final LruContent mLruContent;

    /**
     * Background thread and handler for listener callbacks
     */
    protected HandlerThread mListenerHandlerThread;
    protected Handler mListenerHandler;

    protected int total = 0;

    public PSContentManager(final IReaderManager readerManager) {
        super(readerManager);

        //Internal SDK listener handling
        try {
            // The listener thread is started here. If creating it throws, the error is only
            // printed, and mListenerHandler stays null.
            mListenerHandlerThread = new HandlerThread(TAG + "_listenerHandler");
            mListenerHandlerThread.start();
            mListenerHandler = new Handler(mListenerHandlerThread.getLooper());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The cache budget is one sixteenth of the maximum heap, counted in whatever units sizeOf
        // returns. For example, a 268435456 byte heap gives a budget of 16777216.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 16);
        mLruContent = new LruContent(maxMemory) {
            @Override
            protected int sizeOf(String key, IContent value) {
                try {
                    int sizeOf = value.getSizeOfContent();
                    // An entry reporting zero size still counts as 1, so every entry uses some of
                    // the budget and the cache can evict it.
                    if (sizeOf == 0) {
                        return 1;
                    }
                    return sizeOf;
                } catch (Throwable t) {
                    // If measuring fails, the error is reported and the entry falls back to the
                    // default LruContent size instead of failing the put.
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                    return super.sizeOf(key, value);
                }
            }
        };

        mContentDatabase = ContentDatabase.create(mApplication);

        // The managers and DAOs are fetched in order inside one try. A failure reports a
        // ContentException and leaves every field after the failing call unset.
        try {
            mReaderPageDao = mContentDatabase.getReaderPageDao();
            mPopupDao = mContentDatabase.getPopupDao();
            mReaderEditionDao = mContentDatabase.getReaderEditionDao();
            mTemplateEditionDao = mContentDatabase.getTemplateEditionDao();
            mTemplateArticleDao = mContentDatabase.getTemplateArticleDao();
            mTemplatePageDao = mContentDatabase.getTemplatePageDao();
            // The template page DAO gets the article DAO, which is why the article DAO is fetched
            // just before it.
            mTemplatePageDao.setArticleDao(mTemplateArticleDao);

            mTemplateSectionDao = mContentDatabase.getTemplateSectionDao();
            mTemplatePulloutDao = mContentDatabase.getTemplatePulloutDao();

            mDownloadsManager = mReaderManager.getDownloadsManager();
            mEndpointManager = mReaderManager.getEndpointManager();
            mParserManager = mReaderManager.getParserManager();
            mPathManager = mReaderManager.getPathManager();
            mCacheManager = mReaderManager.getCacheManager();
            mConfigManager = mReaderManager.getConfigManager();
            mComparisonManager = new PSComparisonManager(this);
            mEditionHashManager = new EditionHashManager();
            mContentListeners = new HashMap<>();
        } catch (Throwable t) {
            ContentException cEx = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cEx.setInternalException(t);
            ReaderManager.reportError(cEx);
        }

    }

    /**
     * Maps a page type string to its DAO. Unknown types fall back to the reader page DAO. A null
     * pageType throws, because switching on a null String throws NullPointerException.
     */
    private BaseReaderPageDao getPageDao(String pageType) {
        switch (pageType) {
            case "popup":
                return mPopupDao;
            case "advert":
                return mPageZeroDao;
            case "template":
                return mTemplatePageDao;
            default:
                return mReaderPageDao;
        }
    }

    /**
     * Only "template" uses the template edition DAO. Every other type, including unknown ones,
     * uses the reader edition DAO.
     */
    private PageCollectionDao getCollectionDao(String pageType) {
        switch (pageType) {
            case "template":
                return mTemplateEditionDao;
            default:
                return mReaderEditionDao;
        }
    }

    @Override
    public void cancel(final String downloadHash) {
        cancel(downloadHash, null);
    }

    @Override
    public void cancel(final String downloadHash, IContentListener<?> contentListener) {
        // The check and the removal run under the listeners map lock, so a listener added by
        // another thread cannot slip in between them.
        synchronized (mContentListeners) {
            ArrayList<IContentListener> list = mContentListeners.get(downloadHash);
            // If one or no listener is waiting on this hash, the download itself is cancelled and
            // all its listeners are dropped. If more are waiting, only the given listener is
            // removed and the download keeps running for the rest. A null list with a non-null
            // listener takes the second branch.
            if (list != null && list.size() <= 1) {
                mDownloadsManager.cancelDownload(downloadHash);
                removeContentListener(downloadHash, null);
            } else if (contentListener != null) {
                removeContentListener(downloadHash, contentListener);
            }
        }
    }

    @Override
    public void deletePage(final BaseReaderPage page, final IContentListener<BaseReaderPage> contentListener) {
        // Deletion runs on the shared thread manager. The listener is called from that thread or
        // from the cache manager's callback, not from the caller's thread.
        PSThreadManager.getInstance().submit(
                () -> {
                    try {
                        // The database row goes first. An exception here skips the cache cleanup
                        // and goes to onError.
                        getPageDao(page.getPageType()).delete(page);
                        try {
                            // Errors evicting the in-memory copy are ignored, so the cached file
                            // is still deleted.
                            mLruContent.remove(page.getKey());
                        } catch (java.lang.Throwable ignored) {

                        }
                        if (TextUtils.isEmpty(page.getFullPath())) {
                            mCacheManager.deleteCachedFile(page.getKey(), new ICacheManager.CacheDaoListener() {
                                @Override
                                public void success(CachedObject cachedObject) {
                                    try {
                                        if (contentListener != null) {
                                            contentListener.deliverContent(page);
                                        }
                                    } catch (java.lang.Throwable throwable) {
                                        onError(page, throwable, contentListener);
                                    }
                                }

                                @Override
                                public void failure(String msg, ContentException cEx) {
                                    try {
                                        if (contentListener != null) {
                                            contentListener.failed(new ContentException(ContentException.Reason.CACHE_ERROR, msg));
                                        }
                                    } catch (java.lang.Throwable throwable) {
                                        onError(page, throwable, contentListener);
                                    }
                                }
                            });
                        } else {
                            mCacheManager.deleteCachedFile(page.getKey(), new ICacheManager.CacheDaoListener() {
                                @Override
                                public void success(CachedObject cachedObject) {
                                    try {
                                        if (contentListener != null) {
                                            contentListener.deliverContent(page);
                                        }
                                    } catch (java.lang.Throwable throwable) {
                                        onError(page, throwable, contentListener);
                                    }
                                }

                                @Override
                                public void failure(String msg, ContentException cEx) {
                                    try {
                                        if (contentListener != null) {
                                            contentListener.failed(new ContentException(ContentException.Reason.CACHE_ERROR, msg));
                                        }
                                    } catch (java.lang.Throwable throwable) {
                                        onError(page, throwable, contentListener);
                                    }
                                }
                            });
                        }
                    } catch (java.lang.Throwable throwable) {
                        onError(page, throwable, contentListener);
                    }
                }
                , "deletePage" + page.getName());
    }

    @Override
    public void deleteEdition(final PageCollection pageCollection, final IContentListener<PageCollection> contentListener) {
        PSThreadManager.getInstance().submit(
                () -> {
                    try {
                        // With no content directory there is nothing on disk to remove, and
                        // deletion goes straight on.
                        if (!TextUtils.isEmpty(pageCollection.getContentDir())) {
                            mCacheManager.deleteCachedDir(pageCollection.getContentDir(), new ICacheManager.CacheDaoListener() {
                                @Override
                                public void success(CachedObject cachedObject) {
                                    continueDeletion(pageCollection, contentListener);
                                }

                                @Override
                                public void failure(String msg, ContentException cEx) {
                                    continueDeletion(pageCollection, contentListener);
                                }
                            });
                        } else {
                            continueDeletion(pageCollection, contentListener);
                        }
                    } catch (java.lang.Throwable throwable) {
                        onError(pageCollection, throwable, contentListener);
                    }
                }
                , "deleteEdition" + pageCollection.getName());
    }

    protected void continueDeletion(final PageCollection pageCollection, final IContentListener<PageCollection> contentListener) {
        try {
            // The edition's stored hashes are dropped before its rows, using the edition id as the
            // key.
            if (mEditionHashManager != null) {
                mEditionHashManager.removeHashesForEdition(pageCollection.getId());
            }

            // The DAO deletes for one edition run in a single database transaction.
            mContentDatabase.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Memory cache keys are the edition id followed by the page type. For
                        // example, an id "abc" with type "template" gives "abctemplate".
                        String pubGuid = pageCollection.getId();
                        if (pageCollection instanceof TemplateEdition) {
                            TemplateEdition templateEdition = (TemplateEdition) pageCollection;
                            getPageDao("template").deletePages(pubGuid, null, null, 0);
                            synchronized (mLruContent) {
                                mLruContent.remove(pubGuid + "template");
                            }
                            mTemplateEditionDao.delete(templateEdition);
                        } else if (pageCollection instanceof ReaderEdition) {
                            String pageType = pageCollection.getPageType();
                            mReaderEditionDao.delete((ReaderEdition) pageCollection);
                            // A null page type skips removing pages, because getPageDao cannot
                            // switch on null. The edition row itself is still deleted.
                            if (pageType != null) {
                                mLruContent.remove(pubGuid + pageType);
                                getPageDao(pageType).deletePages(pubGuid, null, null, 0);

                                // Popup pages are stored separately, so they are removed for every
                                // reader edition whatever its main page type.
                                mLruContent.remove(pubGuid + "popup");
                                getPageDao("popup").deletePages(pubGuid, null, null, 0);
                            }
                        }
                    } catch (java.lang.Throwable throwable) {
                        // An exception inside the transaction is not passed on as a failure. The
                        // listener still receives the collection, and it is called exactly once on
                        // either path.
                        if (contentListener != null) {
                            contentListener.deliverContent(pageCollection);
                        }
                        return;
                    }
                    if (contentListener != null) {
                        contentListener.deliverContent(pageCollection);
                    }
                }
            });
        } catch (java.lang.Throwable throwable) {
            onError(pageCollection, throwable, contentListener);
        }
    }

    /**
     * Calls deleteEdition once per collection and notifies the listener once, after every
     * per-edition callback has reported, whether it succeeded or failed. With three collections,
     * the third callback to arrive delivers the whole list.
     */
    public void deleteEditions(final List<PageCollection> pageCollectionList, final IContentListListener<List<PageCollection>> contentListener) {
        try {
            mContentDatabase.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    // This list only counts callbacks. Its size is compared with count, and the
                    // true or false values it holds are never read.
                    final List deletedList = new ArrayList();

                    if (pageCollectionList != null) {
                        final int count = pageCollectionList.size();
                        if (count > 0) {
                            for (PageCollection pageCollection : pageCollectionList) {
                                deleteEdition(pageCollection, new IContentListener<PageCollection>() {
                                    @Override
                                    public void deliverContent(PageCollection content) {
                                        try {
                                            deletedList.add(true);
                                            if (contentListener != null && deletedList.size() == count) {
                                                contentListener.deliverContent(pageCollectionList);
                                            }
                                        } catch (java.lang.Throwable t) {
                                            onError(content, t, contentListener);
                                        }
                                    }

                                    @Override
                                    public void failed(ContentException ex) {
                                        try {
                                            deletedList.add(false);
                                            if (contentListener != null && deletedList.size() == count) {
                                                contentListener.deliverContent(pageCollectionList);
                                            }
                                        } catch (java.lang.Throwable t) {
                                            onError(null, t, contentListener);
                                        }
                                    }
                                });
                            }
                        } else if (contentListener != null && deletedList.size() == count) {
                            contentListener.deliverContent(pageCollectionList);
                        }
                    }
                }
            });
        } catch (java.lang.Throwable t) {
            onError(null, t, contentListener);
        }
    }

    public void deleteEditionsByGuid(final List<String> editionGuidList, final IContentListListener<List<PageCollection>> contentListener) {
        this.deleteEditionsByGuid(editionGuidList, contentListener, null);
    }

    /**
     * A null contentOptions means no downloaded filter is passed when editions are looked up by
     * guid.
     */
    public void deleteEditionsByGuid(final List<String> editionGuidList, final IContentListListener<List<PageCollection>> contentListener, final ContentOptions contentOptions) {
        try {
            final List<PageCollection> pageCollectionList = new ArrayList<>();

            // The editions are read from the database first, and only the collections found are
            // passed to deleteEditions.
            getEditionListFromDb(editionGuidList, contentOptions != null ? contentOptions.downloaded : null, new IContentListListener<List<PageCollection>>() {
                @Override
                public void deliverContent(List<PageCollection> content) {
                    try {
                        deleteEditions(content, contentListener);
                    } catch (java.lang.Throwable t) {
                        onError(null, t, contentListener);
                    }
                }

                @Override
                public void failed(ContentException ex) {
                    try {
                        if (contentListener != null) {
                            contentListener.failed(ex);
                        }
                    } catch (java.lang.Throwable t) {
                        onError(null, t, contentListener);
                    }
                }
            }, contentOptions);

        } catch (Exception e) {
            onError(null, e, contentListener);
        }
    }


    @Override
    public void deleteCachedEditions(final IContentListListener<List<PageCollection>> listener) {
        try {
            // Looks up editions with the flag set to false, then deletes everything the lookup
            // returns.
            getEditionListFromDb(false, new IContentListListener<List<PageCollection>>() {
                @Override
                public void failed(ContentException ex) {
                    try {
                        if (listener != null) {
                            listener.failed(ex);
                        }
                    } catch (java.lang.Throwable t) {
                        onError(null, t, listener);
                    }
                }

                @Override
                public void deliverContent(List<PageCollection> content) {
                    try {
                        deleteEditions(content, listener);
                    } catch (java.lang.Throwable t) {
                        onError(null, t, listener);
                    }
                }
            });
        } catch (java.lang.Throwable t) {
            onError(null, t, listener);
        }
    }

    @Override
    public void deleteAllEditions(final IContentListListener<List<PageCollection>> listener, final ContentOptions options) {
        try {
            // Passes null for both the guid list and the downloaded filter, then deletes
            // everything the lookup returns.
            getEditionListFromDb(null, null, new IContentListListener<List<PageCollection>>() {
                @Override
                public void failed(ContentException ex) {
                    try {
                        if (listener != null) {
                            listener.failed(ex);
                        }
                    } catch (java.lang.Throwable t) {
                        onError(null, t, listener);
                    }
                }

                @Override
                public void deliverContent(List<PageCollection> content) {
                    try {
                        deleteEditions(content, listener);
                    } catch (java.lang.Throwable t) {
                        onError(null, t, listener);
                    }
                }
            }, options);
        } catch (java.lang.Throwable t) {
            onError(null, t, listener);
        }
    }

    @Override
    public void deleteTempZip(final long downloadId, final IContentListener<PageCollection> contentListener) {
        PSThreadManager.getInstance().submit(
                () -> {
                    try {
                        // The download is removed on the shared thread manager. The listener is
                        // only called when removal throws, never on success.
                        mDownloadsManager.getBigDownloadManager().removeDownload(downloadId);
                    } catch (java.lang.Throwable throwable) {
                        onError(null, throwable, contentListener);
                    }
                }
                , "deleteTempZip");
    }

    @Override
    public void getBytesFromUrl(String url, IContentManager.IContentListener<ByteContent> internalContentListener) {
        try {
            // Fetches the bytes using default ContentOptions.
            this.getBytesFromUrl(url, new ContentOptions(), internalContentListener);
        } catch (java.lang.Throwable throwable) {
            onError(null, throwable, internalContentListener);
        }
    }
}
