/*
 * Defines the asynchronous content API. Callers pass a listener and get the result through
 * deliverContent or failed, while the LiveData methods return observables backed by the database.
 * In PSContentManager most work is submitted to a background thread, so callbacks arrive off the
 * calling thread. ContentOptions carries the cache strategy, target path, page type and
 * last-modified value. The page type string (normal, popup, template, advert) picks the stored
 * table. Requests for the same url or edition guid are grouped through addToContentListeners, so
 * one download answers every waiting listener.
 */
package com.sollario.reader_sdk.component.content;

import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.listener.BaseListener;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageZero;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.object.content.SearchResult;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.object.content.ZipContent;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;
import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;

import java.util.Date;
import java.util.List;

/**
 * Loads, stores and deletes the reader's content: config, publications, editions, pages,
 * articles and their files.
 */
public interface IContentManager {

    /**
     * Receives one loaded piece of content.
     */
    interface IContentListener<T extends IContent> extends BaseListener {
        /**
         * Requests that share one download all receive the same delivered object.
         */
        void deliverContent(T content);
    }

    /**
     * Receives a loaded list.
     */
    interface IContentListListener<T> extends BaseListener {
        /**
         * T has no bound, so whole lists travel through this. For example, getEditionListFromDb
         * delivers an empty list as content.
         */
        void deliverContent(T content);
    }

    /**
     * Also told how far a download has got.
     */
    interface IContentProgressListener<T extends IContent> extends IContentListener<T> {
        /**
         * In PSContentManager the key is the download url, including any lm parameter that getZip
         * added.
         */
        void progressUpdate(String key, int progress, PSEditionManager.PSDownloadState state);
    }

    /**
     * Same as passing a null listener. The download is cancelled only when at most one listener is
     * waiting on the hash.
     */
    void cancel(String downloadHash);

    /**
     * With two or more listeners waiting, only this one is removed and the download keeps running
     * for the others.
     */
    void cancel(String downloadHash, IContentListener<?> contentListener);

    void deletePage(BaseReaderPage page, IContentListener<BaseReaderPage> contentListener);

    /**
     * The cached directory is removed first. Whether that succeeds or fails, the hashes and rows
     * are then deleted in one transaction.
     */
    void deleteEdition(PageCollection pageCollection, IContentListener<PageCollection> contentListener);

    void deleteCachedEditions(IContentListListener<List<PageCollection>> listener);

    /**
     * Passes no guid list and no downloaded filter, so every edition in the DAO chosen by
     * options.pageType is deleted.
     */
    void deleteAllEditions(IContentListListener<List<PageCollection>> listener, ContentOptions options);

    void deleteTempZip(long downloadId, IContentListener<PageCollection> contentListener);

    void getBytesFromUrl(String url, IContentListener<ByteContent> internalContentListener);

    /**
     * The memory cache answers unless the options ask for network_only, a different requestedPath
     * or a newer lastModified. On a miss, callers of the same url share one download.
     */
    void getBytesFromUrl(String url, ContentOptions options, IContentListener<ByteContent> internalContentListener);

    /**
     * The finished file is copied to the stub's file name with the url's extension appended, then
     * delivered as ZipContent.
     */
    void getBytesFromUrl(String url, ContentOptions finalOptions, IContentProgressListener<ZipContent> contentListener);

    void getFeed(String url, IContentListener<Feed> internalContentListener);

    void getFeed(String feedEndpoint, ContentOptions options, IContentListener<Feed> internalContentListener);

    /**
     * deliverResult gets true only for the first listener under an identifier. Later listeners
     * just wait to be notified.
     */
    void addToContentListeners(String requestIdentifier, IContentListener contentListener, IAddListener deliverResult);

    /**
     * An empty body, or one that does not parse to search results, fails with PARSE_FAILED.
     */
    void getSearchResults(String query, String guid, boolean isEdition, IContentListListener<List<SearchResult>> contentListener);

    void getSearchResults(String searchEndpoint, IContentListListener<List<SearchResult>> contentListener);

    void getZip(String url, IContentProgressListener contentListener);

    /**
     * The options are changed in place to network_only with progress on. A lastModified above 0
     * adds an lm query parameter, and the resulting url is what keys the listeners.
     */
    void getZip(String url, ContentOptions requestOptions, IContentProgressListener contentListener);

    /**
     * Falls back to the configured config endpoint. If that is null too, the listener is never
     * called.
     */
    void getConfig(IContentListener<PSConfig> contentListener);

    void getConfig(String url, IContentListener<PSConfig> contentListener);

    /**
     * http and https locations go through getFeed. Asset urls and urls with no scheme read assets.
     * Everything else goes through the content resolver.
     */
    void getConfig(Uri url, IContentListener<PSConfig> contentListener);

    /**
     * complete() follows the answers for every unique http image url, whether they succeeded or
     * failed.
     */
    void cacheConfigResources(PSConfig config, com.sollario.utilities.Listeners.CompleteFailedListener successListener);

    /**
     * Asks the network for that one edition and saves nothing. The answer is -1 when the value is
     * missing, non-positive or the request fails.
     */
    void getEditionLastModified(String pubGuid, String editionGuid, com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Long> resultListener);

