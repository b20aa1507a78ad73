/*
 * Adds, removes and lists bookmarked and saved pages of reader editions. Each page carries two
 * separate flags: a bookmark flag and a downloaded (saved) flag, and the isBookmark argument of
 * every mutating call picks which one is changed. Calls that take a page number or page guid first
 * load the edition through the content manager, find the page in its page groups and hand off to
 * the page-object overloads. Those overloads set the flag, move or fetch the page content, then
 * show a toast and broadcast an action. Listing chains three database queries and merges them by
 * page id. Most methods catch Throwable and report it through ReaderManager.reportError instead of
 * throwing.
 */
package com.sollario.reader_sdk.component.bookmarks;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.IPathManager;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Implements IBookmarkManager on top of the content, path and action managers exposed by the
 * reader manager passed to the constructor.
 */
public class PSBookmarkManager extends BaseManager implements IBookmarkManager{

    /**
     * Used both as the log tag and as the source tag of every ContentException and Action this
     * class creates.
     */
    private final static String TAG = "PS_PSBookmarkManager";
    /**
     * Loads editions, moves or fetches page content, updates pages and queries bookmarked pages
     * from the database; nearly every public method goes through it.
     */
    protected IContentManager mContentManager;
    /**
     * Supplies the target directory for a page's content; an empty path makes add and remove do
     * nothing.
     */
    protected IPathManager mPathManager;
    protected IActionManager mActionManager;
    /**
     * Holds the pages still waiting to be removed by removeBookmarks. The same field is reused by
     * every batch, so a new batch replaces the stack of one still running.
     */
    private Stack<BaseReaderPage> mRemovalStack;

