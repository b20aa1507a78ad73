package com.sollario.reader_sdk.component.content;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import com.sollario.reader_sdk.component.object.db.dao.BaseReaderPageDao;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.ListParser;
import com.sollario.reader_sdk.component.parser.content.PopupParser;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.utilities.NetworkUtils;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads reader pages, page lists and template content from the local database or the content
 * endpoint. Results arrive through listener callbacks or LiveData. Most paths catch every
 * Throwable and pass it to onError with the listener.
 */
public class PSContentManager extends BaseManager implements IContentManager {
    private static final String TAG;
    private IPathManager mPathManager;
    private IParserManager mParserManager;

    public void getEditionAdditionalContent(final PageCollection edition,
                                            ContentOptions options,
                                            final IContentManager.IContentListListener<List<? extends BaseReaderPage>> listener) {
        try {
            // A null pageType throws and ends in onError. Page types other than "normal" and
            // "template" do nothing, and the listener is never called.
            if (options.pageType.equals("normal")) {
                // A PageCollection that is not a ReaderEdition throws ClassCastException here,
                // which the outer catch routes to onError.
                ReaderEdition readerEdition = (ReaderEdition) edition;
                // The next three steps only fill fields the caller left empty, so caller values
                // win. They write into the caller's options object.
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
                                    // Any result that is not a ReaderEdition is delivered as an
                                    // empty list, not as a failure.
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

                // Sections and pullouts are loaded one after the other. Pullouts are only
                // requested once sections succeed, and either failure ends the chain.
                getTemplateSectionsFromDb(templateEdition.getId(), options, new IContentManager.IContentListListener<List<TemplateSection>>() {
                    @Override
                    public void deliverContent(final List<TemplateSection> content) {
                        templateEdition.setTemplateSections(content);

                        getTemplatePulloutsFromDb(templateEdition.getId(), options, new IContentManager.IContentListListener<List<TemplatePullout>>() {
                            @Override
                            public void deliverContent(final List<TemplatePullout> content) {
                                templateEdition.setTemplatePullouts(content);

                                if (listener != null) {
                                    // The template results live on templateEdition itself, so the
                                    // listener receives null rather than a list.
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

    @Override
    public void getFirstPage(final String editionGuid, final ContentOptions options, final IContentListener<BaseReaderPage> contentListener) {
        // With a null listener, nothing is looked up at all.
        if (contentListener != null) {
            try {
                // This overwrites the caller's pageNum. A page ID set in options still takes
                // precedence over the number.
                options.pageNum = 1;

                // An empty edition GUID fails with INVALID_PAGES instead of falling back to a
                // lookup by page ID alone.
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
        // A null edition GUID means the page can only be found by its page ID.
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
     * The page ID takes precedence over the page number. Null is returned when no DAO exists for
     * the page type, when there is no edition GUID and no page ID, or on any exception.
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
            // With no edition GUID, only options.pageId can identify the page.
            getPageFromDb(null, options, contentListener);
        } catch (Throwable e) {
            onError(null, e, contentListener);
        }
    }

    /**
     * The page ID takes precedence over the page number. With an edition GUID, the lookup is
     * scoped to that edition and page type. Without one, only a page ID can be resolved. This runs
     * on the calling thread, and any exception, including a missing DAO for the page type, goes to
     * onError.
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
        // Defaults to the "normal" page type.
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
        // Any page type other than "normal" also starts a background endpoint fetch with no
        // listener. Its results are not delivered here: the returned LiveData reflects only the
        // database.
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
        // The saved filter is applied to "normal" pages only.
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

    /**
     * saved is a primitive here, so the bookmark filter always applies. With a null edition GUID,
     * it covers pages across all editions.
     */
    @Override
    public LiveData<List<BaseReaderPage>> getLivePageListFromDb2(final String pageType, final boolean saved) {
        return getLivePageListFromDb(null, pageType, saved);
    }

    /**
     * getPageDao runs outside the try, so an exception there reaches the caller. If a later step
     * throws, an empty mediator with no source is returned and never emits.
     */
    @Override
    public LiveData<List<BaseReaderPage>> getLivePageListFromDb(final String editionGuid, final ContentOptions options) {
        MediatorLiveData<List<BaseReaderPage>> myLiveData = null;

        BaseReaderPageDao readerPageDao = getPageDao(options.pageType);

        try {
            myLiveData = new MediatorLiveData<>();
            LiveData<List<BaseReaderPage>> liveData = null;

            // A null bookmarked means no saved filter. With a filter and an empty edition GUID,
            // the query spans all editions.
            if (options.bookmarked != null) {
                if (TextUtils.isEmpty(editionGuid)) {
                    liveData = readerPageDao.getLivePages2(options.pageType, options.bookmarked);
                } else {
                    liveData = readerPageDao.getLivePages(editionGuid, options.pageType, options.bookmarked);
                }
            } else {
                // Without a bookmark filter, the edition GUID is passed as is, even when null or
                // empty.
                liveData = readerPageDao.getLivePages(editionGuid, options.pageType);
            }

            final MediatorLiveData<List<BaseReaderPage>> mediatorLiveData = myLiveData;
            // The mediator forwards each database emission unchanged.
            myLiveData.addSource(liveData, (Observer<List<BaseReaderPage>>) value -> mediatorLiveData.setValue(value));
        } catch (Throwable e) {
            onError(null, e, null);
        }

        return myLiveData;
    }

    @Override
    public void getPageListFromEndpoint(final String editionGuid,
                                        ContentOptions options,
                                        final IContentListListener<List<? extends BaseReaderPage>> contentListener
    ) {
        try {
            final String pubGuid;
            // The publication GUID is resolved before the fetch so the callback can capture it. An
            // explicit uniqueId skips the lookup by edition GUID.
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

                        // Only "popup" feeds are parsed. For any other type, or a feed with no
                        // "popovers" array, parsedContent stays null and the listener gets
                        // INVALID_ARTICLES.
                        if (options.pageType.equals("popup")) {
                            JSONArray jsonArray = contentJsonObject.optJSONArray("popovers");
                            if (jsonArray != null) {
                                // Feed origin and freshness travel with the parser options so
                                // every parsed popup can carry them.
                                Bundle parserOptions = new Bundle();
                                parserOptions.putString("pub_guid", pubGuid);
                                parserOptions.putString("editionguid", editionGuid);
                                parserOptions.putBoolean("is_from_cache", feed.isFromCache());
                                parserOptions.putBoolean("is_from_zip", feed.isFromZip());
                                parserOptions.putLong("last_modified", feed.getLastModified());

                                parsedContent = mParserManager.parse(new ListParser(new PopupParser(parserOptions)), jsonArray, null);
                            }
                        }

                        // The parsed list is delivered unchecked, without a per-element type
                        // check.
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
        if (contentListener != null) {
            try {
                // This overwrites the caller's pageNum. A null list fails here at once, while an
                // empty list fails later on the background thread.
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

    public void getPagesForEditions(final List<String> editionGuids, final ContentOptions options, final IContentListListener<List<? extends BaseReaderPage>> contentListener
    ) {
        // This work runs on a PSThreadManager thread, so the listener is called from that thread.
        // A null result from the DAO produces no callback at all.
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

    @Override
    public void getPageListFromDb(final List<String> pageIds, final ContentOptions options,
                                  final IContentListListener<List<? extends BaseReaderPage>> contentListener
    ) {
        // The lookup runs in the background, and the listener is called from the worker thread.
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
        // A null cacheStrategy throws here and is reported through onError. "prefer_network" only
        // goes to the endpoint while a connection is reported. Offline, or for any other strategy,
        // the database is tried first.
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
                        // Only a MISSING_CACHE failure falls back to the endpoint. Every other
                        // database failure is passed straight to the caller's listener.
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
}
