package com.sollario.reader_sdk.component.content;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import com.sollario.downloads.components.DownloadErrorHolder;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageZero;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;
import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import com.sollario.reader_sdk.component.object.db.ContentDatabase;
import com.sollario.reader_sdk.component.object.db.dao.BaseReaderPageDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderPageDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateArticleDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplatePulloutDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateSectionDao;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.content.PageZeroParser;
import com.sollario.reader_sdk.component.parser.content.PopupContentParser;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.NetworkUtils;
import java.util.List;

/**
 * Loads reader content: page list feeds, stored page lists and template objects from the database,
 * page zero, bookmark state, and page or popup bytes. Most results reach the listener on a
 * background thread.
 */
public class PSContentManager extends BaseManager implements IContentManager {

    private static final String TAG;
    private final ContentDatabase mContentDatabase;

    private ReaderPageDao mReaderPageDao;
    private TemplateSectionDao mTemplateSectionDao;
    private TemplatePulloutDao mTemplatePulloutDao;
    private TemplateArticleDao mTemplateArticleDao;
    private IPathManager mPathManager;
    private ICacheManager mCacheManager;
    private IParserManager mParserManager;
    private final LruContent mLruContent;

    @Override
    public void getPageListFeed(final String editionGuid, final ContentOptions options, final IContentListener<Feed> contentListener){
        try {
            String pubGuid;
            // A non-empty uniqueId in the options is used as the publication guid instead of
            // looking one up from the edition guid.
            if (TextUtils.isEmpty(options.uniqueId)) {
                pubGuid = getPubGuidForEditionGuid(editionGuid);
            } else {
                pubGuid = options.uniqueId;
            }
            String pageListUrl = null;
            // Only "popup" lists build a url here. For any other page type pageListUrl stays null
            // and getFeed receives null. A null pageType throws here and ends in onError through
            // the outer catch.
            if(options.pageType.equals("popup")){
                pageListUrl = TextUtils.isEmpty(options.additionalUrl) ?  getPopupListUrlForEditionGuid(editionGuid) : options.additionalUrl;
            }

            // The caller's options object is changed here and keeps the chosen path. A path the
            // caller already set is never replaced.
            if(TextUtils.isEmpty(options.requestedPath)){
                // Bookmarked or downloaded pages go to the persistent directory; everything else
                // goes to the temp directory. A null flag counts as false.
                if((options.bookmarked != null && options.bookmarked == true) || (options.downloaded != null && options.downloaded == true)){
                    options.requestedPath = mPathManager.getPersistentDirFor(pubGuid,editionGuid);
                }else{
                    options.requestedPath = mPathManager.getTempDirFor(pubGuid,editionGuid);
                }
            }
            // A copy is needed because anonymous classes may only capture effectively final
            // locals, and pageListUrl is assigned twice.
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
                    // Failures pass straight to the listener unless the error is a connection
                    // error or missing content and the device is offline. Only in that offline
                    // case is the feed requested a second time, with the last-modified stamp
                    // stripped from the url.
                    if((ex.getError() != ContentException.Reason.CONNECTION_ERROR && ex.getError() != DownloadErrorHolder.DownloadError.CONTENT_UNAVAILABLE) ||
                            NetworkUtils.isConnected(mApplication)){
                        if(contentListener != null) {
                            contentListener.failed(ex);
                        }
                    }else{//Offline after a connection error: retry with the last-modified stamp stripped from the url

                        String lastModified = PSUtils.convertTimeStampToDate(options.lastModified);
                        String strippedUrl = PSUtils.stripLastModified(finalUrl,lastModified);


                        // The retry reuses the same options, so it reads from the same
                        // requestedPath set above.
                        getFeed(strippedUrl, options, new IContentListener<Feed>() {
                            @Override
                            public void deliverContent(Feed content) {
                                if(contentListener != null){
                                    contentListener.deliverContent(content);
                                }
                            }

                            @Override
                            public void failed(ContentException ex) {
                                ex.printStackTrace();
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
            // The two-argument form always asks for the "normal" page list.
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

    @Override
    public void getPageListFromDb(final String editionGuid, final ContentOptions options, final IContentListListener<List<? extends BaseReaderPage>> contentListener) {

        PSThreadManager.getInstance().submit(()->{
            // The queries and the listener call all run inside one database transaction on a
            // background thread.
            mContentDatabase.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With no pageType the reader page DAO is used, but the empty pageType is
                        // still passed into the queries below.
                        BaseReaderPageDao baseReaderPageDao = null;
                        if(!TextUtils.isEmpty(options.pageType)) {
                            baseReaderPageDao = getPageDao(options.pageType);
                        }else{
                            baseReaderPageDao = mReaderPageDao;
                        }
                        List<? extends BaseReaderPage> pages = null;
                        // Filter precedence is downloaded=true first, then any non-null bookmarked
                        // flag (false included), then all pages of the type. An empty edition guid
                        // queries across every edition.
                        if(options.downloaded != null && options.downloaded == true){
                            if(TextUtils.isEmpty(editionGuid)){
                                pages = baseReaderPageDao.getDownloadedPages(options.downloaded);
                            }else {
                                pages = baseReaderPageDao.getDownloadedPages(editionGuid, options.downloaded);
                            }
                        }else if(options.bookmarked != null){
                            if(TextUtils.isEmpty(editionGuid)){
                                pages = baseReaderPageDao.getPages2(options.pageType,options.bookmarked);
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
                            // An empty list is still delivered. Only a null result is reported as
                            // MISSING_CACHE.
                            if (pages != null) {
                                contentListener.deliverContent(pages);
                            } else {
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

    @Override
    public void getPageZero(final String editionGuid, final IContentListener<PageZero> contentListener) {
        PSThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //Request page zero from the service
                    ContentOptions options = new ContentOptions();

                    // Page zero is always written under the temp directory, never the persistent
                    // one.
                    options.requestedPath = mPathManager.getTempDirFor(getPubGuidForEditionGuid(editionGuid),editionGuid);

                    final Uri getEditionsUri = ReaderManagerInstance.getInstance().getEndpointManager().getPageZeroEndpoint(editionGuid);
                    ReaderManagerInstance.getInstance().getContentManager().getFeed(getEditionsUri.toString(),options,new IContentListener<Feed>() {
                        @Override
                        public void deliverContent(final Feed feed) {
                            try {
                                PageZeroParser pageZeroParser = new PageZeroParser(editionGuid);
                                pageZeroParser.setOrigin(feed.getUrl());
                                Object parsedObject = ReaderManagerInstance.getInstance().getParserManager().parse(pageZeroParser,feed.getContent(),null);
                                // If the parser returns anything other than a PageZero, the
                                // listener gets null through deliverContent, not a failure.
                                if(parsedObject instanceof PageZero){
                                    final PageZero pageZero = (PageZero) parsedObject;
                                    // The raw feed is attached to the parsed page zero.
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
                                e.printStackTrace();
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
        // On the UI thread the method re-submits itself to a background thread and returns, so the
        // DAO query never runs on the UI thread. Off the UI thread it runs synchronously and calls
        // the listener on the caller's thread.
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

    @Override
    public void isBookmarked(final int pageNo, final String pageType, final String editionGuid, final com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener) {
        PSThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {

                    // The DAO is only looked up and queried when a listener is present.
                    BaseReaderPageDao dao = getPageDao(pageType);
                    // Looking up by page number passes a null guid.
                    Boolean bookmarked = dao.isBookmarked(null,pageNo,editionGuid);
                    resultListener.result(bookmarked);
                }
            }
        },"isBookmarked "+pageNo);
    }

    @Override
    public void isBookmarked(final String guid, final String pageType, final String editionGuid, final com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener) {
        PSThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {

                    BaseReaderPageDao dao = getPageDao(pageType);
                    // Looking up by guid passes -1 as the page number.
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
        try {
            // The literal-first comparison sends a null pageType to the regular page path.
            if("popup".equals(pageType)){
                getPopupContent(page,contentListener);
            }else{
                getPageContent(page,contentListener);
            }
        } catch (Throwable e) {
            onError(page,e,contentListener);
        }
    }

    @Override
    public void getPageContent(final BaseReaderPage page, final IContentListener<SimpleContent<?>> contentListener) {
        try {
            final String url = page.getUrl();
            // The LRU cache is keyed by page url. Only a ByteContent counts as a hit; any other
            // stored type falls through and is loaded again.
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
                            // An id that is empty or "0" is replaced by the page id before
                            // caching, so the LRU entry and the listener see the same id.
                            if(TextUtils.isEmpty(contentId) || contentId.equals("0")){
                                content.setId(page.getId());
                            }
                            // A lastModified of 0 is treated as unset and taken from the page.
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
            // The cache lookup is only tried for pages from a zip or already downloaded; other
            // pages always download.
            if(page.isFromZip() || page.isDownloaded()) {

                ICacheManager.CacheDaoListener cacheDaoListener = new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(CachedObject obj) {
                        if (obj != null) {
                            try {
                                // A cached object is used when the device is offline, when it has
                                // not expired, or when it came from a zip. Zip content is
                                // therefore used even when expired and online.
                                if (!NetworkUtils.isConnected(mApplication) || !obj.isExpired() || obj.isFromZip()) {
                                    obj.setIsFromCache(true);
                                    // In-memory bytes are preferred. Otherwise the bytes are read
                                    // from the object's directory on disk.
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
                        // Reached when there is no cached object, the object is expired while
                        // online, or no bytes could be loaded.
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
        // Nothing is fetched when there is no listener to receive the result.
        if(contentListener != null){
            try {
                final IContentListener internalContentListener = new IContentListener<Feed>() {

                    @Override
                    public void deliverContent(Feed content) {
                        try {
                            // Popup content is parsed from the feed and is not stored in the LRU
                            // cache, so each call loads it again.
                            Object parsedObject = mParserManager.parse(new PopupContentParser(content),content.getContent(),null);
                            if(parsedObject instanceof PopupContentObject){
                                PopupContentObject popupContentObject = (PopupContentObject) parsedObject;
                                String contentId = popupContentObject.getId();
                                // An id that is empty or "0" is replaced by the page id, as for
                                // page content.
                                if(TextUtils.isEmpty(contentId) || contentId.equals("0")){
                                    popupContentObject.setId(page.getId());
                                }
                                contentListener.deliverContent(popupContentObject);
                            }else{
                                // Any parse result other than a PopupContentObject is reported as
                                // PARSE_FAILED, tagged with this class's TAG.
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
                                    // The cache rule is the same as for page content: use it when
                                    // offline, not expired, or from a zip.
                                    if (!NetworkUtils.isConnected(mApplication) || !obj.isExpired() || obj.isFromZip()) {
                                        obj.setIsFromCache(true);
                                        if (obj.data != null) {
                                            Feed feed = new Feed(obj);
                                            internalContentListener.deliverContent(feed);
                                            return;
                                        } else if (!TextUtils.isEmpty(obj.getDirPath())) {//read the cached bytes from disk
                                            obj.data = mCacheManager.getCachedBytesFromDisk(obj);
                                            // Unlike page content, bytes read from disk must also
                                            // be non-empty; a zero-length read falls back to
                                            // downloading.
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
                            // Reached when no cached feed could be delivered; the popup is then
                            // downloaded.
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
}
