package com.sollario.reader_sdk.component.content;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import com.sollario.reader_sdk.component.object.db.dao.BaseReaderPageDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateArticleDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplatePulloutDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateSectionDao;
import com.sollario.reader_sdk.component.parser.IParser;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.NothingToParseException;
import com.sollario.reader_sdk.component.parser.content.PopupContentParser;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.NetworkUtils;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An implementation of {@link IContentManager } that internally uses {@link ReaderManager} to provide
 * content to the Ps Reader
 */
public class PSContentManager extends BaseManager implements IContentManager {
    private static final String TAG;

    private ICacheManager mCacheManager;
    private ReaderEditionDao mReaderEditionDao;
    private TemplateEditionDao mTemplateEditionDao;
    private TemplateSectionDao mTemplateSectionDao;
    private TemplateArticleDao mTemplateArticleDao;
    private TemplatePulloutDao mTemplatePulloutDao;
    private final LruContent mLruContent;
    private IParserManager mParserManager;
    private IPathManager mPathManager;
    private EditionHashManager mEditionHashManager;

    /**
     * Fetches the raw bytes of a page into the page's current content path. Any exception is
     * passed to onError with the given listener rather than thrown.
     */
    protected void downloadPageContent(final BaseReaderPage page, final IContentListener<ByteContent> internalContentListener) {
        try {
            ContentOptions contentOptions = new ContentOptions();
            contentOptions.requestedPath = mPathManager.getCurrentPathForContent(page);
            // The timeout is in milliseconds, so 30000 is 30 seconds.
            contentOptions.timeout = 30000;

            getBytesFromUrl(page.getUrl(), contentOptions, internalContentListener);
        } catch (Throwable throwable) {
            onError(page, throwable, internalContentListener);
        }
    }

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

                page.getUrl();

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

