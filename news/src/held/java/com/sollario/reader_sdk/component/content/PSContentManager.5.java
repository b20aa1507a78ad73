package com.sollario.reader_sdk.component.content;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.livedata.DistinctLiveData;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.db.dao.PageCollectionDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplatePageDao;
import com.sollario.reader_sdk.component.parser.IParser;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.ListParser;
import com.sollario.reader_sdk.component.parser.content.ReaderPublicationParser;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.NetworkUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Content manager for editions, popup articles and zones. Public async calls run on
 * PSThreadManager, and failures are routed through onError to the listener when one is given.
 */
public class PSContentManager extends BaseManager implements IContentManager {

    private final static String TAG;
    private ReaderEditionDao mReaderEditionDao;
    private TemplatePageDao mTemplatePageDao;
    private IEndpointManager mEndpointManager;
    private ICacheManager mCacheManager;
    private IParserManager mParserManager;
    private IPathManager mPathManager;

    /**
     * Gets the popup/article list for an edition, from cache when usable or else the network. It
     * parses the list into PageGroups, merges stored page state in, and delivers the stored
     * edition with its pages replaced.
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
                        // row, not from the edition argument. If that row is not a ReaderEdition,
                        // the call fails with INVALID_ARTICLES even when parsing succeeded.
                        final PageCollection storedEdition = mReaderEditionDao.getEdition(editionGuid);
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
                            readerEdition.setArticles(new PageGroups(articles));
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
                                // Each article page takes the stored edition's cache flag, not the
                                // feed's.
                                page.setIsFromCache(readerEdition.isFromCache());
                            }
                        }
                        insertPages(articlePages, options.pageType, null);
                        contentListener.deliverContent(readerEdition);
                    } catch (Throwable t) {
                        onError(feed, t, contentListener);
                    }
                }
            };
            // additionalUrl is also the cache key used below. An existing value is kept, so a
            // caller-set URL decides which cache entry is read.
            if (TextUtils.isEmpty(options.additionalUrl) && edition instanceof ReaderEdition) {
                ReaderEdition readerEdition = (ReaderEdition) edition;
                options.additionalUrl = mEndpointManager.getPopupListEndpoint(readerEdition, readerEdition.getLastModified()).toString();
            }
            final String edGuid = edition.getEditionGuid();
            // Only downloaded editions consult the cache first. Others always fetch the popup list
            // feed.
            if (edition.isDownloaded()) {
                ICacheManager.CacheDaoListener o = new ICacheManager.CacheDaoListener() {

                    @Override
                    public void success(CachedObject cachedObject) {
                        if (cachedObject != null) {
                            try {
                                // Refetch only when online, the entry is expired and it did not
                                // come from a zip. Zip-sourced entries are always served from
                                // cache, however old.
                                if (NetworkUtils.isConnected(mApplication) && cachedObject.isExpired() && !cachedObject.isFromZip()) {
                                    getPageListFeed(edGuid, options, popupsListener);
                                } else {
                                    cachedObject.setIsFromCache(true);
                                    if (cachedObject.data != null) {
                                        Feed feed = new Feed(cachedObject);
                                        popupsListener.deliverContent(feed);
                                    } else if (!TextUtils.isEmpty(cachedObject.getDirPath())) {
                                        // Nothing is held in memory, so the bytes are loaded from
                                        // the entry's directory. If nothing is read, the method
                                        // falls back to the network.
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
                                // The error is reported and the network fetch still runs, so the
                                // listener can get a failure followed by a later delivery.
                                onError(null, t, contentListener);
                                getPageListFeed(edGuid, options, popupsListener);
                            }
                        } else {
                            getPageListFeed(edGuid, options, popupsListener);
                        }
                    }

                    @Override
                    public void failure(String key, ContentException cEx) {
                        try {
                            // Offline, a miss on a key that carries a last-modified marker is
                            // retried once the marker is stripped, so an older cached popup list
                            // can still be served. The retry goes through this same listener, so
                            // its own failure comes back into this method.
                            if (!NetworkUtils.isConnected(mApplication) && key.contains("lm")) {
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
        // Rebuilds the parsed pages so any page already in the database keeps its content,
        // bookmark and downloaded flags. Pages are matched on getId() and looked up by getPageId()
        // values. Pages with no stored match are kept as parsed.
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
                    // Popup pages are looked up by id. Other page types are looked up by edition
                    // guid and page type below.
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
                    // The rebuilt list replaces the parsed one only when it has one entry per
                    // parsed page. Every page then gets the edition's last-modified value.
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
                            // The DAO must return ReaderPage rows here. Any other type throws,
                            // which is reported below and leaves the edition unchanged.
                            ReaderPage rp = (ReaderPage) item;
                            if (rp.getId().equals(parsedRP.getId())) {
                                readerMatch = rp;
                                break;
                            }
                        }
                        if (readerMatch != null) {
                            ReaderPage o = null;
                            // Parsed pages must be TemplatePage for "template" and ReaderPage
                            // otherwise, or the copy constructor cast fails.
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
            // Failures are reported, not rethrown. The list is swapped only at the end, so an
            // exception leaves the fresh edition's parsed pages as they were.
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    @Override
    public void getEditionArticlesOnly(final PageCollection edition, final ContentOptions options, final IContentManager.IContentListener<PageCollection> contentListener) {
        final String methodName = "getEditionArticlesOnly";
        PSThreadManager.getInstance().submit(() -> {
            try {
                // Only ReaderEdition instances are handled. Any other collection produces no
                // callback.
                if (edition instanceof ReaderEdition) {
                    ReaderEdition readerEdition = (ReaderEdition) edition;
                    String editionGuid = readerEdition.getEditionGuid();
                    List<BaseReaderPage> pages = readerEdition.getPages();
                    // The caller's options object is changed in place. additionalUrl is always
                    // overwritten here, so the check in downloadEditionArticles finds it already
                    // set.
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

    @Override
    public void getZones(final ContentOptions options, final IContentListListener<List<ReaderPublication>> contentListener) {
        final String methodName = "getZones";
        PSThreadManager.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    Date date = null;
                    if (!TextUtils.isEmpty(options.date)) {
                        // The string must be dd/MM/yyyy under the default locale. A bad value
                        // throws and is reported through onError, so no request is made.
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
            Calendar.getInstance();
            ContentOptions options = new ContentOptions();
            options.uniqueId = pubGuid;
            if (date != null) {
                // getMonth() is zero-based and getYear() counts from 1900, so 0 and 124 become
                // month "1" and year "2024". Day and month are not zero-padded, and the
                // "dd/MM/yyyy" parse in the options overload still accepts single digits. The
                // fields follow the default time zone.
                options.date = date.getDate() + "/" + (date.getMonth() + 1) + "/" + (date.getYear() + 1900);
            }
            getZones(options, contentListener);
        } catch (Throwable t) {
            onError(null, t, contentListener);
        }
    }

    @Override
    public LiveData<? extends PageCollection> getLiveEdition(final String editionGuid, final ContentOptions options) {
        // A null guid, or a DAO failure, gives null instead of LiveData.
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
                @Override
                protected boolean equals(PageCollection newObj, PageCollection lastObj) {
                    // A null new value never counts as equal to the last one.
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
            // These overloads pass null options, so they always read through the reader edition
            // DAO with no type inference.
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

    @Override
    public <T extends IContent> void getEditionListFromDb(final List<String> editionGuids, final Boolean downloaded, final IContentListListener<List<T>> contentListener, final ContentOptions options) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                PageCollectionDao dao = null;
                // Without options the reader edition DAO is used and no edition type is inferred.
                if (options != null) dao = getCollectionDao(options.pageType);
                else dao = mReaderEditionDao;
                List<? extends PageCollection> editions = null;
                // A null guid list means all editions. A null downloaded flag means no filter on
                // download state.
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
                    // Type inference runs only for "template" or "normal", case-insensitive. The
                    // list is cast unchecked, and each element's type is checked inside.
                    if ("template".equalsIgnoreCase(options.pageType)) {
                        inferEditionTypes((List<ReaderEdition>) editions, options.pageType);
                    } else if ("normal".equalsIgnoreCase(options.pageType)) {
                        inferNormalEditionTypes((List<ReaderEdition>) editions);
                    }
                }

                if (contentListener != null) {
                    if (editions != null) {
                        contentListener.deliverContent((List<T>) editions);
                    } else {
                        // A null result from the DAO is reported as CANT_RECOVER. An empty list is
                        // delivered as content.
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

            List<String> editionGuids = new ArrayList<>();
            for (ReaderEdition ed : editions) {
                // Only template editions with a stored page type are looked up. The rest keep
                // their current type.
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
                        if (ed.getEditionGuid().equals(pa.editionGuid)) {
                            pinfo = pa;
                            break;
                        }
                    }

                    // Editions without page type info keep their existing edition type.
                    if (pinfo == null) {
                        // no page type info for this edition
                        continue;
                    }
                    // "replica_pdf_page", case-insensitive, marks a replica PDF. Any other
                    // template name means TEMPLATE.
                    if ("replica_pdf_page".equalsIgnoreCase(pinfo.originalTemplateName)) {
                        template.setEditionType(ReaderEdition.EditionType.REPLICA_PDF);
                    } else {
                        template.setEditionType(ReaderEdition.EditionType.TEMPLATE);
                    }
                }
            }
        } catch (Throwable e) {
            // Errors are only printed, so editions handled before the failure keep their new type.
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
                // Non-template editions that have a page type are treated as replica PDF. Those
                // without one are left alone.
                if (!(edition instanceof TemplateEdition) && !TextUtils.isEmpty(edition.getPageType())) {
                    edition.setEditionType(ReaderEdition.EditionType.REPLICA_PDF);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