    /**
     * If the reader manager throws while its sub-managers are read, the error is reported and the
     * fields stay null. Later calls then fail inside their own try blocks and are reported rather
     * than thrown.
     */
    public PSBookmarkManager(IReaderManager manager){
        super(manager);
        try{
            mContentManager = manager.getContentManager();
            mPathManager = manager.getPathManager();
            mActionManager = manager.getActionManager();
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Resolves a page by its page number inside the edition, then defers to the page-object
     * toggle. Nothing happens for a page number of zero or below, or for an empty edition guid.
     */
    @Override
    public void toggleBookmark(final int pageId, final String editionGuid, final boolean isBookmark, final IContentManager.IContentListener<BaseReaderPage> completionListener){
        try{
            if (pageId > 0 && !TextUtils.isEmpty(editionGuid)){
                // The lookup is asynchronous, so the toggle runs inside the callback. If the
                // edition has no page groups or no page with that number, completionListener is
                // never called.
                mContentManager.getEdition(editionGuid, new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection content) {
                        try{
                            PageGroups pageGroups = content.getPageGroups();
                            if (pageGroups != null && !pageGroups.isEmpty()) {
                                BaseReaderPage page = pageGroups.getPageByPnum(pageId);
                                if (page != null) {
                                    toggleBookmark(page, content, isBookmark, completionListener);
                                }
                            }
                        } catch (Throwable ex){
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                        }
                    }

                    @Override
                    public void failed(ContentException ex) {
                        // Edition lookup failed: shows the "add failed" message for the chosen
                        // flag with no page, and does not call completionListener.
                        handleBookmarkFailure(null, true, isBookmark, ex);
                    }});
            }
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Same flow as the page-number variant, but the page is located by its guid through
     * getPageById.
     */
    @Override
    public void toggleBookmark(final String pageGuid, final String editionGuid, final boolean isBookmark, final IContentManager.IContentListener<BaseReaderPage> completionListener) {
        try{
            if (!TextUtils.isEmpty(pageGuid) && !TextUtils.isEmpty(editionGuid)) {
                mContentManager.getEdition(editionGuid, new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection content) {
                        try{
                            PageGroups pageGroups = content.getPageGroups();
                            if (pageGroups != null && !pageGroups.isEmpty()) {
                                BaseReaderPage page = pageGroups.getPageById(pageGuid);
                                if (page != null) {
                                    toggleBookmark(page, content, isBookmark, completionListener);
                                }
                            }
                        } catch (Throwable ex){
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                        }
                    }

                    @Override
                    public void failed(ContentException ex) {
                        handleBookmarkFailure(null, true, isBookmark, ex);
                    }});
            }
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Chooses between remove and add from the page's current flag. Example: a page that is
     * bookmarked but not downloaded, toggled with isBookmark false, has no downloaded flag set, so
     * it is added as a saved page. Toggled with isBookmark true, the bookmark is removed.
     */
    @Override
    public void toggleBookmark(BaseReaderPage page, PageCollection edition, boolean isBookmark, IContentManager.IContentListener<BaseReaderPage> completionListener){
        if (page != null){
            try{
                // Only the flag selected by isBookmark is looked at; the other flag never affects
                // this choice.
                if ((page.isBookmarked() && isBookmark) || (page.isDownloaded() && !isBookmark)){
                    //Remove
                    removeBookmark(page, edition, isBookmark, completionListener);
                } else {
                    //Add
                    addBookmark(page, edition, isBookmark, completionListener);
                }
            } catch (Throwable ex){
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
            }
        }
    }

    /**
     * Resolves the page by page number in the fetched edition and adds it with wasUserAction true,
     * so a toast is shown. Non-positive numbers or an empty guid are ignored without a callback.
     */
    @Override
    public void addBookmark(final int pageId, final String editionGuid, final boolean isBookmark, final IContentManager.IContentListener<BaseReaderPage> completionListener){
        try{
            if (pageId > 0 && !TextUtils.isEmpty(editionGuid)) {
                mContentManager.getEdition(editionGuid, new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection content) {
                        try{
                            PageGroups pageGroups = content.getPageGroups();
                            if (pageGroups != null && !pageGroups.isEmpty()) {
                                BaseReaderPage page = pageGroups.getPageByPnum(pageId);
                                if (page != null) {
                                    addBookmark(page, content, isBookmark, completionListener);
                                }
                            }
                        } catch (Throwable ex){
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                        }
                    }

                    @Override
                    public void failed(ContentException ex) {
                        handleBookmarkFailure(null, true, isBookmark, ex);
                    }
                });
            }
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Guid-based counterpart of the page-number add; the page is found through getPageById after
     * the edition loads.
     */
    @Override
    public void addBookmark(final String pageGuid, final String editionGuid, final boolean isBookmark, final IContentManager.IContentListener<BaseReaderPage> completionListener){
        try{
            if (!TextUtils.isEmpty(pageGuid) && !TextUtils.isEmpty(editionGuid)) {
                mContentManager.getEdition(editionGuid, new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection content) {
                        try{
                            PageGroups pageGroups = content.getPageGroups();
                            if (pageGroups != null && !pageGroups.isEmpty()) {
                                BaseReaderPage page = pageGroups.getPageById(pageGuid);
                                if (page != null) {
                                    addBookmark(page, content, isBookmark, completionListener);
                                }
                            }
                        } catch (Throwable ex){
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                        }
                    }

                    @Override
                    public void failed(ContentException ex) {
                        handleBookmarkFailure(null, true, isBookmark, ex);
                    }});
            }
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Convenience overload that treats the call as a user action, which makes
     * handleBookmarkSuccess show a toast.
     */
    @Override
    public void addBookmark(BaseReaderPage content, PageCollection edition, boolean isBookmark, final IContentManager.IContentListener<BaseReaderPage> completionListener) {
        addBookmark(content, edition, isBookmark, true, completionListener);
    }

    /**
     * Sets the chosen flag first, then makes the page content sit in the right directory, then
     * reports the outcome through completionListener. If the content step fails, the flag is set
     * back to false. A null page or an empty content path returns with no callback at all.
     */
    @Override
    public void addBookmark(final BaseReaderPage page, PageCollection edition, final boolean isBookmark, final boolean wasUserAction, final IContentManager.IContentListener<BaseReaderPage> completionListener) {
        try{
            // The path manager is asked for the page's directory before the flag changes. For a
            // typical page that gains its first flag, this is where the content will be moved.
            String contentDir = mPathManager.getUpdatedPathForContent(page);
            if (!TextUtils.isEmpty(contentDir) && page instanceof BaseReaderPage){
                // Shared completion for both content paths below: the move of existing content, or
                // the fetch-then-update of missing content.
                final IContentManager.IContentListener<IContent> contentListener = new IContentManager.IContentListener<IContent>() {
                    @Override
                    public void deliverContent(IContent content) {
                        try{
                            // BOOKMARK_ADDED is used for the bookmark flag and PAGE_SAVED for the
                            // downloaded flag, so listeners can tell the two apart.
                            Action.ActionName actionName;
                            if (isBookmark){
                                actionName = Action.ActionName.BOOKMARK_ADDED;
                            } else {
                                actionName = Action.ActionName.PAGE_SAVED;
                            }
                            // wasUserAction doubles as the showToast switch, so programmatic adds
                            // still broadcast the action but stay silent on screen.
                            handleBookmarkSuccess(edition, page, true, isBookmark, actionName, wasUserAction);

                            if (completionListener != null) {
                                completionListener.deliverContent(page);
                            }
                        } catch (Throwable ex){
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                        }
                    }

                    @Override
                    public void failed(ContentException ex) {
                        // Undoes the optimistic flag change made before the content step, so the
                        // page object again matches what was actually stored.
                        try{
                            if (isBookmark){
                                page.setIsBookmarked(false);
                            } else {
                                page.setIsDownloaded(false);
                            }
                            // The error is reported here and again inside handleBookmarkFailure,
                            // which wraps it a second time.
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                            handleBookmarkFailure(page, true, isBookmark, ex);
                            if (completionListener != null) {
                                completionListener.failed(ex);
                            }
                        } catch (Throwable ex1){
                            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG, ex1);
                            ReaderManager.reportError(e);
                            handleBookmarkFailure(page, true, isBookmark, e);
                        }
                    }};


                // The flag is set before the content is moved, so whatever moveContent or
                // updatePage persists already carries the new flag.
                if (isBookmark){
                    page.setIsBookmarked(true);
                    // If the page is already downloaded, or the whole edition is, the content
                    // already lives in its kept location. The current directory is reused instead
                    // of the path manager's one. Example: a saved page that is now bookmarked
                    // keeps its saved directory.
                    if (page.isDownloaded() || (edition != null && edition.isDownloaded())){
                        //Maintain directory
                        contentDir = page.getContentDir();
                    }
                } else {
                    // Same rule for saving a page: an existing bookmark or a downloaded edition
                    // keeps the content where it is.
                    page.setIsDownloaded(true);
                    if (page.isBookmarked() || (edition != null && edition.isDownloaded())){
                        //Maintain directory
                        contentDir = page.getContentDir();
                    }
                }

                // Pages whose content is already loaded are only moved. Otherwise the content is
                // fetched, attached to the page, and the page is updated before completion.
                if (page.hasContent()) {
                    mContentManager.moveContent(page, contentDir, contentListener);
                } else {
                    // Either failure of the fetch or of the update goes to contentListener.failed,
                    // which rolls back the flag.
                    mContentManager.getPageContent(page, new IContentManager.IContentListener<SimpleContent<?>>() {
                        @Override
                        public void deliverContent(SimpleContent<?> content) {
                            // The content is attached before updatePage so that the stored page
                            // includes it.
                            page.addContent(content);
                            mContentManager.updatePage(page, new IContentManager.IContentListener<BaseReaderPage>() {
                                @Override
                                public void deliverContent(BaseReaderPage content) {
                                    contentListener.deliverContent(page);
                                }

                                @Override
                                public void failed(ContentException ex) {
                                    contentListener.failed(ex);
                                }
                            });
                        }

                        @Override
                        public void failed(ContentException ex) {
                            contentListener.failed(ex);
                        }
                    });
                }
            }
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }

    }

    /**
     * Page-number entry point for removal; it defers to the page-object removeBookmark once the
     * edition loads, with wasUserAction true.
     */
    @Override
    public void removeBookmark(final int pageId, final String editionGuid, final boolean isBookmark, final IContentManager.IContentListener<BaseReaderPage> completionListener){
        try{
            if (pageId > 0 && !TextUtils.isEmpty(editionGuid)) {
                mContentManager.getEdition(editionGuid, new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection content) {
                        try{
                            PageGroups pageGroups = content.getPageGroups();
                            if (pageGroups != null && !pageGroups.isEmpty()) {
                                BaseReaderPage page = pageGroups.getPageByPnum(pageId);
                                if (page != null) {
                                    removeBookmark(page, content, isBookmark, completionListener);
                                }
                            }
                        } catch (Throwable ex){
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                        }
                    }

                    @Override
                    public void failed(ContentException ex) {
                        // Unlike the add entry points, an edition lookup failure here shows the
                        // "remove failed" message; completionListener is still not called.
                        handleBookmarkFailure(null, false, isBookmark, ex);
                    }});
            }
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Guid-based removal, otherwise the same as the page-number variant.
     */
    @Override
    public void removeBookmark(final String pageGuid, final String editionGuid, final boolean isBookmark, final IContentManager.IContentListener<BaseReaderPage> completionListener){
        try{
            if (!TextUtils.isEmpty(pageGuid) && !TextUtils.isEmpty(editionGuid)) {
                mContentManager.getEdition(editionGuid, new IContentManager.IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection content) {
                        try{
                            PageGroups pageGroups = content.getPageGroups();
                            if (pageGroups != null && !pageGroups.isEmpty()) {
                                BaseReaderPage page = pageGroups.getPageById(pageGuid);
                                if (page != null) {
                                    removeBookmark(page, content, isBookmark, completionListener);
                                }
                            }
                        } catch (Throwable ex){
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                        }
                    }

                    @Override
                    public void failed(ContentException ex) {
                        handleBookmarkFailure(null, false, isBookmark, ex);
                    }});
            }
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Convenience overload that treats the removal as a user action, so a toast is shown.
     */
    @Override
    public void removeBookmark(BaseReaderPage content, PageCollection edition, boolean isBookmark, IContentManager.IContentListener<BaseReaderPage> completionListener) {
        removeBookmark(content, edition, isBookmark, true, completionListener);
    }

    /**
     * Mirror image of addBookmark: clears the chosen flag, relocates or refetches the content,
     * then reports success or restores the flag. A null page or an empty content path returns with
     * no callback, which also stalls removeBookmarks.
     */
    @Override
    public void removeBookmark(final BaseReaderPage page, PageCollection edition, final boolean isBookmark, final boolean wasUserAction, final IContentManager.IContentListener<BaseReaderPage> completionListener) {
        try{
            // The directory from the path manager is used unless the page or edition still needs
            // the current one, as decided below.
            String contentDir = mPathManager.getUpdatedPathForContent(page);
            if (!TextUtils.isEmpty(contentDir) && page instanceof BaseReaderPage){
                final IContentManager.IContentListener<IContent> contentListener = new IContentManager.IContentListener<IContent>() {
                    @Override
                    public void deliverContent(IContent content) {
                        try{
                            Action.ActionName actionName;
                            if (isBookmark){
                                actionName = Action.ActionName.BOOKMARK_REMOVED;
                            } else {
                                actionName = Action.ActionName.PAGE_DELETED;
                            }
                            // BOOKMARK_REMOVED or PAGE_DELETED is broadcast with a DEFAULT state
                            // parameter, the opposite of the ACTIVE state used when adding.
                            handleBookmarkSuccess(edition, page, false, isBookmark, actionName, wasUserAction);

                            if (completionListener != null) {
                                // The delivered content is cast to BaseReaderPage. On the fetch
                                // path it is the page itself; on the move path it is whatever
                                // moveContent passes to the listener.
                                completionListener.deliverContent((BaseReaderPage)content);
                            }
                        } catch (Throwable ex){
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                        }
                    }

                    @Override
                    public void failed(ContentException ex) {
                        try{
                            // Restores the flag cleared before the content step, so a failed
                            // removal leaves the page still flagged.
                            if (isBookmark){
                                page.setIsBookmarked(true);
                            } else {
                                page.setIsDownloaded(true);
                            }
                            handleBookmarkFailure(page, false, isBookmark, ex);
                            if (completionListener != null) {
                                completionListener.failed(ex);
                            }
                        } catch (Throwable ex1){
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex1));
                        }
                        // Runs after the try block as well, so the original failure is reported
                        // even when the listener calls above threw.
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                    }};


                // Clearing the flag before moving means the stored page no longer reports the flag
                // once the move completes.
                if (isBookmark){
                    page.setIsBookmarked(false);
                    // A page that stays downloaded, or belongs to a downloaded edition, keeps its
                    // current directory when only its bookmark is removed. A page that loses its
                    // last flag gets the path manager's directory.
                    if (page.isDownloaded() || (edition != null && edition.isDownloaded())){
                        //Maintain directory
                        contentDir = page.getContentDir();
                    }
                } else {
                    page.setIsDownloaded(false);
                    if (page.isBookmarked() || (edition != null && edition.isDownloaded())){
                        //Maintain directory
                        contentDir = page.getContentDir();
                    }
                }

                // Content is moved when present, and otherwise fetched and stored first, so a
                // callback fires in both cases.
                if (page.hasContent()) {
                    mContentManager.moveContent(page, contentDir, contentListener);
                } else {
                    mContentManager.getPageContent(page, new IContentManager.IContentListener<SimpleContent<?>>() {
                        @Override
                        public void deliverContent(SimpleContent<?> content) {
                            page.addContent(content);
                            mContentManager.updatePage(page, new IContentManager.IContentListener<BaseReaderPage>() {
                                @Override
                                public void deliverContent(BaseReaderPage content) {
                                    contentListener.deliverContent(page);
                                }

                                @Override
                                public void failed(ContentException ex) {
                                    contentListener.failed(ex);
                                }
                            });
                        }

                        @Override
                        public void failed(ContentException ex) {
                            contentListener.failed(ex);
                        }
                    });
                }
            }
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Removes a list of pages one at a time. Each removal starts only after the previous one
     * reports success, and the original list is delivered once all are done. The first failure
     * stops the chain and is forwarded to completionListener.
     */
    @Override
    public void removeBookmarks(List<BaseReaderPage> selected, final PageCollection edition, final boolean isBookmark, final IContentManager.IContentListListener<List<BaseReaderPage>> completionListener) {
        try{
            // A null list does nothing. An empty list makes the first pop throw; the outer catch
            // reports it and completionListener is not called.
            if (selected != null){
                final IContentManager.IContentListener<BaseReaderPage> completionListenerIn = new IContentManager.IContentListener<BaseReaderPage>() {
                    @Override
                    public void deliverContent(BaseReaderPage receipt) {
                        try{
                            // The listener passes itself back in, so each successful removal pulls
                            // the next page from the shared stack.
                            if (mRemovalStack.size() > 0){
                                removeBookmark(mRemovalStack.pop(), edition, isBookmark, this);
                            } else if (completionListener != null) {
                                // The caller gets back the list it passed in, not the pages
                                // returned by each removal.
                                completionListener.deliverContent(selected);
                            }
                        } catch (Throwable ex){ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                    }
                }
                    @Override
                    public void failed(ContentException ex) {
                        try{
                            completionListener.failed(ex);
                        } catch (Throwable ex1){ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex1));}
                    }
                };

                // Stack pops from the end, so pages are removed last to first. Example: [A, B, C]
                // is processed as C, then B, then A.
                mRemovalStack = new Stack<>();
                mRemovalStack.addAll(selected);
                // Every removal goes through the user-action overload, so one toast is shown per
                // page.
                removeBookmark(mRemovalStack.pop(), edition, isBookmark, completionListenerIn);
            }
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Uses bookmarked pages of every page type as the first query. Popup and template bookmarks
     * are then merged in by getOtherBookmarks and getTemplateBookmarks.
     */
    @Override
    public void getAllBookmarks(final IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener){
        ContentOptions options = new ContentOptions();
        options.bookmarked = true;
        // A null page type is set so the first query does not limit results by type.
        options.pageType = null;
        getAllBookmarks(options, contentListener);
    }

    /**
     * First of three chained queries. Its result, or null if it fails, is handed to
     * getOtherBookmarks, which adds popup bookmarks and then template bookmarks before the
     * caller's listener runs.
     */
    @Override
    public void getAllBookmarks(ContentOptions options, final IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener){
        try{
            IContentManager.IContentListListener<List<? extends BaseReaderPage>> bookmarksDbListener = new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                @Override
                public void deliverContent(List<? extends BaseReaderPage> content) {
                    try{
                        getOtherBookmarks(content, contentListener);
                    } catch (Throwable ex){
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                    }
                }

                @Override
                public void failed(ContentException ex) {
                    try{
                        // A failed first query does not stop the chain; the later queries start
                        // from no pages.
                        getOtherBookmarks(null, contentListener);
                    } catch (Throwable ex1){
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex1));
                    }
                }};