                            // Reached when there was no cached object, when neither memory nor
                            // disk held its bytes, or after an exception above was reported. In
                            // each of these cases the popup is downloaded.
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
     * Errors, including a failed URI parse, are passed to onError with the internal listener, not
     * thrown.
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
                // A URL without an "lm" query parameter gets one built from the page's
                // last-modified timestamp. An existing value is kept as it is.
                uri = uri.buildUpon().appendQueryParameter("lm", PSUtils.convertTimeStampToDate(page.getLastModified())).build();
            }
            getFeed(uri.toString(), contentOptions, internalContentListener);
        } catch (Throwable throwable) {
            onError(page, throwable, internalContentListener);
        }
    }

    @Override
    public String getPubGuidForEditionGuid(String editionGuid) {
        return mReaderEditionDao.getPubGuidForEditionGuid(editionGuid);
    }

    @Override
    public String getPopupListUrlForEditionGuid(String editionGuid) {
        return mReaderEditionDao.getPopupListUrlForEditionGuid(editionGuid);
    }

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

            // With an empty endpoint URL nothing is fetched, and overlaysListener is never called.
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
                                // A payload that does not start with "{", "[" or "<" is treated as
                                // neither JSON nor XML, and the bytes at the feed's full path on
                                // disk are read instead. If that read yields null, pxml keeps its
                                // original text.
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
                                // The choice is made on pxml after any reload from disk. If it
                                // still starts with none of the three markers, parser stays null
                                // and overlaysListener receives nothing at all.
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
                                    // Here feed.getContent() equals pxml, because a reload from
                                    // disk is written back into the feed before pxml is read
                                    // again.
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
                            // A payload with nothing to parse is not a failure: the listener gets
                            // an empty list of capacity 0.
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
                            ReaderManagerInstance.getInstance();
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
                                ReaderManagerInstance.getInstance();
                                ReaderManager.reportError(internalExpcetion);
                            }

                            // Every path above that did not return, including one that threw, ends
                            // in a network fetch of the feed.
                            try {
                                ReaderManagerInstance.getInstance().getContentManager().getFeed(url, contentOptions, contentListener);
                            } catch (Throwable throwable) {
                                ContentException internalExpcetion = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                internalExpcetion.setInternalException(throwable);
                                ReaderManagerInstance.getInstance();
                                ReaderManager.reportError(internalExpcetion);
                            }
                        }

                        @Override
                        public void failure(String key, ContentException contentException) {
                            try {
                                // When offline and the key contains "lm", the lookup is repeated
                                // with the last-modified value stripped from the URL, reusing this
                                // same listener, so a further miss comes back here. When online,
                                // or when there is no "lm", the feed is fetched from the endpoint.
                                if (!NetworkUtils.isConnected(ReaderManagerInstance.getInstance().getApplicationContext()) && key.contains("lm")) {
                                    String modifiedUrl = PSUtils.stripLastModified(key, PSUtils.convertTimeStampToDate(page.getLastModified()));
                                    ReaderManagerInstance.getInstance().getCacheManager().getCachedObjectByUrl(modifiedUrl, this);
                                } else {
                                    ReaderManagerInstance.getInstance().getContentManager().getFeed(url, contentOptions, contentListener);
                                }
                            } catch (Throwable throwable) {
                                ContentException internalExpcetion = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                internalExpcetion.setInternalException(throwable);
                                ReaderManagerInstance.getInstance();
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

    @Override
    public void insertEdition(PageCollection edition, final IContentListener<PageCollection> contentListener) {
        try {
            // Any PageCollection that is not a TemplateEdition is cast to ReaderEdition. Any other
            // type throws ClassCastException, which goes to onError. This runs on the caller's
            // thread, unlike insertPage and updateEdition.
            if (edition instanceof TemplateEdition) {
                mTemplateEditionDao.upsert((TemplateEdition) edition);
            } else {
                mReaderEditionDao.upsert((ReaderEdition) edition);
            }

            if (contentListener != null) {
                contentListener.deliverContent(edition);
            }
        } catch (Exception e) {
            onError(edition, e, contentListener);
        }
    }

    @Override
    public void insertPage(BaseReaderPage page, final IContentListener<BaseReaderPage> contentListener) {
        // Runs on a PSThreadManager thread, so the listener is called there, not on the caller's
        // thread.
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
        try {
            // With null or empty pages nothing is written, but the listener still receives pages
            // as they were passed in.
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
                // A stored bookmark is kept: a page already bookmarked stays bookmarked even if
                // the incoming copy is not, and an incoming true is never cleared. The scan
                // compares every incoming page with every stored page.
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
                // Articles from several pages are collected in a LinkedHashSet, so duplicates, as
                // judged by TemplateArticle equality, are upserted once, in the order first seen.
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
                    // Runs after both upserts, so cached edition data is dropped only once the
                    // database holds the new pages. The set makes each edition guid invalidated
                    // once.
                    mLruContent.invalidateAllEditionCaches(editionGuid);
                }
            }


            if(contentListener != null) {
                contentListener.deliverContent(pages);
            }
        } catch (Throwable throwable) {
            onError(null, throwable, contentListener);
        }
    }

    /**
     * Success is never delivered to contentListener; it is used only for errors. Each section's
     * articles are upserted in their own call, and afterwards only the "template" cache of each
     * edition is invalidated.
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
            onError(null, e, contentListener);
        }
    }

    /**
     * Success is never delivered to contentListener; it is used only for errors. Only the
     * "template" cache of each edition named by the pullouts is invalidated, once per edition
     * guid.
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
            onError(null, e, contentListener);
        }
    }

    @Override
    public void updateEdition(final PageCollection edition, final IContentListener<PageCollection> contentListener) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                // pageType, "normal" or "template", keys both the cache update and the edition
                // hash, so it has to match the DAO chosen below.
                String pageType = "normal";
                if (edition instanceof TemplateEdition) {
                    pageType = "template";
                    mTemplateEditionDao.upsert((TemplateEdition) edition);
                } else {
                    mReaderEditionDao.upsert((ReaderEdition) edition);
                }

                // The cached edition is replaced and its hash updated before related page caches
                // are dropped and the listener is told.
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
        PSThreadManager.getInstance().submit(() -> {
                    try {
                        getPageDao(page.getPageType()).upsert(page);

                        // The page's caches are invalidated after the upsert and before the
                        // listener is called, so they are gone by the time the listener runs.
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
}