    /**
     * An empty options.uniqueId fails with INVALID_PUBLICATION. options.date selects all editions,
     * a year (up to 4 characters) or a month.
     */
    void getPublication(ContentOptions options, IContentListener<ReaderPublication> contentListener);

    void getEdition(String edGuid, IContentListener<PageCollection> contentListener);

    /**
     * The temp path uses the guid of the last publication that PSContentManager parsed.
     */
    void getEdition(String edGuid, String pageType, IContentListener<PageCollection> contentListener);

    /**
     * The memory cache key is the guid plus the page type, so abc and normal give abcnormal.
     */
    void getEdition(String editionGuid, ContentOptions options, IContentListener<PageCollection> contentListener);

    void getEditionArticlesOnly(PageCollection edition, ContentOptions options, IContentListener<PageCollection> contentListener);

    void getZones(ContentOptions options, IContentListListener<List<ReaderPublication>> contentListener);

    /**
     * The date is formatted without padding, so 5 March 2024 becomes 5/3/2024.
     */
    void getZones(String pubGuid, Date date, IContentListListener<List<ReaderPublication>> contentListener);

    LiveData<? extends PageCollection> getLiveEdition(String editionGuid, ContentOptions options);

    /**
     * Skips an emission equal to the previous one. A null value never counts as equal.
     */
    LiveData<? extends PageCollection> getDistinctLiveEdition(String editionGuid, ContentOptions options);

    void getEditionListFromDb(IContentListListener<List<PageCollection>> contentListener);

    void getEditionListFromDb(Boolean downloaded, IContentListListener<List<PageCollection>> contentListener);

    void getEditionListFromDb(List<String> editionGuids, IContentListListener<List<PageCollection>> contentListener);

    <T extends IContent> void getEditionListFromDb(List<String> editionGuids, Boolean downloaded, IContentListListener<List<T>> contentListener, ContentOptions options);

    /**
     * Overwrites options.pageNum with 1. An empty guid fails with INVALID_PAGES.
     */
    void getFirstPage(String editionGuid, ContentOptions options, IContentListener<BaseReaderPage> contentListener);

    LiveData<ReaderPage> getLivePage(ContentOptions options);

    LiveData<ReaderPage> getLivePage(String pageId);

    LiveData<ReaderPage> getLivePage(String editionGuid, String pageGuid);

    LiveData<ReaderPage> getLivePage(String editionGuid, String pageType, String pageGuid);

    LiveData<ReaderPage> getLivePage(String editionGuid, int pageNum);

    LiveData<ReaderPage> getLivePage(String editionGuid, String pageType, int pageNum);

    /**
     * options.pageId wins over pageNum. Without an edition guid only a page id can be resolved,
     * and otherwise null is returned.
     */
    LiveData<ReaderPage> getLivePage(String editionGuid, ContentOptions options);

    void getPageFromDb(String pageGuid, IContentListener<BaseReaderPage> contentListener );

    void getPageFromDb(String editionGuid, String pageGuid, IContentListener<BaseReaderPage> contentListener );

    void getPageFromDb(String editionGuid, String pageGuid, String pageType, IContentListener<BaseReaderPage> contentListener );

    void getPageFromDb(String editionGuid, int pageNum, IContentListener<BaseReaderPage> contentListener );

    void getPageFromDb(String editionGuid, int pageNum, String pageType, IContentListener<BaseReaderPage> contentListener );

    void getPageFromDb(ContentOptions options, IContentListener<BaseReaderPage> contentListener );

    /**
     * Runs on the calling thread. With neither an edition guid nor a page id, it fails with
     * CANT_RECOVER.
     */
    void getPageFromDb(String editionGuid, ContentOptions options, IContentListener<BaseReaderPage> contentListener );

    LiveData<List<BaseReaderPage>> getLivePageList(String editionGuid);

    LiveData<List<BaseReaderPage>> getLivePageList(String editionGuid, String pageType);

    /**
     * Any page type other than normal also starts an endpoint fetch whose result is not delivered
     * here.
     */
    LiveData<List<BaseReaderPage>> getLivePageList(String editionGuid, ContentOptions options);

    LiveData<List<BaseReaderPage>> getLivePageListFromDb(String editionGuid);

    LiveData<List<BaseReaderPage>> getLivePageListFromDb(String editionGuid, Boolean saved);

    LiveData<List<BaseReaderPage>> getLivePageListFromDb(String editionGuid, String pageType);

    LiveData<List<BaseReaderPage>> getLivePageListFromDb(String editionGuid, String pageType, Boolean saved);

    LiveData<List<BaseReaderPage>> getLivePageListFromDb(Boolean saved);

    LiveData<List<BaseReaderPage>> getLivePageListFromDbForAllEditions(String pageType, boolean saved);

    /**
     * A null options.bookmarked means no filter. With a filter and an empty guid, all editions are
     * queried.
     */
    LiveData<List<BaseReaderPage>> getLivePageListFromDb(String editionGuid, ContentOptions options);

    void getPageListFromEndpoint(String editionGuid, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> contentListener );

