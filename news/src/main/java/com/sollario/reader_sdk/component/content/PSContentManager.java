/*
 * Serves the reader's content (feeds, bytes, zips, configuration, publications, editions, pages,
 * popups and overlays) by combining an in-memory LruContent cache, the content database and the
 * downloads manager. Concurrent requests for the same url or edition guid are merged through
 * mContentListeners: addToContentListeners registers a caller on a dedicated handler thread and
 * reports whether it was the first one, only the first normally starts the work, and
 * notifyContentListeners later hands the single result or error to every waiting caller and clears
 * that entry. Most public methods submit their work to PSThreadManager and answer through
 * listeners; failures go through onError and onContentError, which either notify the waiting
 * callers of a content's id and url or tell the caller's listener directly, and always report the
 * error. Editions are written to the database only when EditionHashManager reports a change, with
 * pages, template sections and pullouts stored in the same transaction.
 */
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
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.components.DownloadErrorHolder;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.httputils.DownloaderException;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.listener.BaseListener;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.SearchResult;
import com.sollario.reader_sdk.component.object.content.SearchResults;
import com.sollario.reader_sdk.component.object.content.ZipContent;
import com.sollario.reader_sdk.component.parser.content.SearchResultsParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import org.apache.commons.io.FileUtils;
import android.content.ContentResolver;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.parser.config.ConfigItemStateParser;
import com.sollario.reader_sdk.component.parser.config.ConfigParser;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.FileManipUtils;
import java.nio.charset.StandardCharsets;
import org.apache.commons.io.IOUtils;
import android.os.Bundle;
import com.sollario.reader_sdk.component.downloads2.PSEndpointManager;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.parser.BasicParser;
import com.sollario.reader_sdk.component.parser.content.ReaderEditionParser;
import com.sollario.utilities.NetworkUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import androidx.lifecycle.LiveData;
import com.sollario.reader_sdk.component.livedata.DistinctLiveData;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.parser.IParser;
import com.sollario.reader_sdk.component.parser.ListParser;
import com.sollario.reader_sdk.component.parser.content.ReaderPublicationParser;
import java.util.Date;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import com.sollario.reader_sdk.component.parser.content.PopupParser;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONObject;
import com.sollario.reader_sdk.component.object.content.PageZero;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;
import com.sollario.reader_sdk.component.parser.content.PageZeroParser;
import com.sollario.reader_sdk.component.parser.content.PopupContentParser;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.parser.NothingToParseException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class PSContentManager extends BaseManager implements IContentManager {

    /**
     * Used as the log tag, as the source named in every ContentException built here and as the
     * prefix of the listener thread's name.
     */
    private static final String TAG = "PS_PSContentManager";

    private static final String ASSETS_PATH = "file:///android_asset/";
    /**
     * Static and shared by all instances: getPublicationInternal sets it to the id of each
     * publication it parses, and getEdition(String, String, IContentListener) reads it to build
     * the edition's temporary directory, so it holds null until the first publication has been
     * parsed.
     */
    public static String sCurrentPubGuid;
    /**
     * Managers called by this class
     */
    private ICacheManager mCacheManager;
    /**
     * Built in the constructor with this manager; getPublicationInternal hands it the freshly
     * parsed editions to compare with the stored ones.
     */
    private IComparisonManager mComparisonManager;
    /**
     * Keeps one hash per edition id and page type. insertEditionIfNeeded skips the database write
     * when the hash is unchanged; updateEdition and moveContent refresh it after their own writes,
     * and continueDeletion and removeEditionHashesForPageType drop it so the next insert writes
     * again.
     */
    private EditionHashManager mEditionHashManager;
    private IConfigManager mConfigManager;
    /**
     * Maps a request identifier (a url, an endpoint or an edition guid) to the listeners waiting
     * for it. Every read and write synchronizes on the map itself; additions and removals run on
     * mListenerHandler's thread, while notifyContentListeners removes an entry on whichever thread
     * delivers the result.
     */
    private HashMap<String, ArrayList<IContentListener>> mContentListeners;
    /**
     * Runs the actual network and big (zip) downloads; taken from the reader manager in the
     * constructor.
     */
    private IDownloadsManager mDownloadsManager;
    /**
     * Builds every remote url used here: config, editions, popup lists, zones, page zero, search,
     * page images and PXML.
     */
    private IEndpointManager mEndpointManager;
    /**
     * Parses downloaded text into publications, editions, pages, popups, configuration and
     * overlays.
     */
    private IParserManager mParserManager;
    /**
     * Chooses temporary and persistent directories for requested content; the result becomes
     * ContentOptions.requestedPath.
     */
    private IPathManager mPathManager;
    /**
     * The database and the DAOs used for database CRUD calls
     */
    private final ContentDatabase mContentDatabase;
    /**
     * Edition DAO for normal editions; it also answers the pub guid and popup list url lookups for
     * an edition guid.
     */
    private ReaderEditionDao mReaderEditionDao;
    private TemplateEditionDao mTemplateEditionDao;
    private ReaderPageDao mReaderPageDao;
    private PopupPageDao mPopupDao;
    private PageZeroDao mPageZeroDao;
    private TemplatePageDao mTemplatePageDao;
    private TemplateArticleDao mTemplateArticleDao;
    private TemplateSectionDao mTemplateSectionDao;
    private TemplatePulloutDao mTemplatePulloutDao;
    /**
     * Final and built in the constructor with a custom sizeOf, so the cache limit is measured by
     * each content's own size rather than by entry count.
     */
    private final LruContent mLruContent;

    /**
     * Background thread and handler for listener callbacks
     */
    protected HandlerThread mListenerHandlerThread;
    /**
     * Bound to mListenerHandlerThread's looper; posting every add and remove of a waiting listener
     * to this one thread makes them reach mContentListeners in the order they were posted.
     */
    protected Handler mListenerHandler;

    protected int total = 0;

    /**
     * The super constructor must run first because it sets mApplication, which
     * ContentDatabase.create needs. If anything in the DAO and manager block throws, the fields
     * after it stay null and the error is only reported, so later calls that use those fields fail
     * inside their own try blocks.
     */
    public PSContentManager(final IReaderManager readerManager) {
        super(readerManager);

        //Internal SDK listener handling
        try {
            // A failure to start the thread is only printed; construction carries on with
            // mListenerHandler left null.
            mListenerHandlerThread = new HandlerThread(TAG + "_listenerHandler");
            mListenerHandlerThread.start();
            mListenerHandler = new Handler(mListenerHandlerThread.getLooper());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The budget is one sixteenth of the heap limit Runtime reports, counted in the units
        // getSizeOfContent returns; with a 268,435,456-byte heap limit the budget is 16,777,216.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 16);
        mLruContent = new LruContent(maxMemory) {
            @Override
            protected int sizeOf(String key, IContent value) {
                try {
                    int sizeOf = value.getSizeOfContent();
                    // A content reporting size zero is counted as 1, so every entry uses up some
                    // of the budget and enough of them will still push older entries out.
                    if (sizeOf == 0) {
                        return 1;
                    }
                    return sizeOf;
                } catch (Throwable t) {
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                    // If measuring the content throws, the error is reported and LruCache's
                    // default size of 1 is used, so the put still succeeds.
                    return super.sizeOf(key, value);
                }
            }
        };

        mContentDatabase = ContentDatabase.create(mApplication);

        try {
            mReaderPageDao = mContentDatabase.getReaderPageDao();
            mPopupDao = mContentDatabase.getPopupDao();
            mReaderEditionDao = mContentDatabase.getReaderEditionDao();
            mTemplateEditionDao = mContentDatabase.getTemplateEditionDao();
            mTemplateArticleDao = mContentDatabase.getTemplateArticleDao();
            mTemplatePageDao = mContentDatabase.getTemplatePageDao();
            // The template page DAO receives the article DAO, so the article DAO has to be fetched
            // before this call.
            mTemplatePageDao.setArticleDao(mTemplateArticleDao);

            mTemplateSectionDao = mContentDatabase.getTemplateSectionDao();
            mTemplatePulloutDao = mContentDatabase.getTemplatePulloutDao();

            mDownloadsManager = mReaderManager.getDownloadsManager();
            mEndpointManager = mReaderManager.getEndpointManager();
            mParserManager = mReaderManager.getParserManager();
            mPathManager = mReaderManager.getPathManager();
            mCacheManager = mReaderManager.getCacheManager();
            mConfigManager = mReaderManager.getConfigManager();
            // The comparison manager is created with this manager rather than taken from the
            // reader manager.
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
     * Chooses the page DAO for a page type: "popup", "advert" and "template" have their own DAOs
     * and every other value, "normal" included, uses the reader page DAO. A null pageType makes
     * the String switch throw a NullPointerException, which callers catch in their own try blocks.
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
     * Only "template" selects the template edition DAO; any other value uses the reader edition
     * DAO, and a null value throws from the String switch just as in getPageDao.
     */
    private PageCollectionDao getCollectionDao(String pageType) {
        switch (pageType) {
            case "template":
                return mTemplateEditionDao;
            default:
                return mReaderEditionDao;
        }
    }

    /**
     * Cancels as if no particular caller were named, so the download stops only when at most one
     * listener waits on it.
     */
    @Override
    public void cancel(final String downloadHash) {
        cancel(downloadHash, null);
    }

    @Override
    public void cancel(final String downloadHash, IContentListener<?> contentListener) {
        // The lookup and the decision happen under the map lock. With zero or one listener
        // waiting, the download itself is cancelled and every listener for the hash is dropped;
        // with two or more, only the given listener is removed and the download keeps running for
        // the others. For example, with A and B waiting, cancel(hash, A) leaves B waiting and the
        // download going. The removal itself is posted to the handler thread, so a result
        // delivered before it runs still reaches the listener.
        synchronized (mContentListeners) {
            ArrayList<IContentListener> list = mContentListeners.get(downloadHash);
            if (list != null && list.size() <= 1) {
                mDownloadsManager.cancelDownload(downloadHash);
                removeContentListener(downloadHash, null);
            } else if (contentListener != null) {
                removeContentListener(downloadHash, contentListener);
            }
        }
    }

    /**
     * Runs in the background: deletes the page's row from the DAO of its page type, drops its LRU
     * entry by key, then deletes the cached file by key. The listener is told only when the cache
     * manager reports back, with the page on success or a CACHE_ERROR carrying the cache manager's
     * message on failure.
     */
    @Override
    public void deletePage(final BaseReaderPage page, final IContentListener<BaseReaderPage> contentListener) {
        PSThreadManager.getInstance().submit(
                () -> {
                    try {
                        getPageDao(page.getPageType()).delete(page);
                        try {
                            // Any failure removing the LRU entry is ignored; LruCache.remove
                            // throws a NullPointerException for a null key, so a page without a
                            // key still goes on to the file deletion.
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
                        // Because the page is passed as content, onError tells only listeners
                        // waiting under the page's id or url; the contentListener given here is
                        // not called directly on this path.
                        onError(page, throwable, contentListener);
                    }
                }
                , "deletePage" + page.getName());
    }

    /**
     * Runs in the background: removes the edition's cached directory when it has one and then
     * deletes its rows through continueDeletion; without a content directory the rows are deleted
     * straight away.
     */
    @Override
    public void deleteEdition(final PageCollection pageCollection, final IContentListener<PageCollection> contentListener) {
        PSThreadManager.getInstance().submit(
                () -> {
                    try {
                        if (!TextUtils.isEmpty(pageCollection.getContentDir())) {
                            mCacheManager.deleteCachedDir(pageCollection.getContentDir(), new ICacheManager.CacheDaoListener() {
                                @Override
                                public void success(CachedObject cachedObject) {
                                    // The rows are deleted whether the directory removal succeeded
                                    // or failed, so a missing directory never blocks removing the
                                    // edition from the database.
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

    /**
     * Drops the edition's stored hashes first, so a later insertEditionIfNeeded for the same
     * edition is treated as changed and writes it again. The deletes then run in one database
     * transaction: for a template edition its template pages, its LRU entry and its row; for a
     * reader edition its row and, when its page type is known, the LRU entries and pages of that
     * type and of type popup.
     */
    protected void continueDeletion(final PageCollection pageCollection, final IContentListener<PageCollection> contentListener) {
        try {
            if (mEditionHashManager != null) {
                mEditionHashManager.removeHashesForEdition(pageCollection.getId());
            }

            mContentDatabase.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Named pubGuid but holds the collection's own id; the LRU keys removed
                        // below are that id followed by the page type, matching the keys
                        // insertEditionIfNeeded writes.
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
                            if (pageType != null) {
                                mLruContent.remove(pubGuid + pageType);
                                getPageDao(pageType).deletePages(pubGuid, null, null, 0);

                                mLruContent.remove(pubGuid + "popup");
                                getPageDao("popup").deletePages(pubGuid, null, null, 0);
                            }
                        }
                    } catch (java.lang.Throwable throwable) {
                        if (contentListener != null) {
                            // A failure inside the transaction still delivers the collection
                            // rather than calling failed, so callers such as deleteEditions count
                            // this edition as reported.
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
     * Deletes each edition and answers once, after every per-edition report has arrived; a success
     * and a failure count alike. With three editions the listener gets the original list on the
     * third report, whatever the mix of outcomes. An empty list is answered at once, and a null
     * list is never answered.
     */
    public void deleteEditions(final List<PageCollection> pageCollectionList, final IContentListListener<List<PageCollection>> contentListener) {
        try {
            mContentDatabase.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    final List deletedList = new ArrayList();

                    if (pageCollectionList != null) {
                        final int count = pageCollectionList.size();
                        if (count > 0) {
                            for (PageCollection pageCollection : pageCollectionList) {
                                deleteEdition(pageCollection, new IContentListener<PageCollection>() {
                                    @Override
                                    public void deliverContent(PageCollection content) {
                                        try {
                                            final boolean allReported;
                                            // Adding the report and comparing the total happen
                                            // under one lock, so exactly one report sees the size
                                            // reach the count and only that one delivers the list.
                                            synchronized (deletedList) {
                                                deletedList.add(true);
                                                allReported = deletedList.size() == count;
                                            }
                                            if (contentListener != null && allReported) {
                                                contentListener.deliverContent(pageCollectionList);
                                            }
                                        } catch (java.lang.Throwable t) {
                                            onError(content, t, contentListener);
                                        }
                                    }

                                    @Override
                                    public void failed(ContentException ex) {
                                        try {
                                            final boolean allReported;
                                            synchronized (deletedList) {
                                                deletedList.add(false);
                                                allReported = deletedList.size() == count;
                                            }
                                            if (contentListener != null && allReported) {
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
     * Looks up the stored editions for the guids, filtered by the options' downloaded flag and
     * using the DAO of the options' page type, and then deletes whatever was found through
     * deleteEditions; a failed lookup is passed straight to the listener.
     */
    public void deleteEditionsByGuid(final List<String> editionGuidList, final IContentListListener<List<PageCollection>> contentListener, final ContentOptions contentOptions) {
        try {
            final List<PageCollection> pageCollectionList = new ArrayList<>();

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


    /**
     * Selects stored editions whose downloaded flag is false, from the reader edition DAO, and
     * deletes them through deleteEditions, so downloaded editions are kept.
     */
    @Override
    public void deleteCachedEditions(final IContentListListener<List<PageCollection>> listener) {
        try {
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

    /**
     * With no guid and no downloaded filter the lookup returns every edition in the DAO chosen by
     * the options' page type (the reader edition DAO when options is null), and all of them are
     * deleted.
     */
    @Override
    public void deleteAllEditions(final IContentListListener<List<PageCollection>> listener, final ContentOptions options) {
        try {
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

    /**
     * Removes the finished big download by id in the background. The listener is called only if
     * removal throws, and then directly with the error because no content is given; a successful
     * removal calls nothing.
     */
    @Override
    public void deleteTempZip(final long downloadId, final IContentListener<PageCollection> contentListener) {
        PSThreadManager.getInstance().submit(
                () -> {
                    try {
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
            this.getBytesFromUrl(url, new ContentOptions(), internalContentListener);
        } catch (java.lang.Throwable throwable) {
            onError(null, throwable, internalContentListener);
        }
    }



    /**
     * Runs in the background. An LRU hit goes straight to the caller and also to anyone already
     * waiting on the url. Otherwise the caller is registered under the url and the download is
     * requested once registration is done; the outcome reaches every waiting listener through
     * notifyContentListeners, and successful data is put in the LRU under the url.
     */
    @Override
    public void getBytesFromUrl(final String url, final ContentOptions options, final IContentListener<ByteContent> internalContentListener)
    {
        try
        {
            PSThreadManager.getInstance().submit(() -> {
                // getContent returns nothing when the options ask for network_only, when a
                // requested path differs from the cached content's directory, or when the cached
                // copy is older than options.lastModified, so each of those cases falls through to
                // a download.
                IContent contentFromLru = mLruContent.getContent(url, options);
                if (contentFromLru instanceof ByteContent)
                {
                    Log.d(TAG, "lru: " + url);
                    if (internalContentListener != null)
                    {
                        internalContentListener.deliverContent((ByteContent) contentFromLru);
                    }
                    // Any other callers already waiting on the same url receive the same cached
                    // content in this pass.
                    notifyContentListeners(url, contentFromLru, null);
                }
                else
                {
                    Listeners.DownloadListener downloadListener = new Listeners.DownloadListener()
                    {
                        @Override
                        public void onSuccess(String url, boolean isCache, Cache.Entry cacheEntry)
                        {
                            try
                            {
                                // The download's cache entry is wrapped as-is; the url used from
                                // here on is the one the downloads manager reports, which shadows
                                // the requested url.
                                ByteContent pContent = new ByteContent(cacheEntry);
                                if (cacheEntry instanceof CachedObject)
                                {
                                    CachedObject pCachedObject = (CachedObject) cacheEntry;
                                    // check from zip
                                    boolean isFromZip = pCachedObject.isFromZip();
                                    // store freshly downloaded data in the requested path
                                    if (!isCache && !isFromZip && !TextUtils.isEmpty(options.requestedPath) && cacheEntry.data != null)
                                    {
                                        // Only data that just came from the network, did not come
                                        // from a zip and has a requested path is also written to
                                        // the cache manager at that path; data served from a cache
                                        // or a zip is already stored.
                                        mCacheManager.addToCache(options.requestedPath, url, null);
                                    }
                                }
                                mLruContent.putSafely(url, pContent);
                                notifyContentListeners(url, pContent, this);
                            }
                            catch (Throwable t)
                            {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                                notifyContentListeners(url, ce, this);
                                ReaderManager.reportError(ce);
                            }
                        }

                        @Override
                        public void onFailure(String url, BaseError error)
                        {
                            try
                            {
                                // The error is wrapped with its reason, and its params carry the
                                // url under "arg_url" plus, when the error type carries one, the
                                // underlying Volley error under "arg_error", so callers can
                                // inspect the HTTP failure.
                                ContentException contentException = new ContentException(error, TAG);
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("arg_url", url);
                                if (error instanceof DownloadErrorHolder.DownloadError)
                                {
                                    VolleyError volleyError = ((DownloadErrorHolder.DownloadError) error).getVolleyError();
                                    if (volleyError != null)
                                    {
                                        hashMap.put("arg_error", volleyError);
                                    }
                                }
                                else if (error instanceof ContentException.Reason)
                                {
                                    VolleyError volleyError = ((ContentException.Reason) error).getVolleyError();
                                    if (volleyError != null)
                                    {
                                        hashMap.put("arg_error", volleyError);
                                    }
                                }
                                contentException.setParams(hashMap);
                                notifyContentListeners(url, contentException, this);
                            }
                            catch (Throwable t)
                            {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                                notifyContentListeners(url, ce, this);
                                ReaderManager.reportError(ce);
                            }
                        }

                        @Override
                        public void onAddedToDownloadQueue()
                        {

                        }
                    };
                    addToContentListeners(url, internalContentListener, deliverResult -> {
                        try
                        {
                            mDownloadsManager.download(mApplication, url, options, downloadListener);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                            notifyContentListeners(url, ce, null);
                            ReaderManager.reportError(ce);
                        }
                    });
                }
            }, "getBytesFromUrl " + url);
        }
        catch (Throwable t)
        {
            // Reached only if submitting the task throws; the error goes to listeners already
            // waiting on the url and is reported.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
            notifyContentListeners(url, ce, null);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Downloads a zip with progress. Only the first caller for a url starts the download; later
     * ones just wait. When it completes, the downloaded file is copied from the content resolver
     * to the stub's file name plus extension, the temporary download is removed, and a ZipContent
     * for the stub goes to every waiting listener.
     */
    @Override
    public void getBytesFromUrl(final String url, final ContentOptions finalOptions, final IContentProgressListener<ZipContent> contentListener)
    {
        try
        {
            Listeners.ManagedDownloadListener downloadListener = new Listeners.ManagedDownloadListener()
            {
                @Override
                public void downloadComplete(long id, String destination, ZipDownloadStub zipDownloadStub)
                {
                    // The destination is a content resolver uri string; try-with-resources closes
                    // the input stream whether or not the copy succeeds.
                    try (InputStream in = mApplication.getContentResolver().openInputStream(Uri.parse(destination)))
                    {
                        String ext = MimeTypeMap.getFileExtensionFromUrl(zipDownloadStub.mZipUrl);
                        File outputFile = new File(zipDownloadStub.mFileName + ext);
                        // An existing output file is removed first so the copy replaces it instead
                        // of mixing with old data.
                        if (outputFile.exists())
                        {
                            FileUtils.deleteQuietly(outputFile);
                        }
                        FileUtils.copyInputStreamToFile(in, outputFile);
                        try
                        {
                            // The temporary download is removed only after the copy has finished;
                            // a failure here is only logged, so the copied file is still
                            // delivered.
                            deleteTempZip(id, null);
                        }
                        catch (Throwable e)
                        {
                            Log.e(TAG, "download id was null when attempting to delete the temporary zip", e);
                        }
                        ZipContent zipContent = new ZipContent(zipDownloadStub);
                        notifyContentListeners(url, zipContent, null);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // A failed copy reaches every waiting listener as an EXCEPTION, just as a
                        // failed download would.
                        notifyContentListeners(url, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), null);
                    }
                }

                @Override
                public void downloadFailed(ZipDownloadStub zipDownloadStub, DownloaderException e)
                {
                    Log.d(TAG, "Failed " + zipDownloadStub.mZipUrl);
                    notifyContentListeners(url, new ContentException(TAG, e), null);
                }

                @Override
                public void progressUpdate(int progress, ZipDownloadStub zipDownloadStub)
                {
                    Log.d(TAG, "Progress " + progress + "% " + zipDownloadStub.mZipUrl);
                    // Progress goes only to the listener given to this call, not to other callers
                    // waiting on the same url.
                    contentListener.progressUpdate(zipDownloadStub.mZipUrl, progress, PSEditionManager.PSDownloadState.DOWNLOADING);
                }
            };

            // Registration decides who downloads: the first caller for the url gets true and
            // starts downloadWithProgress, and a duplicate gets false, is only logged and then
            // receives the first request's result through notifyContentListeners.
            addToContentListeners(url, contentListener, deliverResult -> {
                if (deliverResult)
                {
                    mDownloadsManager.downloadWithProgress(url, finalOptions, downloadListener);
                }
                else
                {
                    Log.i(TAG, "duplicate download with progress: " + url);
                }
            });
        }
        catch (Exception e)
        {
            onError(null, e, contentListener);
        }
    }

    @Override
    public void getFeed(final String url, final IContentListener<Feed> internalContentListener)
    {
        try
        {
            getFeed(url, new ContentOptions(), internalContentListener);
        }
        catch (Throwable t)
        {
            onError(null, t, internalContentListener);
        }
    }

    /**
     * Runs in the background. An LRU hit is delivered at once to the caller and to anyone waiting
     * on the endpoint; otherwise the caller is registered under the endpoint and the download is
     * requested. Unlike getBytesFromUrl, a downloaded feed is not put in the LRU here, so only
     * feeds stored elsewhere produce hits.
     */
    @Override
    public void getFeed(final String feedEndpoint, final ContentOptions options, final IContentListener<Feed> internalContentListener)
    {
        PSThreadManager.getInstance().submit(()-> {
            try
            {
                Listeners.DownloadListener downloadListener = new Listeners.DownloadListener()
                {
                    @Override
                    public void onSuccess(String url, boolean isCache, Cache.Entry cacheEntry)
                    {
                        try
                        {
                            // The feed wraps the download's cache entry, keeping its url, key,
                            // cache and zip flags for the parsers further on.
                            Feed pFeed = new Feed(cacheEntry);
                            notifyContentListeners(url, pFeed, this);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                            notifyContentListeners(url, ce, this);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void onFailure(String url, BaseError error)
                    {
                        try
                        {
                            // The download for the url is cancelled before the listeners hear of
                            // the failure, so the downloads manager drops the failed request
                            // before callers react.
                            mDownloadsManager.cancelDownload(url);
                            ContentException ce = new ContentException(error, TAG);
                            notifyContentListeners(url, ce, this);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                            notifyContentListeners(url, ce, this);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void onAddedToDownloadQueue()
                    {

                    }
                };
                // The same cache rules as in getBytesFromUrl apply: network_only, a mismatched
                // requested path or an older copy all bypass the LRU.
                IContent contentFromLru = mLruContent.getContent(feedEndpoint, options);
                if (contentFromLru instanceof Feed)
                {
                    Log.d(TAG, "lru: " + feedEndpoint);
                    if (internalContentListener != null)
                    {
                        internalContentListener.deliverContent((Feed) contentFromLru);
                    }
                    notifyContentListeners(feedEndpoint, contentFromLru, null);
                }
                else
                {
                    addToContentListeners(feedEndpoint, internalContentListener, deliverResult -> {
                        try
                        {
                            mDownloadsManager.download(mApplication, feedEndpoint, options, downloadListener);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                            notifyContentListeners(feedEndpoint, ce, null);
                            ReaderManager.reportError(ce);
                        }
                    });
                }
            }
            catch (Throwable t)
            {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                notifyContentListeners(feedEndpoint, ce, null);
                ReaderManager.reportError(ce);
            }
        }, "getFeed " + feedEndpoint);
    }

    /**
     * Registration runs on the listener handler thread. Under the map lock the listener is
     * appended to the list for the identifier, a new list being made when none exists, and the
     * result is true only when that list had to be made. So for two quick requests A and B for the
     * same url, A's callback gets true and B's gets false.
     */
    @Override
    public void addToContentListeners(final String requestIdentifier, final IContentListener contentListener, final IAddListener deliverResult)
    {
        try
        {
            mListenerHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        boolean deliver = false;
                        if (mContentListeners != null)
                        {
                            synchronized (mContentListeners)
                            {
                                ArrayList<IContentListener> listeners = mContentListeners.get(requestIdentifier);
                                if (listeners == null)
                                {
                                    deliver = true;
                                    listeners = new ArrayList<>();
                                }
                                // A listener is appended even when the same one is already in the
                                // list, so it can be notified more than once for one result.
                                listeners.add(contentListener);
                                mContentListeners.put(requestIdentifier, listeners);
                                Log.d(TAG, "addToDownloadListeners: " + listeners.size() + "   " + requestIdentifier);
                                Log.d(TAG, "addToDownloadListeners: " + mContentListeners.size());
                            }
                        }
                        // The callback runs on the handler thread after the lock is released, so
                        // downloads it starts are requested without holding mContentListeners.
                        deliverResult.deliverResult(deliver);
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, contentListener);
                    }
                }
            });
        }
        catch (Throwable t)
        {
            onError(null, t, contentListener);
        }
    }

    /**
     * Runs on the handler thread like additions, so a removal is applied only after registrations
     * posted before it. A null listener clears every listener for the identifier; an identifier
     * left with no listeners is removed from the map, so the next request for it counts as first.
     */
    protected void removeContentListener(final String requestIdentifier, final Object contentListener)
    {
        try
        {
            mListenerHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (mContentListeners != null)
                        {
                            synchronized (mContentListeners)
                            {
                                ArrayList<IContentListener> listeners = mContentListeners.get(requestIdentifier);
                                if (listeners != null)
                                {
                                    if (contentListener == null)
                                    {
                                        listeners.clear();
                                    }
                                    else
                                    {
                                        listeners.remove(contentListener);
                                    }
                                    Log.d(TAG, "removeContentListener: " + listeners.size() + "   " + requestIdentifier);
                                }
                                if (listeners == null || listeners.isEmpty())
                                {
                                    mContentListeners.remove(requestIdentifier);
                                }
                                Log.d(TAG, "removeContentListener: " + mContentListeners.size());
                            }
                        }
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, null);
                    }
                }
            });
        }
        catch (Throwable t)
        {
            onError(null, t, null);
        }
    }

    /**
     * Returns the first listener registered for the identifier, which getZip uses for progress;
     * the second argument is not used.
     */
    protected IContentListener getDownloadListener(String requestIdentifier, final Object contentListener)
    {
        try
        {
            if (mContentListeners != null)
            {
                synchronized (mContentListeners)
                {
                    ArrayList<IContentListener> listeners = mContentListeners.get(requestIdentifier);
                    if (listeners != null)
                    {
                        return listeners.get(0);
                    }
                }
            }
        }
        catch (Throwable t)
        {
            onError(null, t, null);
        }
        return null;
    }

    /**
     * Returns the live list held in the map, read without taking the lock; insertEditionIfNeeded
     * only checks whether a listener is in it.
     */
    protected ArrayList<IContentListener> getDownloadListeners(String requestIdentifier)
    {
        try
        {
            return mContentListeners.get(requestIdentifier);
        }
        catch (Exception e)
        {
            onError(null, e, null);
        }
        return null;
    }

    /**
     * Wraps any throwable as an EXCEPTION reason before it is routed.
     */
    public void onError(final IContent content, final Throwable t, final BaseListener contentListener)
    {
        ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
        onContentError(content, e, contentListener);
    }

    /**
     * With content given, the error goes to listeners waiting under the content's id and under its
     * url, and the listener passed here is not called; without content it goes to that listener
     * directly. The error is reported in both cases.
     */
    public void onContentError(final IContent content, final ContentException e, final BaseListener contentListener)
    {
        if (content != null)
        {
            notifyContentListeners(content.getId(), e, null);
            notifyContentListeners(content.getUrl(), e, null);
        }
        else if (contentListener != null)
        {
            contentListener.failed(e);
        }
        ReaderManager.reportError(e);
    }

    /**
     * Builds the search endpoint from the query, guid and edition flag and delegates; a failure
     * building it goes straight to the listener.
     */
    @Override
    public void getSearchResults(final String query, final String guid, final boolean isEdition, final IContentListListener<List<SearchResult>> contentListener)
    {
        try
        {
            getSearchResults(mEndpointManager.getSearchEndpoint(query, guid, isEdition).toString(), contentListener);
        }
        catch (Throwable t)
        {
            onError(null, t, contentListener);
        }
    }

    /**
     * The search feed is always requested prefer_network and stored under the temporary "search"
     * directory. A feed with no text, or text that does not parse to SearchResults, fails with
     * PARSE_FAILED; otherwise the listener gets the results list.
     */
    @Override
    public void getSearchResults(String searchEndpoint, final IContentListListener<List<SearchResult>> contentListener)
    {
        try
        {
            Log.w(TAG, "Search: " + searchEndpoint);
            ContentOptions requestOptions = new ContentOptions();
            requestOptions.requestedPath = ReaderManagerInstance.getInstance().getPathManager().getTempDirFor("search");
            requestOptions.cacheStrategy = "prefer_network";
            getFeed(searchEndpoint, requestOptions, new IContentListener<Feed>()
            {
                @Override
                public void deliverContent(final Feed content)
                {
                    try
                    {
                        if (content != null && !TextUtils.isEmpty(content.getContent()))
                        {
                            Object parseable = mParserManager.parse(new SearchResultsParser(), content.getContent(), null);
                            if (parseable instanceof SearchResults)
                            {
                                SearchResults results = (SearchResults) parseable;
                                if (contentListener != null)
                                {
                                    contentListener.deliverContent(results.results);
                                }
                            }
                            else if (contentListener != null)
                            {
                                contentListener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                            }
                        }
                        else if (contentListener != null)
                        {
                            contentListener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                        }
                    }
                    catch (Throwable t)
                    {
                        PSContentManager.this.onError(null, t, contentListener);
                    }
                }

                @Override
                public void failed(final ContentException e)
                {
                    try
                    {
                        if (contentListener != null)
                        {
                            contentListener.failed(e);
                        }
                    }
                    catch (Throwable t)
                    {
                        PSContentManager.this.onError(null, t, contentListener);
                    }
                }
            });
        }
        catch (Throwable t)
        {
            onError(null, t, contentListener);
        }
    }

    /**
     * Same as getZip with no options, so a fresh ContentOptions is used and no lm parameter is
     * added.
     */
    @Override
    public void getZip(String url, final IContentProgressListener contentListener)
    {
        try
        {
            getZip(url, null, contentListener);
        }
        catch (Throwable t)
        {
            onError(null, t, contentListener);
        }
    }



    /**
     * Requests a zip download with progress, always network_only. When options.lastModified is
     * positive, an lm query parameter holding that time as a date string is appended, so each
     * version of the zip gets its own url and its own listener entry; the changed url is the key
     * for registration, progress and notification.
     */
    @Override
    public void getZip(String url, ContentOptions requestOptions, final IContentProgressListener contentListener) {
        try {
            final ContentOptions options;
            final String downloadUrl;
            if (requestOptions == null) {
                options = new ContentOptions();
                downloadUrl = url;
            } else {
                options = requestOptions;
                //Applies last modified check,
                if (options.lastModified > 0) {
                    final String dateTime = PSUtils.convertTimeStampToDate(options.lastModified);
                    final Uri requestUrl = Uri.parse(url);
                    final Uri.Builder updatedRequestBuilder = requestUrl.buildUpon();
                    updatedRequestBuilder.appendQueryParameter("lm", dateTime);
                    downloadUrl = updatedRequestBuilder.build().toString();
                } else {
                    downloadUrl = url;
                }
            }
            // Forced on every zip request, overriding whatever the caller set, so zips never come
            // from the cache.
            options.progressDownload = true;
            options.cacheStrategy = "network_only";
            //If no specified/requested temp dir, configure one for this zip
            if (TextUtils.isEmpty(options.requestedPath)) {
                // Without a requested path the zip goes to the temporary "zip" directory.
                options.requestedPath = mPathManager.getTempDirFor("zip");
            }
            final Listeners.ManagedDownloadListener listener = new Listeners.ManagedDownloadListener() {
                @Override
                public void progressUpdate(int progress, ZipDownloadStub zipDownloadStub) {
                    try {
                        // Progress goes only to the first registered listener for the url, and
                        // only if it accepts progress.
                        final IContentListener listener = getDownloadListener(downloadUrl, this);
                        if (listener instanceof IContentProgressListener) {
                            final IContentProgressListener progressListener = (IContentProgressListener) listener;
                            progressListener.progressUpdate(downloadUrl, progress, PSEditionManager.PSDownloadState.DOWNLOADING);
                        }
                    } catch (Throwable ex) {
                        onError(null, ex, contentListener);
                    }
                }

                @Override
                public void downloadFailed(ZipDownloadStub downloadStub, DownloaderException exception) {
                    try {
                        final ContentException zipException = new ContentException(TAG, exception);
                        notifyContentListeners(downloadUrl, zipException, null);
                    } catch (Throwable ex) {
                        final ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG, ex);
                        notifyContentListeners(downloadUrl, contentException, null);
                        ReaderManager.reportError(contentException);
                    }
                }

                @Override
                public void downloadComplete(long downloadId, String downloadFilePath, ZipDownloadStub downloadStub) {
                    try {
                        final ZipContent zipContent = new ZipContent(downloadStub);
                        // The delivered ZipContent carries the location the download manager
                        // reports, so callers read the zip from there.
                        zipContent.setZipLocation(downloadFilePath);
                        notifyContentListeners(downloadUrl, zipContent, null);
                    } catch (Throwable ex) {
                        final ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG, ex);
                        notifyContentListeners(downloadUrl, contentException, null);
                        ReaderManager.reportError(contentException);
                    }
                }
            };
            addToContentListeners(downloadUrl, contentListener, new IAddListener() {
                @Override
                public void deliverResult(boolean result) {
                    // The download is requested once registration is done.
                    mDownloadsManager.downloadWithProgress(downloadUrl, options, listener);
                }
            });
        } catch (Throwable throwable) {
            final ContentException throwableContentError = new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable);
            notifyContentListeners(url, throwableContentError, null);
            ReaderManager.reportError(throwableContentError);
        }
    }

    /**
     * A null uri makes getConfig use the configured config endpoint.
     */
    @Override
    public void getConfig(final IContentListener<PSConfig> contentListener) {
        try {
            getConfig((Uri) null, contentListener);
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

    /**
     * Parses the string into a Uri in the background; a null or bad string ends in onError with
     * the listener.
     */
    @Override
    public void getConfig(String url, IContentListener<PSConfig> contentListener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                getConfig(Uri.parse(url), contentListener);
            } catch (Throwable throwable) {
                onError(null, throwable, contentListener);
            }
        }, "getConfig");
    }

    /**
     * Loads the configuration from the given location (http, asset or content resolver), or from
     * the configured endpoint when none is given
     *
     * @param url Location of configuration
     * @param contentListener Listener for response
     */
    @Override
    public void getConfig(final Uri url, final IContentListener<PSConfig> contentListener)   {
        // Runs in the background. A PSConfig already in the LRU under the request url is returned
        // at once; this method itself never stores a config there.
        PSThreadManager.getInstance().submit(() -> {
            try {
                final Uri requestUrl;
                if (url == null) {
                    requestUrl = mEndpointManager.getConfigEndpoint();
                } else {
                    requestUrl = url;
                }
                if (requestUrl != null) {
                    final IContent cachedContent = mLruContent.get(requestUrl.toString());
                    if (cachedContent instanceof PSConfig) {
                        Log.d(TAG, "lru: " + cachedContent.getUrl());
                        if (contentListener != null) {
                            contentListener.deliverContent((PSConfig) cachedContent);
                        }
                    } else {
                        //Read in and set the config's default config item state
                        final String defaultConfigItemState = FileManipUtils.loadAssetTextAsString(mApplication, "defaultState.json");
                        if (!TextUtils.isEmpty(defaultConfigItemState)) {
                            final Object defaultStateResponse = mParserManager.parse(new ConfigItemStateParser(), defaultConfigItemState, null);
                            if (defaultStateResponse instanceof PSConfigItemState) {
                                mConfigManager.setDefaultConfigItemState((PSConfigItemState) defaultStateResponse);
                            }
                        }
                        final String requestUrlString = requestUrl.toString();
                        final String protocol;
                        if (TextUtils.isEmpty(requestUrlString) || !requestUrlString.startsWith("/")) {
                            protocol = requestUrl.getScheme();
                        } else {
                            protocol = "/";
                        }
                        final IContentListener<Feed> listener = new IContentListener<Feed>() {
                            @Override
                            public void deliverContent(Feed feedContent) {
                                try {
                                    final Object response = mParserManager.parse(new ConfigParser(), feedContent.getContent(), null);
                                    if (response instanceof PSConfig) {
                                        final PSConfig config = (PSConfig) response;
                                        // The config records where it came from: the feed's url
                                        // when there is one, otherwise the request string as a url
                                        // for http requests or as its content directory for asset,
                                        // file and resolver requests.
                                        if (!TextUtils.isEmpty(feedContent.getUrl())) {
                                            config.setUrl(feedContent.getUrl());
                                        } else if (!TextUtils.isEmpty(requestUrlString)) {
                                            if (!TextUtils.isEmpty(protocol) && protocol.startsWith("http")) {
                                                config.setUrl(requestUrlString);
                                            } else {
                                                config.setContentDir(requestUrlString);
                                            }
                                        }
                                        contentListener.deliverContent(config);
                                    } else {
                                        contentListener.failed(new ContentException(ContentException.Reason.CACHE_ERROR, TAG));
                                    }
                                } catch (Throwable throwable) {
                                    onError(feedContent, throwable, contentListener);
                                }
                            }

                            @Override
                            public void failed(ContentException fail) {
                                try {
                                    contentListener.failed(fail);
                                } catch (Throwable throwable) {
                                    onError(null, throwable, contentListener);
                                }
                            }
                        };
                        // Asset case: the asset prefix is removed and the rest is read as an asset
                        // path; an empty asset fails with UNKNOWN.
                        if (TextUtils.isEmpty(protocol) || requestUrlString.startsWith("file:///android_asset/")) {
                            final String fileAsset = requestUrlString.replace("file:///android_asset/", "");
                            final String mobilePathFileAsset = FileManipUtils.loadAssetTextAsString(mApplication, fileAsset);
                            if (!TextUtils.isEmpty(mobilePathFileAsset)) {
                                final Feed feedContent = new Feed();
                                feedContent.setContent(mobilePathFileAsset);
                                listener.deliverContent(feedContent);
                            } else {
                                listener.failed(new ContentException(ContentException.Reason.UNKNOWN));
                            }
                        } else if (protocol.startsWith("http")) {
                            // Remote configs use prefer_network and go through getFeed, so
                            // concurrent requests for the same url share one download.
                            final ContentOptions options = new ContentOptions();
                            options.cacheStrategy = "prefer_network";
                            getFeed(requestUrlString, options, listener);
                        } else {
                            final ContentResolver contentResolver = mApplication.getContentResolver();
                            // A plain file path is turned into a file uri so the content resolver
                            // can open it; other schemes are opened as given.
                            final Uri resolverUrl = "/".equals(protocol) ? Uri.fromFile(new File(requestUrlString)) : requestUrl;
                            try (InputStream inputStream = contentResolver.openInputStream(resolverUrl)) {
                                if (inputStream != null) {
                                    final String result = IOUtils.toString(inputStream, StandardCharsets.UTF_8.name());
                                    final Feed feed = new Feed();
                                    feed.setContent(result);
                                    listener.deliverContent(feed);
                                } else {
                                    listener.failed(new ContentException(ContentException.Reason.UNKNOWN));
                                }
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                onError(null, throwable, contentListener);
            }
        }, "getConfig");

    }

    @Override
    public void cacheConfigResources(final PSConfig config, final com.sollario.utilities.Listeners.CompleteFailedListener successListener) {
        try {
            if (config != null) {
                final ArrayList<String> imageUrls = config.getCachableImages();
                if (imageUrls != null && imageUrls.size() > 0) {
                    imageUrls.trimToSize();
                    final int imageUrlSize = imageUrls.size();
                    HashMap<String, String> filteredImageUrls = new HashMap<String, String>();
                    //Keep only http urls, without duplicates
                    for (final String url : imageUrls) {
                        if (url.startsWith("http")) {
                            filteredImageUrls.put(url, null);
                        }
                    }
                    final ArrayList<String> finalImageUrls = new ArrayList<>(filteredImageUrls.keySet());
                    int finalImageUrlCount = finalImageUrls.size();
                    if (finalImageUrlCount > 0) {
                        final IContentProgressListener listener = new IContentProgressListener() {
                            // Counts replies atomically because each image's result may arrive on
                            // a different thread; only the reply that brings the count to the
                            // total calls complete.
                            final AtomicInteger current = new AtomicInteger();

                            @Override
                            public void progressUpdate(String url, int progress, PSEditionManager.PSDownloadState state) {

                            }

                            @Override
                            public void deliverContent(IContent content) {
                                try {
                                    if (current.incrementAndGet() == finalImageUrlCount) {
                                        if (successListener != null) {
                                            successListener.complete();
                                        }
                                    }
                                } catch (Throwable ex) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                                }
                            }

                            @Override
                            public void failed(ContentException fail) {
                                try {
                                    if (current.incrementAndGet() == finalImageUrlCount) {
                                        if (successListener != null) {
                                            successListener.complete();
                                        }
                                    }
                                } catch (Throwable ex) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                                }
                            }
                        };
                        for (final String url : finalImageUrls) {
                            getImage(url, listener);
                        }
                    } else if (successListener != null) {
                        successListener.complete();
                    }
                } else if (successListener != null) {
                    successListener.complete();
                }
            } else if (successListener != null) {
                successListener.failed();
            }
        } catch (Throwable throwable) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable));
            if (successListener != null) {
                successListener.failed();
            }
        }
    }

    /**
     * Asks the network for the publication with a list filtered to this one edition, without
     * saving it to the LRU or writing files, and reports that edition's last-modified time. When
     * the edition is missing, has no positive time, or the request fails, -1 is reported.
     */
    @Override
    public void getEditionLastModified(final String pubGuid, final String editionGuid, final com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Long> resultListener) {
        final ContentOptions options = new ContentOptions();
        options.uniqueId = pubGuid;
        options.cacheStrategy = "network_only";
        options.shouldSaveRecord = false;
        options.shouldWriteFile = false;
        ArrayList<String> editionGuids = new ArrayList<>();
        editionGuids.add(editionGuid);
        getPublicationInternal(options, editionGuids, new IContentListener<ReaderPublication>() {
            @Override
            public void deliverContent(ReaderPublication publicationContent) {
                long result = -1;
                try {
                    if (publicationContent != null
                            && publicationContent.getEditions() != null
                            && publicationContent.getEditions().size() > 0) {
                        // The list was filtered to the single requested guid, so the first edition
                        // is the one asked for.
                        final ReaderEdition editionResult = (ReaderEdition) publicationContent.getEditions().getFirst();
                        if (editionResult != null
                                && editionResult.getLastModified() > 0) {
                            resultListener.result(editionResult.getLastModified());
                            return;
                        }
                    }
                    resultListener.result(result);
                } catch (Throwable ex) {
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                    resultListener.result(result);
                }
            }

            @Override
            public void failed(ContentException fail) {
                ReaderManager.reportError(fail);
                resultListener.result(-1L);
            }
        });
    }

    @Override
    public void getPublication(final ContentOptions options, final IContentListener<ReaderPublication> contentListener) {
        try {
            getPublicationInternal(options, null, contentListener);
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }






    /**
     * Picks the editions endpoint from options.date: empty means all editions of the publication,
     * more than four characters means a month, four or fewer means a year. A date with "/" is read
     * as dd/MM/yyyy and sent as MM-yyyy, so "05/03/2021" becomes "03-2021"; "03-2021" is sent
     * unchanged and "2021" uses the year endpoint. A date that fails to parse is only logged and
     * the month parameter is left out.
     */
    protected void getPublicationInternal(final ContentOptions options, final List<String> filterEditionGuids,
                                          final IContentManager.IContentListener<ReaderPublication> contentListener) {
        try {
            final String pubId = options.uniqueId;
            final Boolean checkDownloads = options.downloaded;
            final String date = options.date;
            final int count = options.count;

            Bundle params = new Bundle();
            // The publication guid is put in the endpoint parameters only when the options ask to
            // be added to the back stack.
            if (options.addToBackStack) {
                params.putString("pub_guid", pubId);
            }
            params.putString("date",date);
            params.putInt(PSEndpointManager.EDITION_COUNT, count);
            params.putBoolean(PSEndpointManager.PREVIEW, false);
            // Subclasses can add endpoint parameters here; the returned bundle is ignored, so
            // changes must be made to the bundle passed in.
            changePublicationEndpointOptions(params);

            String endpoint;
            if (!TextUtils.isEmpty(date)) {
                if (date.length() > 4) {
                    if (date.contains("/")) {
                        String dateFormat = "dd/MM/yyyy";
                        SimpleDateFormat curFormatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
                        dateFormat = "MM-yyyy";
                        SimpleDateFormat desiredFormatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
                        try {
                            String newDate = desiredFormatter.format(curFormatter.parse(date));
                            params.putString(PSEndpointManager.MONTH_PARAM, newDate);
                        } catch (ParseException e) {
                            Log.e(TAG, "getPublication: could not parse date", e);
                        }
                    } else {
                        params.putString(PSEndpointManager.MONTH_PARAM, date);
                    }
                    endpoint = mEndpointManager.getEditionsForMonthsEndpoint(params).toString();
                } else {
                    endpoint = mEndpointManager.getEditionsForYearEndpoint(params).toString();
                }
            } else {
                endpoint = mEndpointManager.getEditionsForPublicationEndpoint(params).toString();
            }

            String feedEndpoint;
            // A filtered request appends lm set to the current time, so its feed url changes on
            // every call, while the LRU lookup below still uses the plain endpoint.
            if (filterEditionGuids == null) {
                feedEndpoint = endpoint;
            } else {
                Uri.Builder uriBuilder = Uri.parse(endpoint).buildUpon();
                uriBuilder.appendQueryParameter("lm", PSUtils.convertTimeStampToDate(System.currentTimeMillis()));
                feedEndpoint = uriBuilder.build().toString();
            }



            if (!TextUtils.isEmpty(pubId)) {

                // The LRU is checked under the plain endpoint, and a hit is used only for
                // unfiltered requests; filtered ones always go to the feed.
                IContent publicationContent = mLruContent.getContent(endpoint, options);
                if(publicationContent instanceof ReaderPublication && filterEditionGuids == null){
                    Log.d(TAG, "lru: " + publicationContent.getUrl());
                    if(contentListener != null) {
                        contentListener.deliverContent((ReaderPublication) publicationContent);
                    }
                } else {

                    final ReaderPublication publication = new ReaderPublication();
                    publication.setId(pubId);
                    IContentManager.IContentListener<Feed> internalContentListener = new IContentManager.IContentListener<Feed>() {
                        @Override
                        public void deliverContent(Feed conFeed) {
                            try {
                                Bundle extras = new Bundle();
                                extras.putString("pub_guid", publication.getId());
                                extras.putString("url", conFeed.getUrl());
                                extras.putString("key", conFeed.getKey());

                                ReaderPublication readerPublication = (ReaderPublication) mParserManager.parseReaderPublication(conFeed.getContent(), extras, null);
                                if (readerPublication instanceof ReaderPublication) {
                                    final ReaderPublication loadedPublication = readerPublication;

                                    // Recorded for getEdition's temporary path, before the
                                    // editions are compared.
                                    sCurrentPubGuid = readerPublication.getId();


                                    final List<ReaderEdition> readerEditions = readerPublication.getEditions();

                                    final List<ReaderEdition> editionsToCompare;
                                    if(filterEditionGuids == null || readerEditions == null){
                                        //we are checking all editions
                                        editionsToCompare = readerEditions;
                                    } else {
                                        List<ReaderEdition> checkEditions = new ArrayList<>();
                                        for(ReaderEdition edition : readerEditions){
                                            if(filterEditionGuids.contains(edition.getEditionGuid())){
                                                checkEditions.add(edition);
                                            }
                                        }
                                        //we are checking only the editionGuids provided
                                        editionsToCompare = checkEditions;
                                    }

                                    //Check to see if we are checking the DB. If we don't have a value where we know we are downloaded or not, null will signal we should check
                                    //if we do have a value that equals false need to notify with the publication from feed
                                    //Then only if we do have a value which is true do we need to check for DB values to then supply back to caller
                                    if (checkDownloads == null || (checkDownloads != null && checkDownloads)) {
                                        IContentManager.IContentListListener<List<ReaderEdition>> checkOfflineCallback = new IContentManager.IContentListListener<List<ReaderEdition>>() {
                                            @Override
                                            public void deliverContent(List<ReaderEdition> content) {
                                                try {
                                                // Each compared edition is stored as a "normal"
                                                // edition with no pages; insertEditionIfNeeded
                                                // writes only those whose hash changed.
                                                for (ReaderEdition outgoingEdition : content) {
                                                    insertEditionIfNeeded(outgoingEdition, null, "normal", null);
                                                }

                                                //Explicitly check if passed in List has any content
                                                if (content != null && content.size() > 0) {
                                                    // The edition list is replaced only when the
                                                    // comparison returned editions, and the publication
                                                    // goes into the LRU under its key only when
                                                    // shouldSaveRecord is set.
                                                    loadedPublication.setEditionCount(content.size());
                                                    loadedPublication.setEditions(content);
                                                    //save the publication, as it would now contain the latest set of values
                                                    if (options.shouldSaveRecord) {
                                                        mLruContent.putSafely(loadedPublication.getKey(), loadedPublication);
                                                    }
                                                }

                                                if (contentListener != null) {
                                                    contentListener.deliverContent(loadedPublication);
                                                }
                                                } catch (Throwable throwable) {
                                                    onError(conFeed, throwable, contentListener);
                                                }
                                            }

                                            @Override
                                            public void failed(ContentException ex) {
                                                try {
                                                if (contentListener != null) {
                                                    // A failed comparison still delivers the publication
                                                    // as parsed, so callers get the feed's editions
                                                    // without stored values.
                                                    contentListener.deliverContent(loadedPublication);
                                                }
                                                } catch (Throwable throwable) {
                                                    onError(conFeed, throwable, contentListener);
                                                }
                                            }
                                        };

                                        mComparisonManager.compareEditions(editionsToCompare, checkOfflineCallback);
                                    } else {
                                        if (contentListener != null) {
                                            contentListener.deliverContent(loadedPublication);
                                        }
                                    }

                                } else {
                                    if (contentListener != null) {
                                        contentListener.failed(new ContentException(ContentException.Reason.INVALID_PUBLICATION, TAG));
                                    }
                                }
                            } catch (Throwable throwable) {
                                onError(conFeed, throwable, contentListener);
                            }
                        }

                        @Override
                        public void failed(ContentException ex) {
                            try {
                            if (contentListener != null) {
                                contentListener.failed(ex);
                            }
                            } catch (Throwable throwable) {
                                onError(null, throwable, contentListener);
                            }
                        }

                    };

                    // The editions feed is stored in the publication's temporary directory and
                    // fetched prefer_network.
                    ContentOptions editionsListListenerContentOptions = new ContentOptions();
                    editionsListListenerContentOptions.requestedPath = mPathManager.getTempDirFor(pubId);
                    editionsListListenerContentOptions.cacheStrategy = "prefer_network";
                    getFeed(feedEndpoint, editionsListListenerContentOptions,  internalContentListener);


                }

            } else {
                if (contentListener != null) {
                    contentListener.failed(new ContentException(ContentException.Reason.INVALID_PUBLICATION, TAG));
                }
            }
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

    /**
     * Returns the given bundle, or a new one when it is null; subclasses override it to change
     * publication endpoint parameters.
     */
    public Bundle changePublicationEndpointOptions(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * Requests the edition as a "normal" edition.
     */
    @Override
    public void getEdition(String edGuid, final IContentListener<PageCollection> contentListener) {
        try {
            getEdition(edGuid, "normal",contentListener);
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

    /**
     * The edition's temporary directory is built from sCurrentPubGuid, the last publication
     * parsed, and the edition guid.
     */
    @Override
    public void getEdition(String edGuid, String pageType, IContentListener<PageCollection> contentListener) {
        try {
            ContentOptions options = new ContentOptions();
            options.requestedPath = mPathManager.getTempDirFor(sCurrentPubGuid, edGuid);
            options.pageType = pageType;
            getEdition(edGuid, options, contentListener);
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

    /**
     * Runs in the background and does nothing when the listener is null. A cached edition with
     * content is delivered at once; otherwise the caller is registered under the edition guid, and
     * only the first caller fetches, from the network, the stored edition or its stored page list
     * depending on the cache strategy. The edition is then merged with the stored one, stored
     * through insertEditionIfNeeded and delivered to every caller waiting on the guid.
     */
    @Override
    public void getEdition(final String editionGuid, final ContentOptions options, final IContentManager.IContentListener<PageCollection> contentListener) {
        PSThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
				if (contentListener != null) {
					try {
						// LRU keys for editions are the guid followed by the page type, so each
						// page type of an edition is cached apart.
						IContent content = mLruContent.getContent(editionGuid + options.pageType, options);
						if (content instanceof PageCollection && content.hasContent()) {
							Log.d(TAG, "lru: " + content.getUrl());
							if (contentListener != null) {
								contentListener.deliverContent((PageCollection) content);
							}
							// A cache hit also notifies callers waiting under the edition's url;
							// callers registered below wait under the edition guid instead.
							notifyContentListeners(content.getUrl(), content, null);
						} else {
							addToContentListeners(editionGuid, contentListener, new IAddListener() {
								@Override
								public void deliverResult(boolean result) {
									if (result) {
										// The timeout is raised to at least 10000 and the method
										// set to 0, Volley's GET, on the caller's options object.
										if (options.timeout < 10000) {
											options.timeout = 10000;
										}
										options.httpRequestMethod = 0;
										PageCollection persistedEdition = getCollectionDao(options.pageType).getEdition(editionGuid);
										//Check to see if we have persisted content.
										//If we do and we do not have a lastModified value directly passed in, ask the database for one
										if (options.lastModified == 0 && persistedEdition != null) {
											// A stored edition's last-modified time is used only
											// when the caller gave none; it then shapes the
											// edition endpoint and drops older LRU copies.
											options.lastModified = persistedEdition.getLastModified();
										}
										
										//Set URL to get the edition from
										Uri url;
										// The url comes from, in order: options.additionalUrl, the
										// stored edition's url, and otherwise a freshly built
										// endpoint, the template edition endpoint for templates or
										// the edition endpoint with the last-modified time.
										if (options == null || TextUtils.isEmpty(options.additionalUrl)) {
											if (persistedEdition == null || TextUtils.isEmpty(persistedEdition.getUrl())) {
												if ("template".equalsIgnoreCase(options.pageType)) {
													url = mEndpointManager.getTemplateEditionEndpoint(editionGuid, 2);
												} else {
													long lastMod;
													if ((options.lastModified != 0) || persistedEdition == null || persistedEdition.getLastModified() == 0) {
														lastMod = options.lastModified;
													} else {
														lastMod = persistedEdition.getLastModified();
													}
													
													url = mEndpointManager.getEditionEndpoint(editionGuid, lastMod);
												}
											} else {
												url = Uri.parse(persistedEdition.getUrl());
											}
										} else {
											url = Uri.parse(options.additionalUrl);
										}
										
										
										// Shared by every path: merges fresh data into the stored
										// edition when one exists, reconciles its pages with the
										// database, and stores it. Storing notifies the callers
										// waiting under the guid, so the inner listeners here only
										// pass failures on.
										final IContentListener<PageCollection> editionDownloadListener = new IContentListener<PageCollection>() {
											@Override
											public void deliverContent(final PageCollection readerEdition) {
												PageCollection outgoingContent;
												if (persistedEdition != null) {
													persistedEdition.addContent(readerEdition);
													outgoingContent = persistedEdition;
												} else {
													outgoingContent = readerEdition;
												}
												
												if (outgoingContent instanceof TemplateEdition) {
													if (persistedEdition != null) {
														// Pages are reconciled only when a stored edition
														// exists, since only then can the database hold
														// pages to carry keys and flags from.
														checkReaderPages(outgoingContent,"template");
													}
													
													final PageCollection finalOutgoingContent = outgoingContent;
													// Template editions load their sections and pullouts
													// from the database before storing, and the caller's
													// own listener is passed to insertEditionIfNeeded.
													getEditionAdditionalContent(outgoingContent, options, new IContentListListener<List<? extends BaseReaderPage>>() {
														@Override
														public void deliverContent(final List<? extends BaseReaderPage> readerArticles) {
															insertEditionIfNeeded(finalOutgoingContent, finalOutgoingContent.getPages(),"template",contentListener);
														}
														
														@Override
														public void failed(final ContentException ex) {
															notifyContentListeners(editionGuid, ex, null);
														}
													});
												} else {
													String outgoingPageType = "normal";
													if (persistedEdition != null) {
														checkReaderPages(outgoingContent,"normal");
													}
													
													final List<BaseReaderPage> outgoingPages = outgoingContent.getPages();
													if (outgoingContent == null || outgoingPages == null) {
														ContentException exception = new ContentException(ContentException.Reason.CACHE_ERROR, TAG);
														// An edition without pages fails every waiting
														// caller with CACHE_ERROR rather than storing an
														// empty edition.
														notifyContentListeners(editionGuid, exception, null);
													} else {
														for (BaseReaderPage page : outgoingPages) {
															// Each page takes the edition's from-cache flag so
															// readers know where its data came from.
															page.setIsFromCache(outgoingContent.isFromCache());
														}
														
														if (options != null) {
															if (!TextUtils.isEmpty(options.pageType)) {
																outgoingPageType = options.pageType;
															}
															
															if (options.bookmarked != null) {
																outgoingContent.setIsBookmarked(options.bookmarked);
															}
														}
														
														boolean isDownloaded = false;
														// Only an explicit downloaded option sets the
														// edition's downloaded flag; otherwise the parsed or
														// stored value is kept and articles are not fetched.
														if (options != null && options.downloaded != null) {
															outgoingContent.setIsDownloaded(options.downloaded);
															isDownloaded = options.downloaded;
														}
														
														//at this point we must have one of these
														//if we have downloaded property set because this edition has been downloaded
														//then we want to get articles
														//otherwise we just want to deliver the edition
														if (!outgoingPageType.equals("popup") && isDownloaded) {
															final PageCollection finalContent = outgoingContent;
															final String finalPageType = outgoingPageType;
															// Downloaded editions of types other than popup
															// fetch their popup articles first, and the edition
															// is stored only once they arrive.
															getEditionAdditionalContent(outgoingContent, options, new IContentListListener<List<? extends BaseReaderPage>>() {
																@Override
																public void deliverContent(final List<? extends BaseReaderPage> readerArticles) {
																	if (finalContent instanceof ReaderEdition) {
																		((ReaderEdition) finalContent).setArticles(new PageGroups(readerArticles));
																	}
																	insertEditionIfNeeded(finalContent, finalContent.getPages(), finalPageType, new IContentListener<PageCollection>() {
																		@Override
																		public void failed(final ContentException ex) {
																			notifyContentListeners(editionGuid, ex, null);
																		}
																		
																		// Left empty because the result reaches the waiting
																		// callers through the notification inside
																		// insertEditionIfNeeded.
																		@Override
																		public void deliverContent(final PageCollection content) {
																			
																		}
																	});
																}
																
																@Override
																public void failed(final ContentException ex) {
																	notifyContentListeners(editionGuid, ex, null);
																}
															});
														} else {
															insertEditionIfNeeded(outgoingContent, outgoingPages, outgoingPageType, new IContentListener<PageCollection>() {
																@Override
																public void failed(final ContentException ex) {
																	notifyContentListeners(editionGuid, ex, null);
																}
																
																@Override
																public void deliverContent(final PageCollection content) {
																	
																}
															});
														}
													}
												}
											}
											
											@Override
											public void failed(final ContentException ex) {
												if (contentListener != null) {
													// A failure goes to the callers waiting under the
													// edition guid, the caller's listener among them.
													notifyContentListeners(editionGuid, ex, null);
												}
											}
										};
										
										
										final IContentManager.IContentListener<Feed> feedDownloadListener = new IContentManager.IContentListener<Feed>() {
											@Override
											public void deliverContent(Feed editionContent) {
												try {
													// The feed takes the edition guid as its id before
													// parsing so the parsed edition is tied to that
													// guid.
													editionContent.setId(editionGuid);
													PageCollection edition;
													if ("template".equalsIgnoreCase(options.pageType)) {
														BasicParser<TemplateEdition> parser = mReaderManager.getParserManager().getTemplateEditionParser();
														Bundle extras = new Bundle();
														extras.putString("pub_guid", options.uniqueId);
														extras.putString("filename", editionContent.getFileName());
														extras.putString("content_dir", editionContent.getContentDir());
														parser.setExtras(extras);
														edition = mParserManager.parse(parser, editionContent.getContent(), null);
													} else {
														ReaderEditionParser parser = new ReaderEditionParser(editionContent);
														// Pages are parsed only when a page type was asked
														// for; an empty page type yields the edition without
														// pages.
														parser.setParsePages(!TextUtils.isEmpty(options.pageType));
														edition = mParserManager.parse(parser, editionContent.getContent(), null);
													}
													editionDownloadListener.deliverContent(edition);
												} catch (Throwable throwable) {
													PSContentManager.this.onError(editionContent, throwable, contentListener);
												}
											}
											
											@Override
											public void failed(ContentException ex) {
												try {
													editionDownloadListener.failed(ex);
												} catch (Throwable throwable) {
													PSContentManager.this.onError(null, throwable, contentListener);
												}
											}
										};
										
										// network_only, and prefer_network while connected, always
										// fetch the feed. Otherwise stored data is preferred: a
										// stored edition with content goes straight to the waiting
										// callers, a stored edition with a file path loads its
										// page list, and anything else fetches the feed.
										if ("network_only".equals(options.cacheStrategy)) {
											PSContentManager.this.getFeed(url.toString(), options, feedDownloadListener);
										} else if ("prefer_network".equals(options.cacheStrategy) && NetworkUtils.isConnected(mApplication)) {
											PSContentManager.this.getFeed(url.toString(), options, feedDownloadListener);
										} else {
											if (persistedEdition != null && persistedEdition.hasContent()) {
												if (contentListener != null) {
													notifyContentListeners(editionGuid, persistedEdition, null);
												}
											} else if (persistedEdition != null && !TextUtils.isEmpty(persistedEdition.getFullPath())) {
												getPageList(editionGuid, options, new IContentListListener<List<? extends BaseReaderPage>>() {
													@Override
													public void deliverContent(final List<? extends BaseReaderPage> pageList) {
														if (pageList != null && pageList.size() > 0) {
															if (persistedEdition instanceof ReaderEdition && options != null && "popup".equalsIgnoreCase(options.pageType)) {
																((ReaderEdition) persistedEdition).setArticles(new PageGroups(pageList));
															}
															// For example, a stored edition with a page count of
															// 24 holding 20 pages is fetched again from the
															// network instead of being delivered short.
															if (persistedEdition.getPages() == null || persistedEdition.getPageCount() != persistedEdition.getPages().size()) {
																//if the pages don't match the page count, fetch the edition from the network
																PSContentManager.this.getFeed(url.toString(), options, feedDownloadListener);
															} else {
																persistedEdition.setPages(pageList);
																editionDownloadListener.deliverContent(persistedEdition);
															}
														} else {
															// With no stored pages, a feed already in the LRU
															// under the url is parsed before falling back to the
															// network.
															IContent content = mLruContent.get(url.toString());
															if (content != null && content instanceof Feed) {
																feedDownloadListener.deliverContent((Feed) content);
															} else {
																PSContentManager.this.getFeed(url.toString(), options, feedDownloadListener);
															}
														}
													}
													
													@Override
													public void failed(final ContentException ex) {
														PSContentManager.this.getFeed(url.toString(), options, feedDownloadListener);
													}
												});
											} else {
												PSContentManager.this.getFeed(url.toString(), options, feedDownloadListener);
											}
										}
									} else {
										// A duplicate request does nothing more; its listener gets
										// the first request's result when it is delivered under
										// the edition guid.
										Log.d(TAG, "getEdition: dupllicate request for " + editionGuid);
									}
								}
							});
						}
					} catch (Throwable throwable) {
						onError(null, throwable, contentListener);
					}
				}//End Null Listener Check
            }
        },"getEdition " + editionGuid);

    }


    /**
     * Fetches an edition's popup list and stores its articles. Downloaded editions try the cached
     * popup list first and fall back to the network through getPageListFeed; others always fetch
     * it. The parsed articles are put on the stored edition, reconciled with database popups,
     * stored as pages of the options' page type and delivered to contentListener directly, not to
     * waiting callers.
     */
    protected void downloadEditionArticles(final String editionGuid, final ContentOptions options, final PageCollection edition, List<BaseReaderPage> pages,
                                           final IContentListener<PageCollection> contentListener) {
        try {
            final IContentManager.IContentListener popupsListener = new IContentListener<Feed>() {

                @Override
                public void failed(final ContentException ex) {
                    try {
                        if (contentListener != null) {
                            contentListener.failed(ex);
                        }
                    } catch (Throwable t) {
                        onError(null, t, contentListener);
                    }
                }

                @Override
                public void deliverContent(final Feed feed) {
                    try {
                        // The publication id and the edition passed on come from the stored DAO
                        // row, or from the edition argument while the edition is not stored yet
                        // (getEdition stores a new edition after its articles). If that is not a
                        // ReaderEdition, the call fails with INVALID_ARTICLES even when parsing succeeded.
                        final PageCollection stored = mReaderEditionDao.getEdition(editionGuid);
                        final PageCollection storedEdition = stored != null ? stored : edition;
                        Bundle extras = new Bundle();
                        extras.putString("pub_guid", storedEdition.getPublicationId());
                        extras.putString("editionguid", editionGuid);
                        extras.putBoolean("is_from_cache", feed.isFromCache());
                        extras.putBoolean("is_from_zip", feed.isFromZip());
                        extras.putLong("last_modified", edition.getLastModified());
                        IParser parser = ReaderManagerInstance.getInstance().getParserManager().getPopupsParser(extras);
                        List<PageGroup> articles = (List<PageGroup>) ReaderManagerInstance.getInstance().getParserManager().parse(parser, feed.getContent(), null);
                        ReaderEdition readerEdition = null;
                        List<BaseReaderPage> articlePages = null;
                        if (articles != null && storedEdition instanceof ReaderEdition) {
                            readerEdition = (ReaderEdition) storedEdition;
                            readerEdition.setArticles(new PageGroups((List<? extends BaseReaderPage>) (List) articles));
                            checkReaderPages(readerEdition, "popup");
                            articlePages = readerEdition.getArticles().getPageList();
                        }
                        if (readerEdition == null || articlePages == null) {
                            contentListener.failed(new ContentException(ContentException.Reason.INVALID_ARTICLES));
                            return;
                        }
                        // Reset and insert pages
                        readerEdition.setPages(pages);
                        if (articlePages != null) {
                            for (BaseReaderPage page : articlePages) {
                                page.setIsFromCache(readerEdition.isFromCache());
                            }
                        }
                        // Article pages are stored with no listener; a failure here is handled by
                        // insertPages itself.
                        insertPages(articlePages, options.pageType, null);
                        contentListener.deliverContent(readerEdition);
                    } catch (Throwable t) {
                        onError(feed, t, contentListener);
                    }
                }
            };
            if (TextUtils.isEmpty(options.additionalUrl) && edition instanceof ReaderEdition) {
                ReaderEdition readerEdition = (ReaderEdition) edition;
                // Without an explicit url the popup list endpoint is built from the edition and
                // its last-modified time.
                options.additionalUrl = mEndpointManager.getPopupListEndpoint(readerEdition, readerEdition.getLastModified()).toString();
            }
            final String edGuid = edition.getEditionGuid();
            if (edition.isDownloaded()) {
                ICacheManager.CacheDaoListener o = new ICacheManager.CacheDaoListener() {

                    @Override
                    public void success(CachedObject cachedObject) {
                        if (cachedObject != null) {
                            try {
                                // The cached list is used unless the device is online, the copy is
                                // expired and it did not come from a zip; in-memory data is used
                                // first, then bytes read from disk, and the network last.
                                if (NetworkUtils.isConnected(mApplication) && cachedObject.isExpired() && !cachedObject.isFromZip()) {
                                    getPageListFeed(edGuid, options, popupsListener);
                                } else {
                                    cachedObject.setIsFromCache(true);
                                    if (cachedObject.data != null) {
                                        Feed feed = new Feed(cachedObject);
                                        popupsListener.deliverContent(feed);
                                    } else if (!TextUtils.isEmpty(cachedObject.getDirPath())) {
                                        cachedObject.data = mCacheManager.getCachedBytesFromDisk(cachedObject);
                                        if (cachedObject.data != null) {
                                            Feed feed = new Feed(cachedObject);
                                            popupsListener.deliverContent(feed);
                                        } else {
                                            getPageListFeed(edGuid, options, popupsListener);
                                        }
                                    } else {
                                        getPageListFeed(edGuid, options, popupsListener);
                                    }
                                }
                            } catch (Throwable t) {
                                onError(null, t, contentListener);
                                // An error while reading the cache is reported and the list is
                                // still fetched from the network.
                                getPageListFeed(edGuid, options, popupsListener);
                            }
                        } else {
                            getPageListFeed(edGuid, options, popupsListener);
                        }
                    }

                    @Override
                    public void failure(String key, ContentException cEx) {
                        try {
                            // Offline, a missing key that carries an lm parameter is looked up
                            // again with that parameter removed, reusing this listener, so an
                            // older stored list can still be used.
                            if (!NetworkUtils.isConnected(mApplication) && PSUtils.hasLastModified(key)) {
                                key = PSUtils.stripLastModified(key, PSUtils.convertTimeStampToDate(edition.getLastModified()));
                                mCacheManager.getCachedObjectByUrl(key, this);
                            } else {
                                getPageListFeed(edGuid, options, popupsListener);
                            }
                        } catch (Throwable t) {
                            onError(null, t, contentListener);
                        }
                    }
                };
                mCacheManager.getCachedObjectByUrl(options.additionalUrl, o);
            } else {
                getPageListFeed(edGuid, options, popupsListener);
            }
        } catch (Throwable t) {
            onError(null, t, contentListener);
        }
    }

    /**
     * This will compare the base pageList with what pageList already exist in the database
     */
    protected void checkReaderPages(PageCollection freshEdition, String pageType) {
        // Popup editions take their pages from the article groups and are matched with database
        // popups by page id; other editions take their own pages and are matched with the database
        // pages of the edition and page type. Each parsed page found in the database is copied and
        // takes the stored content plus its bookmarked and downloaded flags; unmatched pages stay
        // as parsed. Every resulting page gets the edition's last-modified time before the list
        // replaces the old one.
        try {
            List<String> existingIds = new ArrayList<String>();
            List<BaseReaderPage> parsedPages = null;
            if (pageType.equals("popup")) {
                ReaderEdition popupEdition = (ReaderEdition) freshEdition;
                parsedPages = new ArrayList<BaseReaderPage>();
                for (PageGroup pg : popupEdition.getArticles()) {
                    BaseReaderPage popupPage = pg.getPage();
                    parsedPages.add(popupPage);
                    existingIds.add(popupPage.getPageId());
                }
            } else if (freshEdition.getPages() != null && freshEdition.getPages().size() > 0) {
                parsedPages = freshEdition.getPages();
                for (BaseReaderPage page : parsedPages) {
                    existingIds.add(page.getPageId());
                }
            }

            if (existingIds.size() > 0 && parsedPages != null) {
                BaseReaderPage match = null;
                if (pageType.equals("popup")) {
                    List<? extends BaseReaderPage> dbPages = getPageDao(pageType).getPages(existingIds);
                    List<BaseReaderPage> newPages = new ArrayList<BaseReaderPage>();
                    // Copy over keys
                    for (BaseReaderPage parsedRP : parsedPages) {
                        match = null;
                        for (BaseReaderPage rp : dbPages) {
                            if (rp.getId().equals(parsedRP.getId())) {
                                match = rp;
                                break;
                            }
                        }
                        if (match != null) {
                            BaseReaderPage o = null;
                            if (pageType.equals("popup")) {
                                o = new PopupPage((PopupPage) parsedRP);
                            } else {
                                o = new TemplatePage((TemplatePage) parsedRP);
                            }
                            o.addContent(match);
                            o.setIsBookmarked(match.isBookmarked());
                            o.setIsDownloaded(match.isDownloaded());
                            newPages.add(o);
                        } else {
                            newPages.add(parsedRP);
                        }
                    }
                    if (newPages.size() == parsedPages.size()) {
                        for (BaseReaderPage rp : newPages) {
                            rp.setLastModified(freshEdition.getLastModified());
                        }
                        ((ReaderEdition) freshEdition).setArticles(new PageGroups(newPages));
                    }
                } else {
                    List<? extends BaseReaderPage> dbPages = getPageDao(pageType).getPages(freshEdition.getEditionGuid(), pageType);
                    List<BaseReaderPage> newPages = new ArrayList<BaseReaderPage>();
                    // Copy over keys
                    for (BaseReaderPage parsedRP : parsedPages) {
                        ReaderPage readerMatch = null;
                        for (BaseReaderPage item : dbPages) {
                            // Database pages of non-popup types are treated as ReaderPage here,
                            // matching the copy made for template and normal pages below.
                            ReaderPage rp = (ReaderPage) item;
                            if (rp.getId().equals(parsedRP.getId())) {
                                readerMatch = rp;
                                break;
                            }
                        }
                        if (readerMatch != null) {
                            ReaderPage o = null;
                            if (pageType.equals("template")) {
                                o = new TemplatePage((TemplatePage) parsedRP);
                            } else {
                                o = new ReaderPage((ReaderPage) parsedRP);
                            }
                            o.addContent(readerMatch);
                            o.setIsBookmarked(readerMatch.isBookmarked());
                            o.setIsDownloaded(readerMatch.isDownloaded());
                            newPages.add(o);
                        } else {
                            newPages.add(parsedRP);
                        }
                    }
                    if (newPages.size() == parsedPages.size()) {
                        for (BaseReaderPage rp : newPages) {
                            rp.setLastModified(freshEdition.getLastModified());
                        }
                        freshEdition.setPages(newPages);
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure is only reported; the edition keeps the pages it was parsed with.
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Runs in the background and acts only on ReaderEdition; for anything else the listener is
     * never called. It overwrites the caller's options with a path, page type "popup", the popup
     * list endpoint and a timeout of 10000 before fetching the articles.
     */
    @Override
    public void getEditionArticlesOnly(final PageCollection edition, final ContentOptions options, final IContentManager.IContentListener<PageCollection> contentListener) {
        final String methodName = "getEditionArticlesOnly";
        PSThreadManager.getInstance().submit(() -> {
            try {
                if (edition instanceof ReaderEdition) {
                    ReaderEdition readerEdition = (ReaderEdition) edition;
                    String editionGuid = readerEdition.getEditionGuid();
                    List<BaseReaderPage> pages = readerEdition.getPages();
                    String path = TextUtils.isEmpty(options.requestedPath) ? mPathManager.getCurrentPathForContent(edition) : options.requestedPath;
                    options.requestedPath =  path;
                    options.pageType = "popup";
                    options.additionalUrl = mEndpointManager.getPopupListEndpoint(readerEdition, readerEdition.getLastModified()).toString();
                    options.timeout = 10000;
                    downloadEditionArticles(editionGuid, options, edition, pages, contentListener);
                }
            } catch (Throwable t) {
                onError(edition, t, contentListener);
            }
        }, methodName);
    }

    /**
     * Runs in the background: options.date, when set, is read as dd/MM/yyyy, the zones endpoint is
     * built from the publication id and date, and the feed is parsed as a list of publications.
     */
    @Override
    public void getZones(final ContentOptions options, final IContentListListener<List<ReaderPublication>> contentListener) {
        final String methodName = "getZones";
        PSThreadManager.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    Date date = null;
                    if (!TextUtils.isEmpty(options.date)) {
                        date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(options.date);
                    }
                    String uri = mEndpointManager.getZonesEndpoint(options.uniqueId, date).toString();
                    getFeed(uri, new IContentListener<Feed>() {
                        @Override
                        public void deliverContent(final Feed feed) {
                            try {
                                Bundle extras = new Bundle();
                                extras.putString("pub_guid", options.uniqueId);
                                ListParser<List<ReaderPublication>> parser = new ListParser<List<ReaderPublication>>(new ReaderPublicationParser(extras));
                                List<ReaderPublication> pubs = mParserManager.parse(parser, feed.getContent(), null);
                                if (contentListener != null) {
                                    contentListener.deliverContent(pubs);
                                }
                            } catch (Throwable t) {
                                onError(feed, t, contentListener);
                            }
                        }

                        @Override
                        public void failed(final ContentException ex) {
                            try {
                                if (contentListener != null) {
                                    contentListener.failed(ex);
                                }
                            } catch (Throwable t) {
                                onError(null, t, contentListener);
                            }
                        }
                    });
                } catch (Throwable t) {
                    onError(null, t, contentListener);
                }
            }
        }, methodName);
    }

    @Override
    public void getZones(final String pubGuid, final Date date, final IContentListListener<List<ReaderPublication>> contentListener) {
        try {
            ContentOptions options = new ContentOptions();
            options.uniqueId = pubGuid;
            if (date != null) {
                // Built from the deprecated Date getters, whose month is zero-based and year
                // counts from 1900: 5 March 2021 becomes "5/3/2021", which the dd/MM/yyyy pattern
                // in getZones still parses.
                options.date = date.getDate() + "/" + (date.getMonth() + 1) + "/" + (date.getYear() + 1900);
            }
            getZones(options, contentListener);
        } catch (Throwable t) {
            onError(null, t, contentListener);
        }
    }

    /**
     * Returns the DAO's live edition for the guid, from the DAO of the options' page type; a null
     * guid, or a failure, returns null.
     */
    @Override
    public LiveData<? extends PageCollection> getLiveEdition(final String editionGuid, final ContentOptions options) {
        if (editionGuid != null) {
            try {
                return getCollectionDao(options.pageType).getLiveEdition(editionGuid);
            } catch (Exception e) {
                onError(null, e, null);
            }
        }
        return null;
    }

    @Override
    public LiveData<? extends PageCollection> getDistinctLiveEdition(final String editionGuid, final ContentOptions options) {
        try {
            return new DistinctLiveData<PageCollection>() {
                // Returns false when the new value is null, and otherwise uses the edition's own
                // equals.
                @Override
                protected boolean equals(PageCollection newObj, PageCollection lastObj) {
                    return newObj != null ? newObj.equals(lastObj) : false;
                }

                @Override
                protected LiveData<PageCollection> load() {
                    return (LiveData<PageCollection>) getLiveEdition(editionGuid, options);
                }
            }.asLiveData();
        } catch (Throwable t) {
            onError(null, t, null);
        }
        return null;
    }

    @Override
    public void getEditionListFromDb(final IContentListListener<List<PageCollection>> contentListener) {
        try {
            getEditionListFromDb(null, null, contentListener, null);
        } catch (Exception e) {
            onError(null, e, contentListener);
        }
    }

    @Override
    public void getEditionListFromDb(final Boolean downloaded, final IContentListListener<List<PageCollection>> contentListener) {
        try {
            getEditionListFromDb(null, downloaded, contentListener, null);
        } catch (Exception e) {
            onError(null, e, contentListener);
        }
    }

    @Override
    public void getEditionListFromDb(final List<String> editionGuids, final IContentListListener<List<PageCollection>> contentListener) {
        try {
            getEditionListFromDb(editionGuids, null, contentListener, null);
        } catch (Exception e) {
            onError(null, e, contentListener);
        }
    }

    /**
     * Runs in the background. The DAO comes from the options' page type, or the reader edition DAO
     * without options, and the query follows which of guids and downloaded were given. Template
     * and normal requests then set each edition's type; a null result fails with CANT_RECOVER.
     */
    @Override
    public <T extends IContent> void getEditionListFromDb(final List<String> editionGuids, final Boolean downloaded, final IContentListListener<List<T>> contentListener, final ContentOptions options) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                PageCollectionDao dao = null;
                if (options != null) dao = getCollectionDao(options.pageType);
                else dao = mReaderEditionDao;
                List<? extends PageCollection> editions = null;
                if (editionGuids == null) {
                    if (downloaded == null)
                        editions = dao.getEditions();
                    else
                        editions = dao.getEditions(downloaded.booleanValue());
                } else {
                    if (downloaded == null)
                        editions = dao.getEditions(editionGuids);
                    else
                        editions = dao.getEditions(editionGuids, downloaded);
                }

                if (editions != null && options != null) {
                    if ("template".equalsIgnoreCase(options.pageType)) {
                        // The list is treated as ReaderEdition because both inference methods work
                        // on that type.
                        inferEditionTypes((List<ReaderEdition>) editions, options.pageType);
                    } else if ("normal".equalsIgnoreCase(options.pageType)) {
                        inferNormalEditionTypes((List<ReaderEdition>) editions);
                    }
                }

                if (contentListener != null) {
                    if (editions != null) {
                        contentListener.deliverContent((List<T>) editions);
                    } else {
                        contentListener.failed(new ContentException(ContentException.Reason.CANT_RECOVER, TAG));
                    }
                }
            } catch (Throwable t) {
                onError(null, t, contentListener);
            }
        }, "getEditionListFromDb");
    }

    /**
     * This method will infer editionTypes of template editions from their stored page type info
     */
    private void inferEditionTypes(List<ReaderEdition> editions, String pageType) {
        try {
            if (editions == null || editions.isEmpty()) {
                // no need to continue
                return;
            }

            // Only template editions that carry a page type are looked up, so one query covers all
            // of them.
            List<String> editionGuids = new ArrayList<>();
            for (ReaderEdition ed : editions) {
                if (ed instanceof TemplateEdition && !TextUtils.isEmpty(ed.getPageType())) {
                    editionGuids.add(ed.getEditionGuid());
                }
            }

            if (editionGuids.isEmpty()) {
                // no need to continue
                return;
            }

            List<TemplatePageDao.PageTypeInfo> pinfos = mTemplatePageDao.getPageTypeInfoForEditions(editionGuids);
            if (pinfos == null || pinfos.isEmpty()) {
                // none to parse through
                return;
            }

            // need to now loop through all editions and set the proper type
            for (ReaderEdition ed : editions) {
                if (ed instanceof TemplateEdition) {
                    TemplateEdition template = (TemplateEdition) ed;

                    TemplatePageDao.PageTypeInfo pinfo = null;
                    // find my layout type
                    for (TemplatePageDao.PageTypeInfo pa : pinfos) {
                        // The first page type info whose guid matches is used for the edition.
                        if (ed.getEditionGuid().equals(pa.editionGuid)) {
                            pinfo = pa;
                            break;
                        }
                    }

                    if (pinfo == null) {
                        // no page type info for this edition
                        continue;
                    }
                    // Compared without case: "replica_pdf_page" makes the edition REPLICA_PDF, any
                    // other template name makes it TEMPLATE; editions with no info keep their
                    // type.
                    if ("replica_pdf_page".equalsIgnoreCase(pinfo.originalTemplateName)) {
                        template.setEditionType(ReaderEdition.EditionType.REPLICA_PDF);
                    } else {
                        template.setEditionType(ReaderEdition.EditionType.TEMPLATE);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will infer editionTypes for normal (non-template) editions
     */
    private void inferNormalEditionTypes(List<ReaderEdition> editions) {
        try {
            if (editions == null || editions.isEmpty()) {
                // no need to continue
                return;
            }

            // need to now loop through all editions and set the proper type
            for (ReaderEdition edition : editions) {
                // A non-template edition with a non-empty page type is marked REPLICA_PDF;
                // editions without a page type keep their type.
                if (!(edition instanceof TemplateEdition) && !TextUtils.isEmpty(edition.getPageType())) {
                    edition.setEditionType(ReaderEdition.EditionType.REPLICA_PDF);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * For "normal" the edition's popup articles are fetched and their page list delivered, or an
     * empty list when no ReaderEdition comes back; for "template" the sections and then the
     * pullouts are read from the database, set on the edition, and the listener gets null. Any
     * other page type never calls the listener.
     */
    public void getEditionAdditionalContent(final PageCollection edition,
                                            ContentOptions options,
                                            final IContentManager.IContentListListener<List<? extends BaseReaderPage>> listener) {
        try {
            if (options.pageType.equals("normal")) {
                ReaderEdition readerEdition = (ReaderEdition) edition;
                // Missing url, publication id and path on the caller's options are filled in from
                // the edition before fetching.
                if (TextUtils.isEmpty(options.additionalUrl))
                    options.additionalUrl = (((ReaderEdition) edition).getPopupListUrl());

                if (TextUtils.isEmpty(options.uniqueId))
                    options.uniqueId = readerEdition.getPublicationId();

                if (TextUtils.isEmpty(options.requestedPath)) {
                    options.requestedPath = mPathManager.getCurrentPathForContent(readerEdition);
                }

                getEditionArticlesOnly(edition, options,
                        new IContentManager.IContentListener<PageCollection>() {
                            @Override
                            public void deliverContent(final PageCollection content) {
                                if (listener != null) {
                                    if (content instanceof ReaderEdition) {
                                        listener.deliverContent(((ReaderEdition) content).getArticles().getPageList());
                                    } else {
                                        //render empty list if nothing else
                                        listener.deliverContent(Collections.EMPTY_LIST);
                                    }
                                }
                            }

                            @Override
                            public void failed(final ContentException ex) {
                                if (listener != null) {
                                    listener.failed(ex);
                                }
                            }
                        });
            } else if (options.pageType.equals("template")) {
                final TemplateEdition templateEdition = (TemplateEdition) edition;

                getTemplateSectionsFromDb(templateEdition.getId(), options, new IContentManager.IContentListListener<List<TemplateSection>>() {
                    @Override
                    public void deliverContent(final List<TemplateSection> content) {
                        templateEdition.setTemplateSections(content);

                        // Pullouts are read only after sections arrive, so the listener hears
                        // once, after both are set.
                        getTemplatePulloutsFromDb(templateEdition.getId(), options, new IContentManager.IContentListListener<List<TemplatePullout>>() {
                            @Override
                            public void deliverContent(final List<TemplatePullout> content) {
                                templateEdition.setTemplatePullouts(content);

                                if (listener != null) {
                                    listener.deliverContent(null);
                                }
                            }

                            @Override
                            public void failed(final ContentException ex) {
                                if (listener != null) {
                                    listener.failed(ex);
                                }
                            }
                        });
                    }

                    @Override
                    public void failed(final ContentException ex) {
                        if (listener != null) {
                            listener.failed(ex);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            onError(edition, e, listener);
        }
    }

    /**
     * Sets page number 1 on the caller's options and reads the page synchronously on the calling
     * thread; nothing happens when the listener is null, and an empty guid fails with
     * INVALID_PAGES.
     */
    @Override
    public void getFirstPage(final String editionGuid, final ContentOptions options, final IContentListener<BaseReaderPage> contentListener) {
        if (contentListener != null) {
            try {
                options.pageNum = 1;

                if (!TextUtils.isEmpty(editionGuid)) {
                    getPageFromDb(editionGuid, options, contentListener);
                } else {
                    ContentException e = new ContentException(ContentException.Reason.INVALID_PAGES);
                    e.setInternalException(new Exception("edition guid is null for getFirstPage"));
                    contentListener.failed(e);
                }
            } catch (Throwable e) {
                onError(null, e, contentListener);
            }
        }
    }

    @Override
    public LiveData<ReaderPage> getLivePage(final ContentOptions options) {
        return getLivePage(null, options);
    }

    @Override
    public LiveData<ReaderPage> getLivePage(final String pageId) {
        ContentOptions options = new ContentOptions();
        options.pageId = pageId;
        return getLivePage(options);
    }

    @Override
    public LiveData<ReaderPage> getLivePage(final String editionGuid, final String pageGuid) {
        ContentOptions options = new ContentOptions();
        options.pageId = pageGuid;
        return getLivePage(editionGuid, options);
    }

    @Override
    public LiveData<ReaderPage> getLivePage(final String editionGuid, final String pageType, final String pageGuid) {
        ContentOptions options = new ContentOptions();
        options.pageType = pageType;
        options.pageId = pageGuid;
        return getLivePage(editionGuid, options);
    }

    @Override
    public LiveData<ReaderPage> getLivePage(final String editionGuid, final int pageNum) {
        ContentOptions options = new ContentOptions();
        options.pageNum = pageNum;
        return getLivePage(editionGuid, options);
    }

    @Override
    public LiveData<ReaderPage> getLivePage(final String editionGuid, final String pageType, final int pageNum) {
        ContentOptions options = new ContentOptions();
        options.pageType = pageType;
        options.pageNum = pageNum;
        return getLivePage(editionGuid, options);
    }

    /**
     * A page id wins over a page number. Without an edition guid only a page id can be used; with
     * neither, or on an error, null is returned.
     */
    @Override
    public LiveData<ReaderPage> getLivePage(final String editionGuid, final ContentOptions options) {
        try {
            BaseReaderPageDao readerPageDao = getPageDao(options.pageType);

            if (readerPageDao != null) {
                if (editionGuid != null) {
                    if (!TextUtils.isEmpty(options.pageId)) {
                        return readerPageDao.getLivePage(editionGuid, options.pageType, options.pageId);
                    } else {
                        return readerPageDao.getLivePage(editionGuid, options.pageType, options.pageNum);
                    }
                } else {
                    if (!TextUtils.isEmpty(options.pageId)) {
                        return readerPageDao.getLivePage(options.pageId);
                    }
                }
            }
        } catch (Throwable e) {
            onError(null, e, null);
        }

        return null;
    }

    @Override
    public void getPageFromDb(final String pageGuid, IContentListener<BaseReaderPage> contentListener
    ) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageId = pageGuid;
            getPageFromDb(options, contentListener);
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }

    @Override
    public void getPageFromDb(final String editionGuid, final String pageGuid, IContentListener<BaseReaderPage> contentListener
    ) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageId = pageGuid;
            getPageFromDb(editionGuid, options, contentListener);
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }

    @Override
    public void getPageFromDb(final String editionGuid, final String pageGuid, final String pageType, IContentListener<BaseReaderPage> contentListener
    ) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageId = pageGuid;
            options.pageType = pageType;
            getPageFromDb(editionGuid, options, contentListener);
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }

    @Override
    public void getPageFromDb(final String editionGuid, final int pageNum, IContentListener<BaseReaderPage> contentListener
    ) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageNum = pageNum;
            getPageFromDb(editionGuid, options, contentListener);
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }

    @Override
    public void getPageFromDb(final String editionGuid, final int pageNum, final String pageType, IContentListener<BaseReaderPage> contentListener
    ) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageNum = pageNum;
            options.pageType = pageType;

            getPageFromDb(editionGuid, options, contentListener);
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }

    @Override
    public void getPageFromDb(final ContentOptions options, IContentListener<BaseReaderPage> contentListener
    ) {
        try {
            getPageFromDb(null, options, contentListener);
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }

    /**
     * Queries the DAO on the calling thread. A page id wins over a page number; without an edition
     * guid only a page id works, and with neither the call fails with CANT_RECOVER. A page not
     * found is delivered as null.
     */
    @Override
    public void getPageFromDb(final String editionGuid, final ContentOptions options, IContentListener<BaseReaderPage> contentListener
    ) {
        try {
            BaseReaderPage page = null;
            BaseReaderPageDao baseReaderPageDao = getPageDao(options.pageType);

            if (editionGuid != null) {
                if (!TextUtils.isEmpty(options.pageId)) {
                    page = baseReaderPageDao.getPage(editionGuid, options.pageType, options.pageId);
                } else {
                    page = baseReaderPageDao.getPage(editionGuid, options.pageType, options.pageNum);
                }
            } else {
                if (!TextUtils.isEmpty(options.pageId)) {
                    page = baseReaderPageDao.getPage(options.pageId);
                } else {
                    if (contentListener != null) {
                        contentListener.failed(new ContentException(ContentException.Reason.CANT_RECOVER, TAG));
                    }
                    return;
                }
            }

            if (contentListener != null) {
                contentListener.deliverContent(page);
            }
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }

    @Override
    public LiveData<List<BaseReaderPage>> getLivePageList(final String editionGuid) {
        return getLivePageList(editionGuid, "normal");
    }

    @Override
    public LiveData<List<BaseReaderPage>> getLivePageList(final String editionGuid, final String pageType) {
        ContentOptions options = new ContentOptions();
        options.pageType = pageType;
        return getLivePageList(editionGuid, options);
    }

    @Override
    public LiveData<List<BaseReaderPage>> getLivePageList(final String editionGuid,
                                                          final ContentOptions options) {
        // For page types other than "normal" the pages are also requested from the endpoint in the
        // background, with no listener; the returned live data always comes from the database.
        if (!TextUtils.isEmpty(options.pageType) && !options.pageType.equals("normal")) {
            PSThreadManager.getInstance().submit(() -> getPageListFromEndpoint(editionGuid, options, null), "getLivePageList" + editionGuid);
        }

        return getLivePageListFromDb(editionGuid, options);
    }

    @Override
    public LiveData<List<BaseReaderPage>> getLivePageListFromDb(final String editionGuid) {
        return getLivePageListFromDb(editionGuid, new ContentOptions());
    }

    @Override
    public LiveData<List<BaseReaderPage>> getLivePageListFromDb(final String editionGuid, Boolean saved) {
        return getLivePageListFromDb(editionGuid, "normal", saved);
    }

    @Override
    public LiveData<List<BaseReaderPage>> getLivePageListFromDb(final String editionGuid, final String pageType) {
        return getLivePageListFromDb(editionGuid, pageType, null);
    }

    @Override
    public LiveData<List<BaseReaderPage>> getLivePageListFromDb(final String editionGuid, final String pageType, final Boolean saved) {
        ContentOptions options = new ContentOptions();
        options.pageType = pageType;
        options.bookmarked = saved;

        return getLivePageListFromDb(editionGuid, options);
    }

    @Override
    public LiveData<List<BaseReaderPage>> getLivePageListFromDb(final Boolean saved) {
        return getLivePageListFromDb(null, saved);
    }

    @Override
    public LiveData<List<BaseReaderPage>> getLivePageListFromDbForAllEditions(final String pageType, final boolean saved) {
        return getLivePageListFromDb(null, pageType, saved);
    }

    @Override
    public LiveData<List<BaseReaderPage>> getLivePageListFromDb(final String editionGuid, final ContentOptions options) {
        MediatorLiveData<List<BaseReaderPage>> myLiveData = null;

        // The DAO is chosen before the try block, so a failure choosing it is not caught here.
        BaseReaderPageDao readerPageDao = getPageDao(options.pageType);

        try {
            myLiveData = new MediatorLiveData<>();
            LiveData<List<BaseReaderPage>> liveData = null;

            // A bookmarked filter with no edition guid covers all editions; without the filter the
            // edition's pages of the type are returned.
            if (options.bookmarked != null) {
                if (TextUtils.isEmpty(editionGuid)) {
                    liveData = readerPageDao.getLivePagesOfAllEditions(options.pageType, options.bookmarked);
                } else {
                    liveData = readerPageDao.getLivePages(editionGuid, options.pageType, options.bookmarked);
                }
            } else {
                liveData = readerPageDao.getLivePages(editionGuid, options.pageType);
            }

            final MediatorLiveData<List<BaseReaderPage>> mediatorLiveData = myLiveData;
            // The mediator forwards every value of the DAO's live data unchanged.
            myLiveData.addSource(liveData, (Observer<List<BaseReaderPage>>) value -> mediatorLiveData.setValue(value));
        } catch (Throwable e) {
            onError(null, e, null);
        }

        return myLiveData;
    }

    /**
     * Fetches the page list feed and parses it. Only "popup" is parsed, from the "popovers" array
     * with the publication and edition ids, cache and zip flags and the feed's last-modified time;
     * other types, or a feed without that array, fail with INVALID_ARTICLES.
     */
    @Override
    public void getPageListFromEndpoint(final String editionGuid,
                                        ContentOptions options,
                                        final IContentListListener<List<? extends BaseReaderPage>> contentListener
    ) {
        try {
            final String pubGuid;
            if (TextUtils.isEmpty(options.uniqueId)) {
                pubGuid = getPubGuidForEditionGuid(editionGuid);
            } else {
                pubGuid = options.uniqueId;
            }

            getPageListFeed(editionGuid, options, new IContentManager.IContentListener<Feed>() {
                @Override
                public void deliverContent(Feed feed) {
                    try {
                        Object parsedContent = null;
                        JSONObject contentJsonObject = new JSONObject(feed.getContent());

                        if (options.pageType.equals("popup")) {
                            JSONArray jsonArray = contentJsonObject.optJSONArray("popovers");
                            if (jsonArray != null) {
                                Bundle parserOptions = new Bundle();
                                parserOptions.putString("pub_guid", pubGuid);
                                parserOptions.putString("editionguid", editionGuid);
                                parserOptions.putBoolean("is_from_cache", feed.isFromCache());
                                parserOptions.putBoolean("is_from_zip", feed.isFromZip());
                                parserOptions.putLong("last_modified", feed.getLastModified());

                                parsedContent = mParserManager.parse(new ListParser(new PopupParser(parserOptions)), jsonArray, null);
                            }
                        }

                        if (parsedContent instanceof List) {
                            List contentList = (List) parsedContent;

                            if (contentListener != null) {
                                contentListener.deliverContent(contentList);
                            }
                        } else {
                            if (contentListener != null) {
                                contentListener.failed(new ContentException(ContentException.Reason.INVALID_ARTICLES, TAG));
                            }
                        }
                    } catch (Throwable e) {
                        onError(null, e, contentListener);
                    }
                }

                @Override
                public void failed(ContentException ex) {
                    try {
                        if (contentListener != null) {
                            contentListener.failed(ex);
                        }
                    } catch (Throwable e) {
                        onError(null, e, contentListener);
                    }
                }
            });
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }

    @Override
    public void getPageListFromEndpoint(String editionGuid, String pageType,
                                        IContentListListener<List<? extends BaseReaderPage>> contentListener
    ) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageType = pageType;

            getPageListFromEndpoint(editionGuid, options, contentListener);
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }

    @Override
    public void getFirstPageList(final List<String> editionGuids, final ContentOptions options,
                                 final IContentListListener<List<? extends BaseReaderPage>> contentListener
    ) {
        // Nothing happens when the listener is null; otherwise the options get page number 1 and a
        // null guid list fails with INVALID_EDITION.
        if (contentListener != null) {
            try {
                options.pageNum = 1;

                if (editionGuids != null) {
                    getPagesForEditions(editionGuids, options, contentListener);
                } else {
                    contentListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            } catch (Throwable e) {
                onError(null, e, contentListener);
            }
        }
    }

    /**
     * Runs in the background; an empty guid list fails with INVALID_EDITION, and a null result
     * from the DAO calls no listener at all.
     */
    public void getPagesForEditions(final List<String> editionGuids, final ContentOptions options, final IContentListListener<List<? extends BaseReaderPage>> contentListener
    ) {
        PSThreadManager.getInstance().submit(() -> {
            if (contentListener != null) {
                try {
                    if (editionGuids != null && editionGuids.size() > 0) {
                        final List<? extends BaseReaderPage> firstPages =
                                getPageDao(options.pageType).getFirstPages(editionGuids, options.pageType);

                        if (firstPages != null) {
                            contentListener.deliverContent(firstPages);
                        }
                    } else {
                        contentListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                    }
                } catch (Throwable e) {
                    onError(null, e, contentListener);
                }
            }
        }, "getPagesForEditions ");
    }

    /**
     * Reads the pages for the given ids in the background from the DAO of the options' page type.
     */
    @Override
    public void getPageListFromDb(final List<String> pageIds, final ContentOptions options,
                                  final IContentListListener<List<? extends BaseReaderPage>> contentListener
    ) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                List<? extends BaseReaderPage> pages =
                        getPageDao(options.pageType).getPages(pageIds, options.pageType);

                if (contentListener != null) {
                    contentListener.deliverContent(pages);
                }
            } catch (Throwable e) {
                onError(null, e, contentListener);
            }
        }, "getPageListFromDb");
    }

    @Override
    public void getPageList(final String editionGuid,
                            final ContentOptions options,
                            final IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener) {
        // Network-first strategies skip the database. Otherwise the database is read first, and
        // only a MISSING_CACHE failure, which getPageListFromDb sends when the DAO returns null,
        // falls back to the endpoint.
        try {
            //network-first strategies go straight to the endpoint
            if (options.cacheStrategy.equals("network_only")) {
                getPageListFromEndpoint(editionGuid, options, contentListener);
            } else if (options.cacheStrategy.equals("prefer_network") && NetworkUtils.isConnected(mApplication)) {
                getPageListFromEndpoint(editionGuid, options, contentListener);
            } else {
                IContentListListener<List<? extends BaseReaderPage>> localContentListener = new IContentListListener<List<? extends BaseReaderPage>>() {
                    @Override
                    public void failed(final ContentException ex) {
                        if (ex.getError() == ContentException.Reason.MISSING_CACHE) {
                            getPageListFromEndpoint(editionGuid, options, contentListener);
                        } else {
                            if (contentListener != null) {
                                contentListener.failed(ex);
                            }
                        }
                    }

                    @Override
                    public void deliverContent(final List<? extends BaseReaderPage> content) {
                        if (contentListener != null) {
                            contentListener.deliverContent(content);
                        }
                    }
                };

                getPageListFromDb(editionGuid, options, localContentListener);
            }
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }

    @Override
    public void getPageList(final String editionGuid, final IContentListListener<List<? extends BaseReaderPage>> contentListener
    ) {
        try {
            getPageList(editionGuid, new ContentOptions(), contentListener);
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }

    @Override
    public void getPageList(final String editionGuid, final String pageType, final IContentListListener<List<? extends BaseReaderPage>> contentListener
    ) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageType = pageType;

            getPageList(editionGuid, options, contentListener);
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }



    /**
     * Builds and fetches a page list feed. Only "popup" has a url, either options.additionalUrl or
     * the edition's stored popup list url. Without a requested path, bookmarked or downloaded
     * content is stored in the persistent directory and everything else in the temporary one.
     */
    @Override
    public void getPageListFeed(final String editionGuid, final ContentOptions options, final IContentListener<Feed> contentListener){
        try {
            String pubGuid;
            if (TextUtils.isEmpty(options.uniqueId)) {
                pubGuid = getPubGuidForEditionGuid(editionGuid);
            } else {
                pubGuid = options.uniqueId;
            }
            String pageListUrl = null;
            if(options.pageType.equals("popup")){
                pageListUrl = TextUtils.isEmpty(options.additionalUrl) ?  getPopupListUrlForEditionGuid(editionGuid) : options.additionalUrl;
            }

            if(TextUtils.isEmpty(options.requestedPath)){
                if((options.bookmarked != null && options.bookmarked == true) || (options.downloaded != null && options.downloaded == true)){
                    options.requestedPath = mPathManager.getPersistentDirFor(pubGuid,editionGuid);
                }else{
                    options.requestedPath = mPathManager.getTempDirFor(pubGuid,editionGuid);
                }
            }
            final String finalUrl = pageListUrl;
            getFeed(pageListUrl, options, new IContentListener<Feed>() {
                @Override
                public void deliverContent(Feed content) {
                    if(contentListener != null){
                        contentListener.deliverContent(content);
                    }
                }

                @Override
                public void failed(ContentException ex) {
                    // The failure is passed on unless it is a connection error or
                    // CONTENT_UNAVAILABLE and the device is offline; only that case retries, for
                    // example a CONNECTION_ERROR while offline, whereas the same error while
                    // online or a parse error fails at once.
                    if((ex.getError() != ContentException.Reason.CONNECTION_ERROR && ex.getError() != DownloadErrorHolder.DownloadError.CONTENT_UNAVAILABLE) ||
                            NetworkUtils.isConnected(mApplication)){
                        if(contentListener != null) {
                            contentListener.failed(ex);
                        }
                    }else{//Offline after a connection error: retry with the last-modified stamp stripped from the url

                        // The retry url removes the lm parameter built from options.lastModified,
                        // so an earlier stored copy under the plain url can answer.
                        String lastModified = PSUtils.convertTimeStampToDate(options.lastModified);
                        String strippedUrl = PSUtils.stripLastModified(finalUrl,lastModified);


                        getFeed(strippedUrl, options, new IContentListener<Feed>() {
                            @Override
                            public void deliverContent(Feed content) {
                                if(contentListener != null){
                                    contentListener.deliverContent(content);
                                }
                            }

                            @Override
                            public void failed(ContentException ex) {
                                if(contentListener != null) {
                                    contentListener.failed(ex);
                                }
                            }
                        });


                    }
                }
            });
        } catch (Throwable e) {
            onError(null,e,contentListener);
        }
    }
    @Override
    public void getPageListFeed(final String editionGuid,final IContentListener<Feed> contentListener) {
        try {
            getPageListFeed(editionGuid,"normal",contentListener);
        } catch (Throwable e) {
            onError(null,e,contentListener);
        }
    }
    @Override
    public void getPageListFeed(final String editionGuid, final String pageType, final IContentListener<Feed> contentListener) {
        try {
            ContentOptions options = new ContentOptions();
            options.pageType = pageType;
            getPageListFeed(editionGuid,options,contentListener);

        } catch (Throwable e) {
            onError(null,e,contentListener);
        }
    }

    /**
     * Runs in the background inside a transaction so each query sees consistent data. The DAO
     * follows the page type, the reader page DAO when it is empty; downloaded true selects
     * downloaded pages, a bookmarked filter selects by that flag, and otherwise all pages of the
     * type, each for one edition or, with an empty guid, for all of them.
     */
    @Override
    public void getPageListFromDb(final String editionGuid, final ContentOptions options, final IContentListListener<List<? extends BaseReaderPage>> contentListener) {

        PSThreadManager.getInstance().submit(()->{
            mContentDatabase.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseReaderPageDao baseReaderPageDao = null;
                        if(!TextUtils.isEmpty(options.pageType)) {
                            baseReaderPageDao = getPageDao(options.pageType);
                        }else{
                            baseReaderPageDao = mReaderPageDao;
                        }
                        List<? extends BaseReaderPage> pages = null;
                        if(options.downloaded != null && options.downloaded == true){
                            if(TextUtils.isEmpty(editionGuid)){
                                pages = baseReaderPageDao.getDownloadedPages(options.downloaded);
                            }else {
                                pages = baseReaderPageDao.getDownloadedPages(editionGuid, options.downloaded);
                            }
                        }else if(options.bookmarked != null){
                            if(TextUtils.isEmpty(editionGuid)){
                                pages = baseReaderPageDao.getPagesOfAllEditions(options.pageType,options.bookmarked);
                            }else {
                                pages = baseReaderPageDao.getPages(editionGuid, options.pageType, options.bookmarked);
                            }
                        }else{
                            if(TextUtils.isEmpty(editionGuid)){
                                pages = baseReaderPageDao.getPages(options.pageType);
                            }else {
                                pages = baseReaderPageDao.getPages(editionGuid,options.pageType);
                            }
                        }
                        if(contentListener != null) {
                            if (pages != null) {
                                contentListener.deliverContent(pages);
                            } else {
                                // A null result becomes MISSING_CACHE, which getPageList treats as
                                // the signal to fetch from the endpoint.
                                contentListener.failed(new ContentException(ContentException.Reason.MISSING_CACHE));
                            }
                        }
                    } catch (Throwable e) {
                        onError(null,e,contentListener);
                    }
                }
            });
        },"getPageListFromDb " + editionGuid);
    }

    /**
     * Runs in the background: page zero is fetched into the edition's temporary directory and
     * parsed with the feed's url as origin; the parsed page keeps the feed as its content, and a
     * result that is not a PageZero is delivered as null.
     */
    @Override
    public void getPageZero(final String editionGuid, final IContentListener<PageZero> contentListener) {
        PSThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //Request page zero from the service
                    ContentOptions options = new ContentOptions();

                    options.requestedPath = mPathManager.getTempDirFor(getPubGuidForEditionGuid(editionGuid),editionGuid);

                    final Uri getEditionsUri = ReaderManagerInstance.getInstance().getEndpointManager().getPageZeroEndpoint(editionGuid);
                    ReaderManagerInstance.getInstance().getContentManager().getFeed(getEditionsUri.toString(),options,new IContentListener<Feed>() {
                        @Override
                        public void deliverContent(final Feed feed) {
                            try {
                                PageZeroParser pageZeroParser = new PageZeroParser(editionGuid);
                                pageZeroParser.setOrigin(feed.getUrl());
                                Object parsedObject = ReaderManagerInstance.getInstance().getParserManager().parse(pageZeroParser,feed.getContent(),null);
                                if(parsedObject instanceof PageZero){
                                    final PageZero pageZero = (PageZero) parsedObject;
                                    pageZero.addContent(feed);
                                    if(contentListener != null) {
                                        contentListener.deliverContent(pageZero);
                                    }
                                }else{
                                    if(contentListener != null) {
                                        contentListener.deliverContent(null);
                                    }
                                }
                            }catch (Exception e){
                                onError(null,e,contentListener);
                            }
                        }

                        @Override
                        public void failed(final ContentException ex) {
                            if(contentListener != null) {
                                contentListener.failed(ex);
                            }
                        }
                    });
                } catch (Exception e) {
                    onError(null,e,contentListener);
                }
            }
        },"getPageZero");
    }


    /**
     * Reads the edition's template sections in the background; the options are not used.
     */
    @Override
    public void getTemplateSectionsFromDb(String editionGuid, ContentOptions contentOptions, final IContentListListener<List<TemplateSection>> contentListener) {
        PSThreadManager.getInstance().submit(()->{
            try {
                final List<TemplateSection> results = mTemplateSectionDao.getTemplateSectionsByEditionGuid(editionGuid);
                if (contentListener != null) {
                    contentListener.deliverContent(results);
                }
            } catch (Exception e) {
                onError(null,e,contentListener);
            }
        },"getTemplateSectionsFromDb " + editionGuid);

    }

    /**
     * Reads the edition's template pullouts in the background; the options are not used.
     */
    @Override
    public void getTemplatePulloutsFromDb(String editionGuid, ContentOptions contentOptions, final IContentListListener<List<TemplatePullout>> contentListener) {
        PSThreadManager.getInstance().submit(()->{
            try {
                final List<TemplatePullout> results = mTemplatePulloutDao.getTemplatePulloutsByEditionGuid(editionGuid);
                if (contentListener != null) {
                    contentListener.deliverContent(results);
                }
            } catch (Exception e) {
                onError(null,e,contentListener);
            }
        },"getTemplatePulloutsFromDb " + editionGuid);
    }

    @Override
    public void getTemplateArticlesFromDb(final List<String> articleGuidList, final ContentOptions options, final IContentListListener<List<TemplateArticle>> contentListener) {
        // On the UI thread the call resubmits itself to the background and returns, so the
        // database query runs off the UI thread.
        if (PSThreadManager.isOnUiThread()) {
            PSThreadManager.getInstance().submit(() -> {
                getTemplateArticlesFromDb(articleGuidList,options,contentListener);
            }, "getTemplateArticlesFromDb");
            return;
        }
        try {
            final List<TemplateArticle> results = mTemplateArticleDao.getArticles(articleGuidList);
            if(contentListener != null) {
                contentListener.deliverContent(results);
            }else{
                new Exception("NoListenerForArticles()").printStackTrace();
            }
        } catch (Exception e) {
            onError(null,e,contentListener);
        }
    }

    /**
     * Looks up the bookmarked flag by page number, passing a null guid, on a background thread.
     */
    @Override
    public void isBookmarked(final int pageNo, final String pageType, final String editionGuid, final com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener) {
        PSThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {

                    BaseReaderPageDao dao = getPageDao(pageType);
                    Boolean bookmarked = dao.isBookmarked(null,pageNo,editionGuid);
                    resultListener.result(bookmarked);
                }
            }
        },"isBookmarked "+pageNo);
    }

    /**
     * Looks up the bookmarked flag by page guid, passing -1 as the page number, on a background
     * thread.
     */
    @Override
    public void isBookmarked(final String guid, final String pageType, final String editionGuid, final com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener) {
        PSThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {

                    BaseReaderPageDao dao = getPageDao(pageType);
                    Boolean bookmarked = dao.isBookmarked(guid, -1,editionGuid);
                    resultListener.result(bookmarked);
                }
            }
        },"isBookmarked "+guid);
    }

    /***
     * PAGE CONTENT
     */

    @Override
    public void getPageContent(final BaseReaderPage page, final String pageType, final IContentListener<SimpleContent<?>> contentListener){
        // popup pages are parsed as popup content; every other type is fetched as bytes.
        try {
            if("popup".equals(pageType)){
                getPopupContent(page,contentListener);
            }else{
                getPageContent(page,contentListener);
            }
        } catch (Throwable e) {
            onError(page,e,contentListener);
        }
    }

    /**
     * An LRU hit by url is delivered straight away. Downloaded or zipped pages try the cache
     * manager first; other pages are downloaded. Whatever arrives gets the page's id when its own
     * id is empty or "0", and the page's last-modified time when its own is 0, before it is cached
     * by url and delivered.
     */
    @Override
    public void getPageContent(final BaseReaderPage page, final IContentListener<SimpleContent<?>> contentListener) {
        try {
            final String url = page.getUrl();
            IContent pageContent = mLruContent.get(url);
            if(pageContent instanceof ByteContent){
                Log.d(TAG,"lru: " + pageContent.getUrl());
                if(contentListener != null){
                    contentListener.deliverContent((ByteContent)pageContent);
                }
                return;
            }
            final IContentListener internalContentListener = new IContentListener<ByteContent>() {

                @Override
                public void deliverContent(final ByteContent content) {
                    if(content != null) {
                        try {
                            String contentId = content.getId();
                            if(TextUtils.isEmpty(contentId) || contentId.equals("0")){
                                content.setId(page.getId());
                            }
                            if(content.getLastModified() == 0){
                                content.setLastModified(page.getLastModified());
                            }
                            mLruContent.putSafely(url,content);
                            if(contentListener != null) {
                                contentListener.deliverContent(content);
                            }
                        } catch (Throwable e) {
                            onError(page,e,contentListener);
                        }
                    }
                }

                @Override
                public void failed(ContentException ex) {
                    try {
                        ex.printStackTrace();
                        if(contentListener != null) {
                            contentListener.failed(ex);
                        }
                    } catch (Throwable e) {
                        onError(page,e,contentListener);
                    }
                }
            };
            if(page.isFromZip() || page.isDownloaded()) {

                ICacheManager.CacheDaoListener cacheDaoListener = new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(CachedObject obj) {
                        if (obj != null) {
                            try {
                                // The cached copy is used when offline, when it has not expired,
                                // or when it came from a zip; only an expired copy not from a zip
                                // while online is downloaded again. Missing data is read from
                                // disk, and if that also fails the page is downloaded.
                                if (!NetworkUtils.isConnected(mApplication) || !obj.isExpired() || obj.isFromZip()) {
                                    obj.setIsFromCache(true);
                                    if (obj.data != null) {
                                        ByteContent byteContent = new ByteContent(obj);
                                        internalContentListener.deliverContent(byteContent);
                                        return;
                                    } else if (!TextUtils.isEmpty(obj.getDirPath())) {//read the cached bytes from disk
                                        obj.data = mCacheManager.getCachedBytesFromDisk(obj);
                                        if (obj.data != null) {
                                            ByteContent byteContent = new ByteContent(obj);
                                            internalContentListener.deliverContent(byteContent);
                                            return;
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                onError(null, e, contentListener);
                            }

                        }
                        downloadPageContent(page,internalContentListener);
                    }

                    @Override
                    public void failure(String key, ContentException cEx) {
                        try {
                            downloadPageContent(page,internalContentListener);
                        } catch (Throwable e) {
                            onError(page,e,contentListener);
                        }
                    }
                };
                mCacheManager.getCachedObjectByUrl(page.getUrl(),cacheDaoListener);
            }else{//Not downloaded
                downloadPageContent(page,internalContentListener);

            }
        } catch (Throwable e) {
            onError(page,e,contentListener);
        }

    }


    @Override
    public void getPopupContent(final BaseReaderPage page, final IContentListener<SimpleContent<?>> contentListener){
        // Nothing happens when the listener is null. The popup's content is fetched as a feed and
        // parsed as a PopupContentObject whose missing or "0" id is replaced with the page's id.
        if(contentListener != null){
            try {
                final IContentListener internalContentListener = new IContentListener<Feed>() {

                    @Override
                    public void deliverContent(Feed content) {
                        try {
                            Object parsedObject = mParserManager.parse(new PopupContentParser(content),content.getContent(),null);
                            if(parsedObject instanceof PopupContentObject){
                                PopupContentObject popupContentObject = (PopupContentObject) parsedObject;
                                String contentId = popupContentObject.getId();
                                if(TextUtils.isEmpty(contentId) || contentId.equals("0")){
                                    popupContentObject.setId(page.getId());
                                }
                                contentListener.deliverContent(popupContentObject);
                            }else{
                                contentListener.failed(new ContentException(ContentException.Reason.PARSE_FAILED,TAG));
                            }
                        } catch (Throwable e) {
                            onError(page,e,contentListener);
                        }
                    }

                    @Override
                    public void failed(ContentException ex) {
                        try {
                            contentListener.failed(ex);

                        } catch (Throwable e) {
                            onError(page,e,contentListener);
                        }
                    }
                };

                String url = page.getUrl();
                if(page.isFromZip() || page.isDownloaded()){
                    ICacheManager.CacheDaoListener cacheDaoListener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject obj) {
                            if (obj != null) {
                                try {
                                    if (!NetworkUtils.isConnected(mApplication) || !obj.isExpired() || obj.isFromZip()) {
                                        obj.setIsFromCache(true);
                                        if (obj.data != null) {
                                            Feed feed = new Feed(obj);
                                            internalContentListener.deliverContent(feed);
                                            return;
                                        } else if (!TextUtils.isEmpty(obj.getDirPath())) {//read the cached bytes from disk
                                            obj.data = mCacheManager.getCachedBytesFromDisk(obj);
                                            // Unlike page content, bytes read from disk must also
                                            // be non-empty before the cached popup is used.
                                            if (obj.data != null && obj.data.length > 0) {
                                                Feed feed = new Feed(obj);
                                                internalContentListener.deliverContent(feed);
                                                return;
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    onError(page, e, contentListener);
                                }

                            }
                            downloadPopupContent(page,internalContentListener);
                        }

                        @Override
                        public void failure(String key, ContentException cEx) {
                            try {
                                downloadPopupContent(page,internalContentListener);
                            } catch (Throwable e) {
                                onError(page,e,contentListener);
                            }
                        }
                    };
                    mCacheManager.getCachedObjectByUrl(url,cacheDaoListener);
                }else{//Not downloaded

                    downloadPopupContent(page,internalContentListener);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                onError(page,e,contentListener);
            }
        }
    }


    /**
     * Page bytes are stored in the directory the path manager chooses for the page, with a timeout
     * of 30000, and fetched through getBytesFromUrl so duplicate requests share one download.
     */
    protected void downloadPageContent(final BaseReaderPage page, final IContentListener<ByteContent> internalContentListener) {
        try {
            ContentOptions contentOptions = new ContentOptions();
            contentOptions.requestedPath = mPathManager.getCurrentPathForContent(page);
            contentOptions.timeout = 30000;

            getBytesFromUrl(page.getUrl(), contentOptions, internalContentListener);
        } catch (Throwable throwable) {
            onError(page, throwable, internalContentListener);
        }
    }

    /**
     * Nothing happens when the listener is null; the popup feed comes from the cache or the
     * network under the same rules as getPopupContent and is parsed without changing its id.
     */
    @Override
    public void getPopupContentObject(final BaseReaderPage page, final IContentListener<PopupContentObject> contentListener) {
        if (contentListener != null) {
            try {

                final IContentListener internalContentListener = new IContentListener<Feed>() {
                    @Override
                    public void deliverContent(Feed feed) {
                        try {
                            PopupContentParser parser = new PopupContentParser(feed);
                            Object popup = mParserManager.parse(parser, feed.getContent(), null);
                            if(popup instanceof PopupContentObject) {
                                contentListener.deliverContent((PopupContentObject) popup);
                            } else {
                                // ERROR
                                contentListener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                            }
                        } catch (Throwable throwable) {
                            onError(page, throwable, contentListener);
                        }
                    }

                    @Override
                    public void failed(ContentException contentException) {
                        try {
                            contentListener.failed(contentException);
                        } catch (Throwable throwable) {
                            onError(page, throwable, contentListener);
                        }
                    }
                };

                // If from zip, retrieve local article - it won't have expired
                if (page.isFromZip() || page.isDownloaded()) {
                    ICacheManager.CacheDaoListener listener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            if (cachedObject != null) {
                                try {
                                    // if connected and expired don't use cache
                                    if (NetworkUtils.isConnected(mApplication) && cachedObject.isExpired() && !cachedObject.isFromZip()) {
                                        downloadPopupContent(page, internalContentListener);
                                        return;
                                    } else {
                                        cachedObject.setIsFromCache(true);

                                        if (cachedObject.data != null) {
                                            Feed feed = new Feed(cachedObject);
                                            internalContentListener.deliverContent(feed);
                                            return;
                                        } else if (!TextUtils.isEmpty(cachedObject.getDirPath())) {
                                            cachedObject.data = mCacheManager.getCachedBytesFromDisk(cachedObject);
                                            if (cachedObject.data != null) {
                                                Feed feed = new Feed(cachedObject);
                                                internalContentListener.deliverContent(feed);
                                                return;
                                            }
                                        }
                                    }
                                } catch (Throwable throwable) {
                                    onError(page, throwable, contentListener);
                                }
                            }

                            downloadPopupContent(page, internalContentListener);
                        }

                        @Override
                        public void failure(String url, ContentException contentException) {
                            try {
                                downloadPopupContent(page, internalContentListener);
                            } catch (Throwable throwable) {
                                onError(page, throwable, contentListener);
                            }
                        }
                    };

                    mCacheManager.getCachedObjectByUrl(page.getUrl(), listener);
                    // Otherwise obtain
                } else {
                    downloadPopupContent(page, internalContentListener);
                }
            } catch (Throwable throwable) {
                onError(page, throwable, contentListener);
            }
        }
    }

    /**
     * A url without an lm parameter gets one from the page's last-modified time, while a url that
     * already has one is kept, so each version of a popup has its own url. The options also carry
     * that time, so older LRU copies are dropped.
     */
    protected void downloadPopupContent(final BaseReaderPage page, final IContentListener<Feed> internalContentListener) {
        try {
            // get a Feed for the url
            ContentOptions contentOptions = new ContentOptions();
            contentOptions.requestedPath = mPathManager.getCurrentPathForContent(page);
            contentOptions.lastModified = page.getLastModified();

            Uri uri = Uri.parse(page.getUrl());
            String lmDate = uri.getQueryParameter("lm");
            if (TextUtils.isEmpty(lmDate)) {
                uri = uri.buildUpon().appendQueryParameter("lm", PSUtils.convertTimeStampToDate(page.getLastModified())).build();
            }
            getFeed(uri.toString(), contentOptions, internalContentListener);
        } catch (Throwable throwable) {
            onError(page, throwable, internalContentListener);
        }
    }

    @Override
    public String getPubGuidForEditionGuid(String editionGuid) {
        // Synchronous database lookups on the calling thread.
        return mReaderEditionDao.getPubGuidForEditionGuid(editionGuid);
    }

    @Override
    public String getPopupListUrlForEditionGuid(String editionGuid) {
        return mReaderEditionDao.getPopupListUrlForEditionGuid(editionGuid);
    }

    /**
     * Fetches a page's overlays from its PXML endpoint, using the page's directory or the path
     * manager's. Text starting with "<" is parsed as PXML, "[" or "{" as media objects JSON; other
     * text is first reread from disk, and text still in neither form calls no listener. Empty text
     * fails with MISSING_CACHE and NothingToParseException becomes an empty list.
     */
    @Override
    public void getOverlays(final ReaderPage page, final IContentListListener<List<MediaObject>> overlaysListener) {
        try {
            ContentOptions contentOptions = new ContentOptions();
            String dirPath = page.getContentDir();
            if (TextUtils.isEmpty(dirPath)) {
                dirPath = ReaderManagerInstance.getInstance().getPathManager().getCurrentPathForContent(page);
            }
            contentOptions.requestedPath = dirPath;
            contentOptions.lastModified = page.getLastModified();

            // Get the endpoint
            String url = ReaderManagerInstance.getInstance().getEndpointManager().getPXMLEndpoint(page, page.getLastModified()).toString();

            if(!TextUtils.isEmpty(url)) {
                /**
                 * The listener to receive {@link Feed} and parse it to a List of {@link MediaObject}
                 */
                final IContentListener contentListener = new IContentListener<Feed>() {
                    @Override
                    public void deliverContent(Feed feed) {
                        List<MediaObject> overlays = null;
                        try {
                            String pxml = feed.getContent();
                            if (!TextUtils.isEmpty(pxml)) {
                                if (!pxml.startsWith("{") && !pxml.startsWith("[") && !pxml.startsWith("<")) {
                                    // Content is neither JSON nor XML, so try reading it from disk instead
                                    Log.e("DevTag", "Failed to obtain content by normal menas: " + url);
                                    byte[] bytesFromDisk = mReaderManager.getCacheManager().getCachedBytesFromDisk(feed.getFullPath(), false);
                                    if(bytesFromDisk != null) {
                                        feed.setContent(new String(bytesFromDisk));
                                        pxml = feed.getContent();
                                    }
                                }


                                IParser parser = null;
                                if(pxml.startsWith("<")) {
                                    // Dealing with XML
                                    Bundle pxmlBundle = new Bundle();
                                    pxmlBundle.putString("editionguid", page.getEditionGuid());
                                    pxmlBundle.putLong("last_modified", page.getLastModified());

                                    parser = ReaderManagerInstance.getInstance().getParserManager().getPXMLParser(pxmlBundle);
                                } else if(pxml.startsWith("[") || pxml.startsWith("{")) {
                                    parser = ReaderManagerInstance.getInstance().getParserManager().getMediaObjectsParser(null);
                                }

                                if(parser != null) {
                                    overlays = (List<MediaObject>) ReaderManagerInstance.getInstance().getParserManager().parse(parser, feed.getContent(), null);
                                    if(overlaysListener != null) {
                                        overlaysListener.deliverContent(overlays);
                                    }
                                }
                            } else {
                                if(overlaysListener != null) {
                                    overlaysListener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                                }
                            }
                        } catch (NothingToParseException e) {
                            if(overlaysListener != null) {
                                overlaysListener.deliverContent(new ArrayList<MediaObject>(0));
                            }
                        } catch (Throwable e) {
                            if(overlaysListener != null) {
                                overlaysListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }
                    }

                    @Override
                    public void failed(ContentException contentException) {
                        try {
                            if (overlaysListener != null) {
                                overlaysListener.failed(contentException);
                            }
                        } catch (Throwable e) {
                            ContentException internalExpcetion = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            internalExpcetion.setInternalException(e);
                            ReaderManager.reportError(internalExpcetion);
                        }
                    }
                };
                
                // Local pages are looked up in the cache first
                if (page.isFromZip() || page.isDownloaded()) {
                    ICacheManager.CacheDaoListener listener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                // use the cache when offline, or when an unexpired copy came from a zip
                                if (cachedObject != null && (!NetworkUtils.isConnected(ReaderManagerInstance.getInstance().getApplicationContext()) || !cachedObject.isExpired() && cachedObject.isFromZip())) {
                                    cachedObject.setIsFromCache(true);

                                    if (cachedObject.data != null) {
                                        Feed feed = new Feed(cachedObject);
                                        contentListener.deliverContent(feed);
                                        return;
                                    } else if (!TextUtils.isEmpty(cachedObject.getDirPath())) {
                                        cachedObject.data = ReaderManagerInstance.getInstance().getCacheManager().getCachedBytesFromDisk(cachedObject);
                                        if (cachedObject.data != null) {
                                            Feed feed = new Feed(cachedObject);
                                            contentListener.deliverContent(feed);
                                            return;
                                        }
                                    }
                                }
                            } catch (Throwable throwable) {
                                ContentException internalExpcetion = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                internalExpcetion.setInternalException(throwable);
                                ReaderManager.reportError(internalExpcetion);
                            }

                            try {
                                ReaderManagerInstance.getInstance().getContentManager().getFeed(url, contentOptions, contentListener);
                            } catch (Throwable throwable) {
                                ContentException internalExpcetion = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                internalExpcetion.setInternalException(throwable);
                                ReaderManager.reportError(internalExpcetion);
                            }
                        }

                        @Override
                        public void failure(String key, ContentException contentException) {
                            try {
                                // When offline and the key has an lm query parameter, the lookup is
                                // repeated with the last-modified value stripped from the URL,
                                // reusing this same listener, so a further miss comes back here.
                                // When online, or when there is no lm parameter, the feed is
                                // fetched from the endpoint.
                                if (!NetworkUtils.isConnected(ReaderManagerInstance.getInstance().getApplicationContext()) && PSUtils.hasLastModified(key)) {
                                    String modifiedUrl = PSUtils.stripLastModified(key, PSUtils.convertTimeStampToDate(page.getLastModified()));
                                    ReaderManagerInstance.getInstance().getCacheManager().getCachedObjectByUrl(modifiedUrl, this);
                                } else {
                                    ReaderManagerInstance.getInstance().getContentManager().getFeed(url, contentOptions, contentListener);
                                }
                            } catch (Throwable throwable) {
                                ContentException internalExpcetion = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                internalExpcetion.setInternalException(throwable);
                                ReaderManager.reportError(internalExpcetion);
                            }
                        }
                    };


                    ReaderManagerInstance.getInstance().getCacheManager().getCachedObjectByUrl(url, listener);
                    // Otherwise obtain
                } else {
                    ReaderManagerInstance.getInstance().getContentManager().getFeed(url, contentOptions, contentListener);
                }
            }
        } catch(Exception exp) {
            onError(page, exp, overlaysListener);
        }
    }

    /**
     * Upserts the edition on the calling thread into the DAO of its type. Inside a transaction the
     * error is rethrown so the enclosing runInTransaction call sees it; outside one it goes to
     * onError.
     */
    @Override
    public void insertEdition(PageCollection edition, final IContentListener<PageCollection> contentListener) {
        try {
            if (edition instanceof TemplateEdition) {
                mTemplateEditionDao.upsert((TemplateEdition) edition);
            } else {
                mReaderEditionDao.upsert((ReaderEdition) edition);
            }

            if (contentListener != null) {
                contentListener.deliverContent(edition);
            }
        } catch (Exception e) {
            if (mContentDatabase.inTransaction()) throw e;
            onError(edition, e, contentListener);
        }
    }

    @Override
    public void insertPage(BaseReaderPage page, final IContentListener<BaseReaderPage> contentListener) {
        // Upserts the page in the background into the DAO of its page type.
        PSThreadManager.getInstance().submit(() -> {
            try {
                getPageDao(page.getPageType()).upsert(page);

                if (contentListener != null) {
                    contentListener.deliverContent(page);
                }
            } catch (Throwable throwable) {
                onError(page, throwable, contentListener);
            }
        }, "insertPage " + page.getName());
    }


    /**
     * Note: we are assuming here all the passed in list of pages are of the same type
     * @param pages
     * @param pageType
     * @param contentListener
     */
    @Override
    public void insertPages(List<BaseReaderPage> pages, final String pageType, final IContentListListener<List<? extends BaseReaderPage>> contentListener) {
        // Stores pages in the DAO of the given type, keeping the bookmarked flag of stored pages:
        // a stored bookmarked page stays bookmarked even if the new copy is not, but a stored
        // unbookmarked page never clears a new flag. Template pages also store their articles once
        // each, and every edition touched has all its LRU entries dropped. A null or empty list
        // skips storage and is still delivered.
        try {
            if(pages != null && pages.size() > 0) {
                BaseReaderPageDao dao = getPageDao(pageType);
                ArrayList<String> pageIds = new ArrayList<>();
                Set<String> editionGuids = new LinkedHashSet<>();
                for(BaseReaderPage p : pages) {
                    pageIds.add(p.getId());

                    String editionGuid = p.getEditionGuid();
                    if(!TextUtils.isEmpty(editionGuid)) {
                        editionGuids.add(editionGuid);
                    }
                }

                // Keep the bookmarked flags of the stored pages
                List<BaseReaderPage> existingPages = dao.getPages(pageIds);
                if (existingPages != null && existingPages.size() > 0) {
                    for (BaseReaderPage newPage : pages) {
                        for (BaseReaderPage existingPage : existingPages) {
                            if (newPage.getId().equals(existingPage.getId()) && existingPage.isBookmarked()) {
                                // If was bookmarked
                                newPage.setIsBookmarked(true);
                            }
                        }
                    }
                }

                // Insert pages to their own DAO
                dao.upsert(pages);

                // Insert linked articles
                Set<TemplateArticle> articles = new LinkedHashSet<>();
                for (BaseReaderPage page : pages) {
                    if(page instanceof TemplatePage) {
                        TemplatePage tp = (TemplatePage)page;
                        List<TemplateArticle> atcls = tp.getFullArticles();
                        if(atcls != null && atcls.size() > 0) {
                            articles.addAll(atcls);
                        }
                    }
                }

                if(articles.size() > 0) {
                    mTemplateArticleDao.upsert(new ArrayList<TemplateArticle>(articles));
                }

                // Since we are manually upserting here - invalidate any relevant items in cache
                for(String editionGuid : editionGuids) {
                    // Removes every LRU key starting with the edition guid, so all page types of
                    // that edition are reloaded next time.
                    mLruContent.invalidateAllEditionCaches(editionGuid);
                }
            }


            if(contentListener != null) {
                contentListener.deliverContent(pages);
            }
        } catch (Throwable throwable) {
            if (mContentDatabase.inTransaction()) throw throwable;
            onError(null, throwable, contentListener);
        }
    }

    /**
     * Stores sections, then each section's articles, then drops the "template" LRU entry of every
     * edition touched. Inside a transaction errors are rethrown so insertEditionIfNeeded's
     * transaction fails as a whole.
     */
    public void insertTemplateSections(List<TemplateSection> sectionPages, IContentListListener<? extends BaseReaderPage> contentListener) {
        try {
            Set<String> editionGuids = new LinkedHashSet<>();
            // Update the section content object - != page
            mTemplateSectionDao.upsert(sectionPages);

            // Insert articles
            for (TemplateSection section : sectionPages) {
                List<TemplateArticle> articles = section.getArticles();
                
                if(articles != null) {
                    mTemplateArticleDao.upsert(articles);
                }

                String editionGuid = section.getEditionGuid();
                if(!TextUtils.isEmpty(editionGuid)) {
                    editionGuids.add(editionGuid);
                }
            }

            for(String editionGuid : editionGuids) {
                mLruContent.invalidateEditionCache(editionGuid, "template");
            }
        } catch (Exception e) {
            if (mContentDatabase.inTransaction()) throw e;
            onError(null, e, contentListener);
        }
    }

    /**
     * Stores pullouts and drops the "template" LRU entry of every edition touched; inside a
     * transaction errors are rethrown.
     */
    public void insertTemplatePullouts(List<TemplatePullout> pullouts, IContentListListener<? extends BaseReaderPage> contentListener) {
        try {
            Set<String> editionGuids = new LinkedHashSet<>();
            // Update the pullout content objects
            mTemplatePulloutDao.upsert(pullouts);

            for (TemplatePullout pullout : pullouts) {
                String editionGuid = pullout.getEditionGuid();
                if(!TextUtils.isEmpty(editionGuid)) {
                    editionGuids.add(editionGuid);
                }
            }

            for(String editionGuid : editionGuids) {
                mLruContent.invalidateEditionCache(editionGuid, "template");
            }
        } catch (Exception e) {
            if (mContentDatabase.inTransaction()) throw e;
            onError(null, e, contentListener);
        }
    }

    @Override
    public void updateEdition(final PageCollection edition, final IContentListener<PageCollection> contentListener) {
        // Runs in the background: upserts the edition, replaces its LRU copy only if one exists,
        // refreshes its hash so the next insertEditionIfNeeded with the same data skips the write,
        // and drops the cached content of its pages.
        PSThreadManager.getInstance().submit(() -> {
            try {
                String pageType = "normal";
                if (edition instanceof TemplateEdition) {
                    pageType = "template";
                    mTemplateEditionDao.upsert((TemplateEdition) edition);
                } else {
                    mReaderEditionDao.upsert((ReaderEdition) edition);
                }

                mLruContent.updateEditionInCache(edition, pageType);

                // Update hash for edition
                mEditionHashManager.updateHash(edition.getId(), pageType, edition);

                mLruContent.invalidateEditionRelatedPageCaches(edition);

                if(contentListener != null) {
                    contentListener.deliverContent(edition);
                }
            } catch (Throwable throwable) {
                onError(edition, throwable, contentListener);
            }
        }, "updateEdition " + edition.getName());
    }

    @Override
    public void updatePage(final BaseReaderPage page, final IContentListener<BaseReaderPage> contentListener) {
        // Upserts the page in the background and drops its LRU content and the cached edition
        // holding it, so the next read reloads both.
        PSThreadManager.getInstance().submit(() -> {
                    try {
                        getPageDao(page.getPageType()).upsert(page);

                        mLruContent.invalidatePageRelatedCaches(page);
                            if (contentListener != null) {
                                contentListener.deliverContent(page);
                            }
                    } catch (Throwable throwable) {
                        onError(page, throwable, contentListener);
                    }
                },
                "updatePage " + page.getName());
    }

    /**
     * Moves cached content to requestedPath. A content without a key: a normal ReaderPage fails
     * with MISSING_CACHE, other ReaderPage types are only updated in the database, and anything
     * else gets no callback. With a key the cached object is moved; if its directory changed, the
     * content's directory is updated and its caches dropped before the page or edition is stored
     * again.
     */
    @Override
    public void moveContent(final IContent content, final String requestedPath, final IContentManager.IContentListener<IContent> contentListener) {
        if (content == null) { return; }
        try {
            ICacheManager cacheManager = mCacheManager;
            String key = content.getKey();

            if (key == null) {
                //For some pages, the key might not be set
                if (content instanceof ReaderPage) {
                    ReaderPage page = ((ReaderPage) content);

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
                // The lookup and the move are both asynchronous, so the listener hears only after
                // the cache manager has moved the object.
                cacheManager.getCachedObject(key, new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(final CachedObject cachedObject) {
                        try {
                            cacheManager.updateCache(cachedObject, requestedPath, new ICacheManager.CacheDaoListener() {
                                @Override
                                public void success(final CachedObject cachedObject) {
                                    try {
                                        if (content instanceof BaseReaderPage) {
                                            BaseReaderPage page = ((BaseReaderPage)content);

                                            //Do we need to update the cache path in the content object?
                                            boolean isMatch = content.getContentDir().equals(cachedObject.getDirPath());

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

                                            // After storing, the edition's LRU copy and hash are
                                            // refreshed so they match what was written.
                                            insertEdition(edition, new IContentManager.IContentListener<PageCollection>() {
                                                @Override
                                                public void deliverContent(PageCollection content) {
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

            // Normal reader pages also move their page image and PXML cache entries; this runs
            // alongside the key-based move and reports nothing to the listener.
            if (content instanceof ReaderPage &&
                    "normal".equals(((ReaderPage)content).getPageType())) {
                ReaderPage page = ((ReaderPage)content);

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

                cacheManager.getCachedObject(mEndpointManager.getPageJpgEndpoint(page.getIosPid(), page.isEncrypted(), content.getLastModified()).toString(), pageListener);
                cacheManager.getCachedObject(mEndpointManager.getPXMLEndpoint(page, content.getLastModified()).toString(), pageListener);
            }
        } catch (Throwable throwable) {
            onError(content, throwable, contentListener);
        }
    }

    @Override
    public void insertEditionIfNeeded(final PageCollection edition, final List<? extends BaseReaderPage> pages, final String pageType, final IContentManager.IContentListener<PageCollection> contentListener) {
        // Runs in the background. An edition whose hash is unchanged is only cached and announced;
        // a changed one is written in one transaction and then cached and announced. Both paths
        // tell the caller through notifySingleListenerForEdition and everyone waiting on the
        // edition id through notifyContentListeners.
        PSThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!mEditionHashManager.hasChanged(edition.getId(), pageType, edition)) {
                        // Cached under the id followed by the page type, the key getEdition looks
                        // up.
                        mLruContent.putSafely(edition.getId()+pageType, edition);
                        notifySingleListenerForEdition(edition, contentListener);
                        notifyContentListeners(edition.getId(), edition, null);
                        return;
                    }

                    // Pages, template sections and pullouts are written in one transaction so a
                    // failure leaves none of them stored: inside a transaction the inserts throw
                    // their errors instead of reporting them. Their own listeners are null; results
                    // go out through the notifications at the end.
                    mContentDatabase.runInTransaction(new Runnable() {
                        @Override
                        public void run() {
                            insertEdition(edition, null);
                            insertPages((List<BaseReaderPage>) pages, pageType, null);
                            if (edition instanceof TemplateEdition){
                                insertTemplateSections(((TemplateEdition)edition).getTemplateSections(),null);
                                insertTemplatePullouts(((TemplateEdition)edition).getTemplatePullouts(),null);
                            }
                            // The hash is refreshed only after every write in the transaction has
                            // succeeded, so a failed write is attempted again next time.
                            mEditionHashManager.updateHash(edition.getId(), pageType, edition);
                            mLruContent.putSafely(edition.getId()+pageType, edition);
                            notifySingleListenerForEdition(edition, contentListener);
                            notifyContentListeners(edition.getId(), edition, null);
                        }
                    });
                } catch (Throwable throwable) {
                    // As on success, the listener is told directly unless it is among the waiting
                    // ones onError tells.
                    ArrayList<IContentListener> waiting = getDownloadListeners(edition.getId());
                    boolean waits = waiting != null && waiting.contains(contentListener);
                    onError(edition, throwable, contentListener);
                    if (contentListener != null && !waits) {
                        contentListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable));
                    }
                }
            }
        });
    }

    /**
     * Tells the given listener directly only when it is not among the callers waiting on the
     * edition id, since notifyContentListeners will reach those. For example, getEdition registers
     * A under the guid and passes an inner listener B: A is skipped here and notified with the
     * others, while B gets the edition here.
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
            getImage(imageEndpoint, new ContentOptions(), contentListener);
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

    /**
     * Fetches an image as bytes through getBytesFromUrl with the given options. The wrapper
     * forwards failures and drops a null result, so a null image calls no listener.
     */
    @Override
    public void getImage(String imageEndpoint, ContentOptions options, IContentManager.IContentListener<ByteContent> contentListener) {
        try {
            //Intercept our listener so we can control what is received
            IContentManager.IContentListener<ByteContent> listenerWrapper = new IContentManager.IContentListener<ByteContent>() {
                @Override
                public void deliverContent(ByteContent content) {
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
        // Runs in the background on the reader edition DAO only; a found edition gets its pages
        // from the reader page DAO before delivery, and a missing one fails with MISSING_CACHE.
        PSThreadManager.getInstance().submit(() -> {
            if (contentListener != null) {
                try{
                    ReaderEdition edition = mReaderEditionDao.getEdition(edGuid);
                    if (edition != null){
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
        // Runs in the background and attaches each found edition's pages from the reader page DAO
        // before delivering the list.
        PSThreadManager.getInstance().submit(() -> {
            if (contentListener != null) {
                try{
                    List<ReaderEdition> editions = mReaderEditionDao.getEditions(edGuids);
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

    /**
     * Runs on the calling thread: every reader edition whose full path is null or points to a
     * missing file is deleted through deleteEditions, and the result is true once that completes,
     * or at once when nothing needs deleting.
     */
    @Override
    public void dbCleanup(final com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener) {
        try {
            List<ReaderEdition> editions = mReaderEditionDao.getEditions();
            List<PageCollection> deleteList = new ArrayList<>();
            for (ReaderEdition edition : editions) {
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
                resultListener.result(true);
            }
        } catch (Throwable throwable) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, throwable));
            resultListener.result(false);
        }
    }

    /**
     * Delivers the content to every listener waiting on the identifier and removes the entry, all
     * under the map lock. A listener that registers again from inside its callback is posted to
     * the handler thread, which waits for this lock, so it arrives after the entry is gone and
     * starts a new request. The download listener argument is not used.
     */
    protected void notifyContentListeners(final String url, final IContent content, final Listeners.DownloadListener downloadListener) {
        try {
            //Check if we have any other listeners waiting for this content,
            //if so, notify (all) those listeners
            synchronized (mContentListeners) {
                ArrayList<IContentManager.IContentListener> listeners = mContentListeners.get(url);

                if (listeners != null && listeners.size() > 0) {
                    Log.d(TAG, "notifyContentListeners success: "+ listeners.size() + "   "+url);
                    for (IContentManager.IContentListener listener : listeners) {
                        // Listeners run while the lock is held, so a slow or throwing callback
                        // holds up other registrations; an exception stops the remaining listeners
                        // and is reported.
                        listener.deliverContent(content);
                    }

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

    /**
     * The failure counterpart: every waiting listener gets the same exception and the entry is
     * removed, so the next request for the identifier starts fresh.
     */
    protected void notifyContentListeners(final String url, final ContentException ex, final Listeners.DownloadListener downloadListener) {
        try {
            //Check if we have any other listeners waiting for this content,
            //if so, notify (all) those listeners
            synchronized (mContentListeners) {
                ArrayList<IContentManager.IContentListener> listeners = mContentListeners.get(url);

                if (listeners != null && listeners.size() > 0) {
                    Log.d(TAG, "notifyContentListeners failed: "+ listeners.size() + "   "+url);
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

    /**
     * Drops every stored hash for the edition, whatever its page type, so its next insert is
     * written again.
     */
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