            // An empty edition guid is passed, so the query is not tied to one edition's guid.
            mContentManager.getPageListFromDb("", options, bookmarksDbListener);
        } catch (Throwable ex){
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG, ex);
            ReaderManager.reportError(e);
            if (contentListener != null) {
                // Only errors thrown while starting the query reach the caller as a failure;
                // errors inside the callbacks are just reported.
                contentListener.failed(e);
            }
        }
    }

    /**
     * Second step of getAllBookmarks: fetches bookmarked popup pages, adds those not already
     * present by id, and passes the result on to getTemplateBookmarks.
     */
    protected void getOtherBookmarks(final List<? extends BaseReaderPage> content, final IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener){
        try{
            IContentManager.IContentListListener<List<? extends BaseReaderPage>> bookmarksDbListener = new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                @Override
                public void deliverContent(List<? extends BaseReaderPage> popupPages) {
                    try{
                        // Starts empty so that a null or empty first result still produces a list
                        // that popup pages can be appended to.
                        List<BaseReaderPage> combined = new ArrayList<>();
                        if (content != null && !content.isEmpty()) {
                            // The first query's list object is reused and appended to, not copied.
                            combined = (List<BaseReaderPage>) content;
                        }

                        if (popupPages != null && !popupPages.isEmpty()) {
                            for (BaseReaderPage newPage : popupPages) {
                                boolean found = false;
                                for (BaseReaderPage page : combined) {
                                    // Ids are compared through String.valueOf, so two null ids
                                    // match each other as the text "null". Null pages on either
                                    // side never count as a match.
                                    if (page != null && newPage != null && String.valueOf(page.getId()).equals(String.valueOf(newPage.getId()))) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    combined.add(newPage);
                                }
                            }
                        }
                        // The merged list moves on to the template step; the caller's listener is
                        // only called from there.
                        getTemplateBookmarks(combined, contentListener);
                    } catch (Throwable ex){
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                    }
                }

                @Override
                public void failed(ContentException ex) {
                    try{
                        // On failure the template step starts from the pages gathered so far.
                        getTemplateBookmarks(content, contentListener);
                    } catch (Throwable ex1){
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex1));
                    }
                }};

            ContentOptions options = new ContentOptions();
            options.bookmarked = true;
            // Restricts this query to bookmarked pages whose page type is "popup".
            options.pageType = "popup";
            mContentManager.getPageListFromDb("", options, bookmarksDbListener);
        } catch (Throwable ex){
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG, ex);
            ReaderManager.reportError(e);
            if (contentListener != null) {
                contentListener.failed(e);
            }
        }
    }

    /**
     * Last step of getAllBookmarks: merges bookmarked template pages into the list by id and
     * delivers the result to the caller's listener.
     */
    protected void getTemplateBookmarks(final List<? extends BaseReaderPage> content, final IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener){
        try{
            IContentManager.IContentListListener<List<? extends BaseReaderPage>> bookmarksDbListener = new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                @Override
                public void deliverContent(List<? extends BaseReaderPage> templatePages) {
                    try{
                        List<BaseReaderPage> combined = new ArrayList<>();
                        if (content != null && !content.isEmpty()) {
                            // As in the popup step, a non-empty incoming list is extended in place
                            // and returned.
                            combined = (List<BaseReaderPage>) content;
                        }

                        if (templatePages != null && !templatePages.isEmpty()) {
                            for (BaseReaderPage newPage : templatePages) {
                                boolean found = false;
                                for (BaseReaderPage page : combined) {
                                    if (page != null && newPage != null && String.valueOf(page.getId()).equals(String.valueOf(newPage.getId()))) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    combined.add(newPage);
                                }
                            }
                        }
                        // The caller always gets a list here, possibly empty, when the template
                        // query succeeds.
                        if (contentListener != null) {
                            contentListener.deliverContent(combined);
                        }
                    } catch (Throwable ex){
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                    }
                }

                @Override
                public void failed(ContentException ex) {
                    try{
                        if (contentListener != null) {
                            // When the template query fails, the pages gathered so far are still
                            // delivered, even if that list is empty. Failure is reported only when
                            // nothing was gathered at all (a null list).
                            if (content != null) {
                                contentListener.deliverContent((List<BaseReaderPage>) content);
                            } else {
                                contentListener.failed(ex);
                            }
                        }
                    } catch (Throwable ex1){
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex1));
                    }
                }};

            ContentOptions options = new ContentOptions();
            options.bookmarked = true;
            // Restricts this query to bookmarked pages whose page type is "template".
            options.pageType = "template";
            mContentManager.getPageListFromDb("", options, bookmarksDbListener);
        } catch (Throwable ex){
            ContentException e = new ContentException(ContentException.Reason.EXCEPTION, TAG, ex);
            ReaderManager.reportError(e);
            if (contentListener != null) {
                contentListener.failed(e);
            }
        }
    }

    /**
     * A null edition turns into a null edition guid, which is passed straight to the database
     * query.
     */
    @Override
    public void getBookmarksForEdition(final PageCollection edition, final IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener){
        try{
            String editionGuid = null;
            if (edition != null){
                editionGuid = edition.getEditionGuid();
            }

            getBookmarksForEditionGuid(editionGuid, contentListener);
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * A single query with no page-type filter; unlike getAllBookmarks, popup and template pages
     * are not merged separately.
     */
    @Override
    public void getBookmarksForEditionGuid(final String editionGuid, final IContentManager.IContentListListener<List<? extends BaseReaderPage>> contentListener){
        try{
            ContentOptions options = new ContentOptions();
            options.bookmarked = true;
            options.pageType = null;

            // The caller's listener is handed directly to the content manager, so results and
            // failures arrive unchanged.
            mContentManager.getPageListFromDb(editionGuid, options, contentListener);
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Live variant for all editions: passes a null edition down to the guid-based query.
     */
    @Override
    public LiveData<List<BaseReaderPage>> getLiveBookmarks(){
        return getLiveBookmarksForEdition(null);
    }

    @Override
    public LiveData<List<BaseReaderPage>> getLiveBookmarksForEdition(final PageCollection edition){

        String editionGuid = null;
        if (edition != null){
            editionGuid = edition.getEditionGuid();
        }

        return getLiveBookmarksForEditionGuid(editionGuid);
    }

    /**
     * No page type is set here, so the query uses whatever page type ContentOptions starts with.
     * No try block wraps this chain, so an exception reaches the caller.
     */
    @Override
    public LiveData<List<BaseReaderPage>> getLiveBookmarksForEditionGuid(final String editionGuid){
        ContentOptions options = new ContentOptions();
        options.bookmarked = true;

        return mContentManager.getLivePageListFromDb(editionGuid, options);
    }

    /**
     * Opens a bookmark in the reader. A "normal" page loads the reader at its page number and
     * closes the calling activity. Any other page type is opened by broadcasting an OPEN_POPUP
     * action. Nothing happens when the bookmark or edition is null.
     */
    @Override
    public void openBookmarkedPage(final AppCompatActivity activity, AppCompatActivity readerContainer, BaseReaderPage bookmark, PageCollection edition, final ReaderLoadListener listener) {
        if (bookmark != null && edition != null){
            try{
                String pageType = bookmark.getPageType();
                ContentOptions options = new ContentOptions();
                options.pageType = pageType;
                // A null page type throws here; the catch below reports it.
                if (pageType.equals("normal")){
                    options.pageNum = bookmark.getPageNum();
                    ReaderManagerInstance.getInstance().loadReader(activity, readerContainer, (ReaderEdition)edition, options, listener);
                    // The activity is finished right after loadReader is called, without waiting
                    // for the load listener.
                    activity.finish();
                } else {
                    // Non-normal pages are opened by id rather than by page number.
                    options.pageId = bookmark.getId();

                    Action action = new Action(Action.ActionName.OPEN_POPUP, TAG);
                    // The popup action is only sent when the bookmark has a non-empty id;
                    // otherwise nothing visible happens.
                    if (!TextUtils.isEmpty(options.pageId)){
                        action.addParam(Action.ActionParam.POPUP_ID, options.pageId);
                        action.addParam(Action.ActionParam.EDITION_GUID, bookmark.getEditionGuid());
                        mReaderManager.getActionManager().notify(action);
                    }
                }
            } catch (Throwable ex){
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
            }
        }
    }

    /**
     * Shortcut that unpacks the bookmark's id, edition guid and type; a null bookmark throws and
     * is reported.
     */
    @Override
    public void openBookmarkedPage(final AppCompatActivity activity, BaseReaderPage bookmark) {
        try{
            openBookmarkedPage(activity, bookmark.getId(), bookmark.getEditionGuid(), bookmark.getPageType());
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Needs a non-empty page type, page id and edition guid, and otherwise does nothing. The page
     * type is only checked for emptiness and does not change the flow.
     */
    @Override
    public void openBookmarkedPage(final AppCompatActivity activity, String pageId, String editionGuid, String pageType) {
        try{
            if (!TextUtils.isEmpty(pageType) && !TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(editionGuid)) {
                // The reader is given a one-element list containing just the bookmarked page's id.
                ArrayList<String> newTemplates = new ArrayList<>(1);
                newTemplates.add(pageId);

                ContentOptions options = new ContentOptions();

                // With a single reader instance, no new reader is started. The edition guid goes
                // back to the caller as an OK result under "arg_edition_id", and this activity
                // finishes.
                if (ReaderManagerInstance.getInstance().getUseSingleReaderInstance()){
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("arg_edition_id", editionGuid);
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                    activity.finish();
                } else{
                    // Otherwise a reader is started for the page with default options. The load
                    // callbacks only log.
                    ReaderManagerInstance.getInstance().loadReader(activity, newTemplates, options, new ReaderLoadListener() {
                        @Override
                        public void loaded() {
                            Log.d(TAG, "loaded: NOT SINGLE INSTANCE");
                        }

                        @Override
                        public void failed(ContentException ex) {
                            Log.d(TAG, "failed: NOT SINGLE INSTANCE");
                        }
                    });
                }
            }
        } catch (Throwable ex){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
        }
    }

    /**
     * Builds the toast text for a bookmark or save result. Saved-page messages come only from
     * string resources. Bookmark messages prefer the runtime translations and fall back to
     * resources. An exception leaves the message at whatever it was last set to, possibly empty.
     */
    protected String getBookmarkMessage(boolean success, boolean adding, boolean isBookmark){
        String message = "";
        try{
            // isBookmark false means the downloaded flag, so the save/delete page strings are
            // used.
            if (!isBookmark){
                if (success) {
                    if (adding) {
                        message = mApplication.getString(R.string.bookmarksManager_savePage);
                    } else {
                        message = mApplication.getString(R.string.bookmarksManager_deletePage);
                    }
                } else {
                    if (adding) {
                        message = mApplication.getString(R.string.bookmarksManager_savePageFailed);
                    } else {
                        message = mApplication.getString(R.string.bookmarksManager_deletePageFailed);
                    }
                }
            } else {
                if (success) {
                    if (adding) {
                        message = mApplication.getString(R.string.bookmarksManager_addedBookmark);
                    } else {
                        message = mApplication.getString(R.string.bookmarksManager_removedBookmark);
                    }
                } else {
                    if (adding) {
                        message = mApplication.getString(R.string.bookmarksManager_addBookmarkFailed);
                    } else {
                        message = mApplication.getString(R.string.bookmarksManager_removeBookmarkFailed);
                    }
                }

                // Whenever a translations instance exists, its text replaces the resource string
                // picked above. Example: a successful add uses bookmarkAdded, even if that value
                // is empty.
                if (success) {
                    if (PSLanguageTranslations.getInstance() != null) {
                        if (adding) {
                            message = PSLanguageTranslations.getInstance().bookmarkAdded;
                        } else {
                            message = PSLanguageTranslations.getInstance().bookmarkRemoved;
                        }
                    }
                } else {
                    if (adding) {
                        if (PSLanguageTranslations.getInstance() != null) {
                            message = PSLanguageTranslations.getInstance().failedToAddBookmark;
                        }
                    } else {
                        if (PSLanguageTranslations.getInstance() != null) {
                            message = PSLanguageTranslations.getInstance().failedToRemoveBookmark;
                        }
                    }
                }

                // An empty translation is replaced again by the resource string, so a missing
                // translation never produces an empty toast.
                if (TextUtils.isEmpty(message)) {
                    if (success) {
                        if (adding) {
                            message = mApplication.getString(R.string.bookmarksManager_addedBookmark);
                        } else {
                            message = mApplication.getString(R.string.bookmarksManager_removedBookmark);
                        }
                    } else {
                        if (adding) {
                            message = mApplication.getString(R.string.bookmarksManager_addBookmarkFailed);
                        } else {
                            message = mApplication.getString(R.string.bookmarksManager_removeBookmarkFailed);
                        }
                    }
                }
            }
        } catch (Throwable ex){
            // Failures here only print a stack trace and are not reported through ReaderManager.
            ex.printStackTrace();
        }
        return message;
    }

    /**
     * Builds the action broadcast after a successful add or remove. Its STATE is ACTIVE when
     * adding and DEFAULT when removing, and it carries the page's edition guid, the page guid and
     * the page object.
     */
    protected Action buildBookmarkAction(final PageCollection edition, final BaseReaderPage page, final boolean isAdding, final Action.ActionName actionName){
        Action action = new Action(actionName, TAG);
        if (isAdding){
            action.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.ACTIVE);
        } else{
            action.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.DEFAULT);
        }
        // The edition guid is taken from the page, not from the edition argument.
        action.addParam(Action.ActionParam.EDITION_GUID, page.getEditionGuid());
        // Default parameters are added after the edition guid and before the page guid and page
        // object.
        mReaderManager.getActionManager().addDefaultParams(action);
        action.addParam(Action.ActionParam.PAGE_GUID, page.getId());
        action.addParam(Action.ActionParam.PAGE, page);
        return action;
    }

    /**
     * Convenience overload that always shows a toast.
     */
    protected void handleBookmarkSuccess(PageCollection edition, final BaseReaderPage page, final boolean isAdding, final boolean isBookmark, final Action.ActionName actionName){
        handleBookmarkSuccess(edition, page, isAdding, isBookmark, actionName, true);
    }

    /**
     * Shows the result toast if requested, then always broadcasts the action built by
     * buildBookmarkAction through the action manager.
     */
    protected void handleBookmarkSuccess(PageCollection edition, final BaseReaderPage page, final boolean isAdding, final boolean isBookmark, final Action.ActionName actionName, boolean showToast){
        try{
            if (showToast) {
                PSUtils.displayToast(mApplication, getBookmarkMessage(true, isAdding, isBookmark));
            }
            // isAdding drives both the toast wording and the ACTIVE or DEFAULT state, so the two
            // always agree.
            Action action = buildBookmarkAction(edition, page, isAdding, actionName);
            mReaderManager.getActionManager().notify(action);
        } catch (Throwable ex){ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));}
    }

    /**
     * Convenience overload that always shows a toast.
     */
    protected void handleBookmarkFailure(final BaseReaderPage page, final boolean isAdding, final boolean isBookmark, Throwable ex){
        handleBookmarkFailure(page, isAdding, isBookmark, ex, true);
    }

    /**
     * Shows the failure toast if requested and reports the error. page is accepted but not read,
     * so callers may pass null.
     */
    protected void handleBookmarkFailure(final BaseReaderPage page, final boolean isAdding, final boolean isBookmark, Throwable ex, boolean showToast){
        try{
            if (showToast) {
                PSUtils.displayToast(mApplication, getBookmarkMessage(false, isAdding, isBookmark));
            }
            // The cause is wrapped and also stored as the internal exception, so it stays
            // available on the reported ContentException.
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG, ex);
            exception.setInternalException(ex);
            ReaderManager.reportError(exception);
        } catch (Throwable ex1){ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, ex1));}
    }
}