    /**
     * Only popup feeds that hold a popovers array are parsed. Anything else fails with
     * INVALID_ARTICLES.
     */
    void getPageListFromEndpoint(String editionGuid, String pageType, IContentListListener<List<? extends BaseReaderPage>> contentListener );

    void getFirstPageList(List<String> editionGuids, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> contentListener );

    void getPageListFromDb(List<String> pageIds, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> contentListener );

    /**
     * network_only, or prefer_network while connected, reads the endpoint. Otherwise the database
     * is read, and only a MISSING_CACHE failure falls back to the endpoint.
     */
    void getPageList(String editionGuid, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> contentListener);

    void getPageList(String editionGuid, IContentListListener<List<? extends BaseReaderPage>> contentListener );

    void getPageList(String editionGuid, String pageType, IContentListListener<List<? extends BaseReaderPage>> contentListener );

    /**
     * Only the popup page type builds a url. Bookmarked or downloaded requests are stored under
     * the persistent directory.
     */
    void getPageListFeed(String editionGuid, ContentOptions options, IContentListener<Feed> contentListener);

    void getPageListFeed(String editionGuid,IContentListener<Feed> contentListener);

    void getPageListFeed(String editionGuid, String pageType, IContentListener<Feed> contentListener);

    /**
     * The filters are checked in order: downloaded true, then any non-null bookmarked, then all
     * pages.
     */
    void getPageListFromDb(String editionGuid, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> contentListener);

    void getPageZero(String editionGuid, IContentListener<PageZero> contentListener);

    void getTemplateSectionsFromDb(String editionGuid, ContentOptions contentOptions, IContentListListener<List<TemplateSection>> contentListener);

    void getTemplatePulloutsFromDb(String editionGuid, ContentOptions contentOptions, IContentListListener<List<TemplatePullout>> contentListener);

    /**
     * Called on the UI thread, this resubmits itself to a background thread. Elsewhere it delivers
     * on the caller's thread.
     */
    void getTemplateArticlesFromDb(List<String> articleGuidList, ContentOptions options, IContentListListener<List<TemplateArticle>> contentListener);

    /**
     * The page-number form passes a null guid to the DAO. The guid form passes -1 as the page
     * number.
     */
    void isBookmarked(int pageNo, String pageType, String editionGuid, com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener);

    void isBookmarked(String guid, String pageType, String editionGuid, com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener);

    void getPageContent(BaseReaderPage page, String pageType, IContentListener<SimpleContent<?>> contentListener);

    /**
     * The disk cache is tried only for zipped or downloaded pages. It is used when offline,
     * unexpired, or from a zip.
     */
    void getPageContent(BaseReaderPage page, IContentListener<SimpleContent<?>> contentListener);

    void getPopupContent(BaseReaderPage page, IContentListener<SimpleContent<?>> contentListener);

    void getPopupContentObject(BaseReaderPage page, IContentListener<PopupContentObject> contentListener);

    String getPubGuidForEditionGuid(String editionGuid);

    String getPopupListUrlForEditionGuid(String editionGuid);

    /**
     * Content starting with < is parsed as PXML, and content starting with [ or { as media
     * objects.
     */
    void getOverlays(ReaderPage page, IContentListListener<List<MediaObject>> overlaysListener);

    /**
     * Writes on the calling thread. Inside a database transaction, errors are rethrown instead of
     * reported.
     */
    void insertEdition(PageCollection edition, IContentListener<PageCollection> contentListener);

    void insertPage(BaseReaderPage page, IContentListener<BaseReaderPage> contentListener);

    /**
     * A page already stored as bookmarked stays bookmarked after the upsert.
     */
    void insertPages(List<BaseReaderPage> pages, String pageType, IContentListListener<List<? extends BaseReaderPage>> contentListener);

    void updateEdition(PageCollection edition, IContentListener<PageCollection> contentListener);

    void updatePage(BaseReaderPage page, IContentListener<BaseReaderPage> contentListener);

    /**
     * Null content returns with no callback. A normal ReaderPage without a key fails with
     * MISSING_CACHE.
     */
    void moveContent(IContent content, String requestedPath, IContentListener<IContent> contentListener);

    /**
     * Database writes are skipped when the edition hash is unchanged, but the edition is still
     * cached and the listeners are still notified.
     */
    void insertEditionIfNeeded(PageCollection edition, List<? extends BaseReaderPage> pages, String pageType, IContentListener<PageCollection> contentListener);

    void getImage(String imageEndpoint, IContentListener<ByteContent> contentListener);

    void getImage(String imageEndpoint, ContentOptions options, IContentListener<ByteContent> contentListener);

    void hasEdition(String edGuid, IContentListener<PageCollection> contentListener);

    void hasEditions(List<String> edGuids, IContentListListener<List<? extends PageCollection>> contentListener);

    /**
     * Deletes every edition whose full path is null or no longer exists, then answers true. Errors
     * answer false.
     */
    void dbCleanup(com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener);

    /**
     * Drops every stored hash for the edition, so the next insertEditionIfNeeded writes it again.
     */
    void removeEditionHashesForPageType(String editionGuid);

}
