/*
 * Loads a page group for a reader fragment and turns the outcome into UI state: a delayed progress
 * bar, an error card, or a callback to the host. loadContent(listener) first checks the unique id,
 * then moves to the page-processing thread. There it either uses the held mContent or fetches a
 * page from the database by mContentId with loadPage and getPage. It then requests each side's
 * page content through getPageContent, which merges each result into mContent. onPageContentLoaded
 * hides the progress bar and calls loadCompleted, which logs a page view that doOnPostResume
 * deferred. Every failure ends in the onPageLoadFailed overloads, which share mContent, mUIHandler
 * and mPageCallback with the rest of the class.
 */
package com.sollario.reader_sdk.fragment.page;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.components.DownloadErrorHolder;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager.IContentListener;
import com.sollario.reader_sdk.component.listener.PageCallback;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.component.viewholders.ErrorCardVH;
import com.sollario.reader_sdk.fragment.ActionContentFragment;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * A base fragment to be extended for showing either single and double page
 * articles
 *
 */
public abstract class PageFragment extends ActionContentFragment<PageGroup> {

    /** Log tag */
    private static final String TAG = "PS_PageFragment";

    /**
     * Lets the host report which unique id is current; checkValidUniqueId compares it
     * case-insensitively with getUniqueId() and blocks loading when the two differ.
     */
    public interface Listener_UniqueIdChecker {
        String getCurrentUniqueId();
    }

    /**
     * Filled from the "arg_edition_id" argument in setupArguments.
     */
    protected String mEditionGuid;
    /**
     * Filled from "arg_last_modified" in setupArguments; Bundle.getLong gives 0 when the key is
     * absent.
     */
    protected long mLastModified;

    /**
     * Told of each load result through onPageLoaded or onPageLoadFailed; every use checks it for
     * null, and onDestroy clears it.
     */
    public PageCallback mPageCallback;
    /**
     * Optional; when null, checkValidUniqueId always allows loading.
     */
    public Listener_UniqueIdChecker mUniqueIdChecker;
    /**
     * Built in setupViews only when R.id.error_container is found in the layout; showErrorCard
     * fills its title, description and icon.
     */
    protected ErrorCardVH mErrorCardVH;
    /**
     * Also the tap target for the whole error card; its visibility is what showErrorCard and
     * hideErrorCard toggle.
     */
    protected FrameLayout mErrorContainer;

    /**
     * Progress bar shown while content loads in the background
     */
    protected ProgressBar mProgressBar;

    /**
     * This class never assigns it; onDestroyView removes it from mHandler and onDestroy clears it.
     */
    protected Runnable mPageRunnable;

    /**
     * Handle to the task submitted in loadContent(listener); onDestroyView cancels it with
     * interruption, and loadCompleted and onDestroy drop it.
     */
    protected Future<?> mPageProcessFuture;

    /**
     * One shared instance, so hideProgressBar can remove a still-pending delayed show by identity;
     * errors here only go to ReaderManager.reportError, never to the error card.
     */
    protected Runnable mProgressVisibleRunner = () -> {
        try {
            if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    };

    /**
     * Set by doOnPostResume when a page view cannot be logged yet; loadCompleted consumes it once
     * and resets it so the view is logged a single time.
     */
    protected boolean mPostLoadPageView = false;

    @Override
    public abstract void loadContent();

    public abstract void loadPageContent(File page);

    public abstract View getContentView();

    /**
     * Joins an edition location and a relative page path into a plain file-system path, with the
     * URI scheme removed.
     */
    public String getFullPath(final String mEditionPath, final String path) {
        // Resolve the path relative to the base path
        Uri editionUri = Uri.parse(mEditionPath);
        Uri contentUri = Uri.withAppendedPath(editionUri, path);
        return contentUri.getPath();
    }

    /**
     * Loads the page content on the page processing thread
     */
    protected void loadContent(IContentListener<PageGroup> contentListener) {
        // Any throwable in this body, including a rejected task submission, is caught at the end
        // and reported through onPageLoadFailed with the EXCEPTION reason.
        try {
            // Scheduled before any work so the bar appears only if loading is still running after
            // the delay used by showProgressBar.
            showProgressBar();
            // Runs on the caller's thread, before anything is queued, so a page that is no longer
            // current never reaches the page-processing thread.
            boolean canProceed = checkValidUniqueId();
            if (canProceed) {
                // On the page-processing thread exactly one branch runs: reuse the held group,
                // fetch one by mContentId, or fail because neither is set.
                mPageProcessFuture = PSThreadManager.getInstance().submitPageProcessTask(() -> {
                    if (mContent != null) {
                        loadPageContent((PageGroup) mContent, contentListener);
                    } else if (!TextUtils.isEmpty(mContentId)) {
                        // The fetched group is stored in mContent before its content is loaded,
                        // because the retry in loadPageContent and createPageViewedAction read
                        // mContent, not the listener argument.
                        loadPage(mContentId, new IContentListener<PageGroup>() {
                            @Override
                            public void deliverContent(PageGroup pageGroup) {
                                try {
                                    if (pageGroup != null) {
                                        mContent = pageGroup;
                                        loadPageContent(mContent, contentListener);
                                    } else {
                                        // A null group from the database is treated as invalid
                                        // pages rather than passed on to contentListener.
                                        ContentException exception = new ContentException(ContentException.Reason.INVALID_PAGES, PageFragment.TAG);
                                        exception.setInternalException(new Exception("Failed to deliver content"));
                                        onPageLoadFailed(exception);
                                    }
                                } catch (Throwable e) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, PageFragment.TAG, e));
                                }
                            }

                            @Override
                            public void failed(ContentException contentException) {
                                try {
                                    onPageLoadFailed(contentException);
                                } catch (Throwable e) {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, PageFragment.TAG, e));
                                }
                            }
                        });
                    } else {
                        // Neither a held group nor a content id is available, so there is nothing
                        // to load.
                        ContentException exception = new ContentException(ContentException.Reason.INVALID_PAGES, PageFragment.TAG);
                        exception.setInternalException(new Exception("Content ID is null or empty"));
                        onPageLoadFailed(exception);
                    }
                });
            } else {
                // The host reported a different current unique id; the message records the check
                // result, which on this path is always false.
                ContentException exception = new ContentException(ContentException.Reason.INVALID_PAGES, PageFragment.TAG);
                exception.setInternalException(new Exception("canProceed:" + canProceed));
                onPageLoadFailed(exception);
            }
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The page type used when requesting page content
     */
    protected String getPageTypeDef() {
        // Page type passed to the content manager by getPage and getPageContent(page); subclasses
        // can override it to request a different type.
        return mPageType;
    }

    /**
     * Get the page content for a page
     */
    public void getPageContent(final BaseReaderPage page, final IContentListener<BaseReaderPage> contentListener) {
        // A page that already has content is delivered at once on the calling thread; otherwise
        // the content manager is asked for it, and the reply is merged into mContent before the
        // page is delivered.
        try {
            if (page != null) {
                if (page.getPageContent() == null) {
                    // Raw IContentListener type because the content manager is given a listener
                    // typed for SimpleContent while the caller expects pages.
                    IContentListener pageContentListener = new IContentListener<SimpleContent<?>>() {
                        @Override
                        public void deliverContent(SimpleContent<?> content) {
                            try {
                                // If either the content or the held group is null, the caller's
                                // listener is not called; the failure goes to onPageLoadFailed
                                // with reason UNKNOWN instead.
                                if (content != null && mContent != null) {
                                    // Content that arrives without an id takes the id of the held
                                    // group, so addContent receives an identified item.
                                    if (TextUtils.isEmpty(content.getId())) {
                                        content.setId(mContent.getId());
                                    }

                                    // Merged into the held group rather than set on page directly;
                                    // contentListener is then handed the same page object.
                                    mContent.addContent(content);

                                    if (contentListener != null) {
                                        contentListener.deliverContent(page);
                                    }
                                } else {
                                    onPageLoadFailed(new ContentException(ContentException.Reason.UNKNOWN, PageFragment.TAG));
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, PageFragment.TAG, e));
                            }
                        }

                        @Override
                        public void failed(ContentException contentException) {
                            try {
                                if (contentListener != null) {
                                    contentListener.failed(contentException);
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, PageFragment.TAG, e));
                            }
                        }
                    };

                    // Asynchronous; either deliverContent or failed above runs later with the
                    // result.
                    ReaderManagerInstance.getInstance().getContentManager().getPageContent(page, getPageTypeDef(), pageContentListener);
                } else {
                    // Content is already present, so no request is made and delivery happens
                    // synchronously.
                    if (contentListener != null) {
                        contentListener.deliverContent(page);
                    }
                }
            } else {
                // The message says page content, but this branch is reached when page itself is
                // null.
                ContentException contentException = new ContentException(ContentException.Reason.INVALID_PAGES, PageFragment.TAG);
                contentException.setInternalException(new Exception("getPageContent: page content is null"));
                onPageLoadFailed(contentException);
            }
        } catch (Exception e) {
            // e is typed Exception, so this picks the Throwable overload, which wraps it as
            // EXCEPTION and reports it before showing the failure.
            onPageLoadFailed(e);
        }
    }

    /**
     * Get the page content for a pageGroup
     */
    public void getPageContent(final PageGroup pageGroup, final IContentListener<PageGroup> contentListener) {
        try {
            // Left and right pages are requested independently. The first side's callback that
            // finds hasContent() holding delivers the whole group, and the listener gets it only
            // once. A group with neither side present calls neither deliverContent nor failed.
            final AtomicBoolean delivered = new AtomicBoolean(false);
            // Requests for both sides start from the same caller; each side may complete on
            // whatever thread the content manager uses, hence the shared atomic flag.
            if (pageGroup.hasLeft()) {
                getPageContent(pageGroup.getLeft(), new IContentListener<BaseReaderPage>() {
                    @Override
                    public void deliverContent(BaseReaderPage content) {
                        try {
                            if (pageGroup.hasContent() && delivered.compareAndSet(false, true)) {
                                contentListener.deliverContent(pageGroup);
                            }
                        } catch (Throwable e) {
                            // Exceptions thrown by the caller's listener are only printed here,
                            // not routed to onPageLoadFailed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(ContentException contentException) {
                        // Failures are not de-duplicated: each failing side calls failed, so a
                        // group with both sides failing reports twice.
                        contentListener.failed(contentException);
                    }
                });

            }
            if (pageGroup.hasRight()) {
                getPageContent(pageGroup.getRight(), new IContentListener<BaseReaderPage>() {
                    @Override
                    public void deliverContent(BaseReaderPage content) {
                        try {
                            if (pageGroup.hasContent() && delivered.compareAndSet(false, true)) {
                                contentListener.deliverContent(pageGroup);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(ContentException contentException) {
                        contentListener.failed(contentException);
                    }
                });
            }

        } catch (Throwable e) {
            onPageLoadFailed(e);
        }
    }

    /**
     * Retrieve the page(s) in the database and all embedded content
     */
    public void loadPageContent(final PageGroup content, IContentListener<PageGroup> contentListener) {
        // Success is passed straight to contentListener; only failures get extra handling, which
        // may retry the whole group.
        try {
            // A null group cannot be loaded, so the failure is raised here instead of being passed
            // to contentListener.
            if (content != null) {
                getPageContent((PageGroup) content, new IContentListener<PageGroup>() {
                    @Override
                    public void deliverContent(PageGroup content) {
                        try {
                            if (contentListener != null) {
                                contentListener.deliverContent(content);
                            }
                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, PageFragment.TAG, e));
                        }
                    }

                    @Override
                    public void failed(ContentException contentException) {
                        try {
                            // When a page request fails and either page URL has an lm query
                            // parameter, each present page has its last-modified stamp stripped
                            // from its URL, using the date derived from that page's
                            // getLastModified(), and the whole group is requested again. If a
                            // stripped URL still had an lm parameter, a further failure would
                            // retry again. Otherwise the original failure is reported.
                            if (mContent.getLeft() != null && PSUtils.hasLastModified(mContent.getLeft().getUrl()) ||
                                    mContent.getRight() != null && PSUtils.hasLastModified(mContent.getRight().getUrl())) {
                                // The retry reads and rewrites mContent, not the content
                                // parameter, so it relies on callers passing the held group;
                                // loadContent(listener) does this on both of its paths.
                                if (mContent.getLeft() != null) {
                                    String datStamp = PSUtils.convertTimeStampToDate(mContent.getLeft().getLastModified());
                                    mContent.getLeft().setUrl(PSUtils.stripLastModified(mContent.getLeft().getUrl(), datStamp));
                                }

                                if (mContent.getRight() != null) {
                                    String dateStamp = PSUtils.convertTimeStampToDate(mContent.getRight().getLastModified());
                                    mContent.getRight().setUrl(PSUtils.stripLastModified(mContent.getRight().getUrl(), dateStamp));
                                }

                                // Re-enters this method from inside the failure callback, so a
                                // second failure runs the same check again against the
                                // now-stripped URLs.
                                loadPageContent(mContent, contentListener);
                            } else {
                                onPageLoadFailed(contentException);
                            }
                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, PageFragment.TAG, e));
                        }
                    }
                });
            } else {
                // The message mentions the type, but this branch is reached only when content is
                // null.
                ContentException contentException = new ContentException(ContentException.Reason.INVALID_PAGES, PageFragment.TAG);
                contentException.setInternalException(new Exception("pageGroup is not a pagegroup"));
                onPageLoadFailed(contentException);
            }
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, PageFragment.TAG, e));
        }
    }

    /**
     * Call when the PageView has populated all items so we can send the page
     * and eventually show it to the user
     */
    @Override
    public void loadCompleted() {
        // Runs the base class completion first; onPageContentLoaded calls this after hiding the
        // progress bar.
        super.loadCompleted();

        //Clear reference to future
        mPageProcessFuture = null;

        // A page view deferred by doOnPostResume is logged only once content exists; the flag is
        // cleared first so a later completion does not log it again.
        if (mContent != null && mPostLoadPageView) {
            mPostLoadPageView = false;
            onPageViewed();
        }
    }

    /**
     * Order matters: the host callback runs first, then the progress bar is hidden, then
     * loadCompleted may log the deferred page view.
     */
    public void onPageContentLoaded(IContent content) {
        try {
            if (mPageCallback != null) {
                mPageCallback.onPageLoaded(content);
            }

            hideProgressBar();
            loadCompleted();
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    public void onPageLoadFailed(ContentException exception) {
        try {
            onPageLoadFailed(exception, true);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Central failure path; reportError false skips the error card and Crashlytics, which the
     * progress-bar helpers use for their own errors.
     */
    public void onPageLoadFailed(ContentException exception, boolean reportError) {
        try {
            Throwable exceptionToLog;
            // A null exception is replaced with UNKNOWN for display and logging, while reportError
            // and mPageCallback below still receive the original, possibly null, value.
            ContentException targetException = (exception != null) ? exception : new ContentException(ContentException.Reason.UNKNOWN, TAG);
            exceptionToLog = targetException;
            if (reportError) {
                showErrorCard(targetException);
                BaseError baseError = targetException.getError();
                // Crashlytics is used only when at least one FirebaseApp is initialised for this
                // context; the breadcrumb pairs the error name with the exception source.
                if (baseError != null && !FirebaseApp.getApps(getContext()).isEmpty())
                    FirebaseCrashlytics.getInstance().log(baseError.name() + " from " + targetException.getSource());
                // Prefers the wrapped cause, e.g. the "Content ID is null or empty" Exception, so
                // the recorded stack trace points at the real failure site.
                if (targetException.getInternalException() != null)
                    exceptionToLog = targetException.getInternalException();
                if (!FirebaseApp.getApps(getContext()).isEmpty())
                    FirebaseCrashlytics.getInstance().recordException(exceptionToLog);
            }
            // Runs whether or not reportError is true; after it the progress bar is hidden and the
            // host is told.
            reportError(exception);
            hideProgressBar();
            if (mPageCallback != null) {
                mPageCallback.onPageLoadFailed(exception);
            }
        } catch (Throwable e) {
            // Even if display or logging throws, the host still learns of the failure.
            if (mPageCallback != null) {
                mPageCallback.onPageLoadFailed(exception);
            }
        }
    }

    /**
     * Hook for subclasses; this class only prints the stack trace of a non-null exception.
     */
    protected void reportError(ContentException ex) {
        if (ex != null) {
            ex.printStackTrace();
        }
    }

    /**
     * Overload for arbitrary throwables: it wraps them as EXCEPTION, sends them to
     * ReaderManager.reportError, then takes the full path through the ContentException overload.
     */
    public void onPageLoadFailed(final Throwable e) {
        try {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ce);
            onPageLoadFailed(ce);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The null literal resolves to the more specific onPageLoadFailed(ContentException) overload,
     * which turns it into an UNKNOWN exception for the error card.
     */
    public void onPageLoadFailed() {
        try {
            onPageLoadFailed(null);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Notifies the action manager with a PAGE_VIEWED action, then adds a Crashlytics breadcrumb
     * naming the concrete fragment class and the group id.
     */
    public void onPageViewed() {
        try {
            ReaderManagerInstance.getInstance().getActionManager().notify(createPageViewedAction());

            // Crashlytics is touched only when a FirebaseApp exists, which keeps this working in
            // apps that do not initialise Firebase.
            if (!FirebaseApp.getApps(getContext()).isEmpty())
                FirebaseCrashlytics.getInstance().log(getClass().getSimpleName() + ".onPageViewed: " + mContent.getId());
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Create a PAGE_VIEWED action
     *
     * @return PAGE_VIEWED action
     */
    public Action createPageViewedAction() {
        // Default parameters and the whole page group are always added; publication and URI
        // parameters follow only when a publication guid is found.
        Action action = new Action(Action.ActionName.PAGE_VIEWED, TAG);

        ReaderManagerInstance.getInstance().getActionManager().addDefaultParams(action);

        //Add page we're viewing
        action.addParam(Action.ActionParam.PAGE, mContent);

        //Add publication guid and name
        try {
            if (ReaderManagerInstance.getInstance() != null) {
                // If reading the guid or the publication name throws, the catch below reports it
                // and the action is still returned without those parameters.
                String publicationGuid = mContent.getPage().getPubGuid();
                if (!TextUtils.isEmpty(publicationGuid)) {
                    action.addParam(Action.ActionParam.PUBLICATION_GUID, publicationGuid);
                    action.addParam(Action.ActionParam.PUBLICATION_NAME, ReaderManagerInstance.getInstance().getPublicationNameFromGuid(publicationGuid));

                    // URI is added only together with a non-empty publication guid; without a
                    // guid, no URI parameter is added.
                    if (mContent != null && mContent.getPage() != null) {
                        action.addParam(Action.ActionParam.URI, mContent.getPage().getUrl());
                    }

                }
            }
        } catch (Throwable e) {
            // Builds the exception without a cause and sets the cause afterwards, so the report
            // carries the original throwable.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }

        return action;
    }

    /**
     * Logs a page view once resumed, or defers it until loading completes
     */
    @Override
    protected void doOnPostResume(boolean resumed) {
        // resumed true with content logs the view now; every other case, including resumed false,
        // sets the flag so loadCompleted logs it later.
        super.doOnPostResume(resumed);
        if (resumed && mContent != null) {
            onPageViewed();
        } else {
            mPostLoadPageView = true;
        }
    }

    /**
     * Fetches a page from the database and delivers it as a PageGroup
     */
    public void getPage(final String contentId, final IContentListener<PageGroup> pageListener) {
        try {
            // Requires a usable fragment; otherwise the failure goes to onPageLoadFailed and
            // pageListener is never called.
            if (usable()) {
                ContentOptions options = new ContentOptions();
                options.pageId = contentId;
                options.pageType = getPageTypeDef();

                ReaderManagerInstance.getInstance().getContentManager().getPageFromDb(getUniqueId(), options, new IContentListener<BaseReaderPage>() {
                    @Override
                    public void deliverContent(BaseReaderPage singlePage) {
                        try {
                            if (singlePage != null) {
                                // A single page becomes a one-page group; the flag is false only
                                // for page number 1, e.g. page 1 gives false and page 5 gives
                                // true.
                                PageGroup pageGroup = new PageGroup(singlePage, singlePage.getPageNum() == 1 ? false : true);
                                if (pageListener != null) {
                                    pageListener.deliverContent(pageGroup);
                                }
                            } else {
                                if (pageListener != null) {
                                    // A null page from the database is reported to the listener as
                                    // INVALID_ARTICLES, not INVALID_PAGES.
                                    pageListener.failed(new ContentException(ContentException.Reason.INVALID_ARTICLES, TAG));
                                }
                            }
                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, PageFragment.TAG, e));
                        }
                    }

                    @Override
                    public void failed(ContentException contentException) {
                        try {
                            if (pageListener != null) {
                                pageListener.failed(contentException);
                            }
                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, PageFragment.TAG, e));
                        }
                    }
                });
            } else {
                ContentException contentException = new ContentException(ContentException.Reason.INVALID_PAGES, PageFragment.TAG);
                contentException.setInternalException(new Exception("Called getPage() when not usable()"));
                onPageLoadFailed(contentException);
            }
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected abstract String getUniqueId();

    /**
     * Binds the progress bar and error card views
     */
    @Override
    public void setupViews(View view) {
        // Binds views after the base class; a missing error container only skips the error card,
        // while the progress bar lookup still happens.
        super.setupViews(view);
        try {
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            mErrorContainer = (FrameLayout) view.findViewById(R.id.error_container);

            if (mErrorContainer != null) {
                // Taps on the card background go to onErrorCardTapped, which does nothing here
                // unless a subclass overrides it.
                mErrorContainer.setOnClickListener(this::onErrorCardTapped);

                View.OnClickListener refreshListener = PageFragment.this::onErrorCardRefreshed;
                View.OnClickListener dismissListener = PageFragment.this::onErrorCardDismissed;

                // Created through the overridable factory so subclasses can supply their own card
                // holder with the same refresh and dismiss handlers.
                mErrorCardVH = createErrorCardVH(mErrorContainer, refreshListener, dismissListener);
                mErrorCardVH.setupErrorCard();
            }

            // Schedules the delayed spinner, which loadContent schedules again when loading
            // starts.
            showProgressBar();

        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Populate objects from a bundle
     */
    @Override
    public void setupArguments(Bundle args) {
        super.setupArguments(args);
        try {
            // Missing keys yield null here and 0 below; a null args bundle throws and is reported
            // as a load failure.
            mEditionGuid = args.getString("arg_edition_id");
            mLastModified = args.getLong("arg_last_modified");
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Override point for subclasses that need a different error card layout.
     */
    protected ErrorCardVH createErrorCardVH(ViewGroup viewGroup, View.OnClickListener refreshListener, View.OnClickListener dismissListener) {
        return new ErrorCardVH(viewGroup, refreshListener, dismissListener);
    }

    /**
     * Intentionally empty hook for subclasses.
     */
    protected void onErrorCardTapped(View v) {

    }

    /**
     * Retry from the error card runs the subclass's loadContent again, which starts the whole load
     * sequence over.
     */
    protected void onErrorCardRefreshed(View v) {
        try {
            loadContent();
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The card is hidden only while the fragment is usable; otherwise the tap is ignored.
     */
    protected void onErrorCardDismissed(View v) {
        try {
            if (usable()) {
                hideErrorCard();
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The hide is posted to the UI thread; usable() is checked again inside because the fragment
     * may detach before the runnable runs.
     */
    protected void hideErrorCard() {
        try {
            if (usable() && mUIHandler != null) {
                mUIHandler.post(() -> {
                    try {
                        // The check against GONE avoids a redundant visibility change when the
                        // card is already hidden.
                        if (usable() && mErrorContainer != null && mErrorContainer.getVisibility() != View.GONE) {
                            mErrorContainer.setVisibility(View.GONE);
                        }
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                });
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Builds the card on the UI thread: the title comes from a translated error or a generic
     * string, and the details are a network message or URL shown only when PSUtils.isDebug() is
     * true.
     */
    protected void showErrorCard(ContentException ce) {
        try {
            if (usable() && mUIHandler != null) {
                mUIHandler.post(() -> {
                    try {
                        // A card that is already visible is left unchanged, so the first error
                        // shown stays until dismissed or hidden.
                        if (usable() && mErrorContainer != null && mErrorContainer.getVisibility() != View.VISIBLE) {
                            if (ce != null) {
                                String errorMessage = "";
                                String errorDetails = "";
                                // Also decides whether HTTP status codes are used for the title
                                // instead of the translated error.
                                boolean shouldDisplayErrorDetails = PSUtils.isDebug();
                                String title = "";

                                HashMap params = ce.getParams();
                                if (params != null) {
                                    if (params.containsKey("arg_error")) {
                                        Object o = params.get("arg_error");
                                        // A Volley error carried under "arg_error" supplies the
                                        // HTTP status in debug mode, plus its message and cause as
                                        // details.
                                        if (o instanceof VolleyError) {
                                            VolleyError error = (VolleyError) o;

                                            String errorMessageTranslated = "";
                                            // Example: debug with a 503 response gives a title of
                                            // the error string followed by " - HTTP503"; otherwise
                                            // the error reason is translated.
                                            if (shouldDisplayErrorDetails && error.networkResponse != null) {
                                                errorMessageTranslated = translateNetworkError(error.networkResponse);
                                            } else {
                                                errorMessageTranslated = translateException(ce.getError());
                                            }

                                            if (!TextUtils.isEmpty(errorMessageTranslated)) {
                                                errorMessage += errorMessageTranslated;
                                            }

                                            // Message and cause are each followed by CRLF so they
                                            // appear on separate lines in the description.
                                            if (!TextUtils.isEmpty(error.getMessage())) {
                                                errorDetails += error.getMessage() + "\r\n";
                                            }
                                            if (error.getCause() != null) {
                                                errorDetails += error.getCause().toString() + "\r\n";
                                            }
                                        } else if (o instanceof BaseError) {
                                            String errorMessageTranslated = translateException(ce.getError());
                                            if (!TextUtils.isEmpty(errorMessageTranslated)) {
                                                errorMessage += errorMessageTranslated;
                                            }
                                        }
                                    } else {
                                        String errorMessageTranslated = translateException(ce.getError());
                                        if (!TextUtils.isEmpty(errorMessageTranslated)) {
                                            errorMessage += errorMessageTranslated;
                                        }
                                    }

                                    // Plain assignment: when a URL is present, it replaces any
                                    // Volley message and cause gathered above.
                                    if (params.containsKey("arg_url")) {
                                        errorDetails = params.get("arg_url").toString() + "\r\n";
                                    }
                                } else {
                                    String errorMessageTranslated = translateException(ce.getError());
                                    if (!TextUtils.isEmpty(errorMessageTranslated)) {
                                        errorMessage += errorMessageTranslated;
                                    }

                                    // Without params, the details fall back to the URL of the held
                                    // group's page.
                                    if (mContent != null && ((PageGroup) mContent).getPage() != null) {
                                        errorDetails = ((PageGroup) mContent).getPage().getUrl();
                                    }
                                }

                                // An empty translated message falls back to the generic error
                                // string from the PDF tools resources.
                                if (!TextUtils.isEmpty(errorMessage)) {
                                    title = errorMessage;
                                } else {
                                    title = getString(com.pdftron.pdf.tools.R.string.error);
                                }

                                if (mErrorCardVH.getCardTitleView() != null) {
                                    mErrorCardVH.getCardTitleView().setText(title);
                                }
                                // The description view is filled only when details are enabled;
                                // otherwise it keeps whatever text it had.
                                if (shouldDisplayErrorDetails) {
                                    mErrorCardVH.getCardDescriptionView().setText(errorDetails);
                                }

                                // Subclasses choose an icon per error; null, the default here,
                                // falls back to the offline icon.
                                Drawable errorIcon = getErrorIcon(ce.getError());
                                if (errorIcon == null) {
                                    errorIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_error_offline);
                                }
                                mErrorCardVH.getIcon().setImageDrawable(errorIcon);

                                mErrorContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                });
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Gives the generic error string plus the HTTP status code, or an empty string for a null
     * response.
     */
    protected String translateNetworkError(NetworkResponse networkResponse) {
        String ret = "";
        try {
            if (networkResponse != null) {
                // No space between "HTTP" and the number, e.g. status 404 gives "<error> -
                // HTTP404".
                ret = getString(com.pdftron.pdf.tools.R.string.error) + " - HTTP" + networkResponse.statusCode;
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return ret;
    }

    /**
     * The offline message is chosen only for content-unavailable or connection errors while the
     * device is disconnected; every other case returns the error's enum name.
     */
    protected String translateException(BaseError baseError) {
        try {
            PSLanguageTranslations translation = PSLanguageTranslations.getInstance();
            // The connectivity check uses getActivity(); if it throws, the catch reports it and
            // the enum name is returned instead.
            if ((DownloadErrorHolder.DownloadError.CONTENT_UNAVAILABLE.equals(baseError) || ContentException.Reason.CONNECTION_ERROR.equals(baseError))
                    && !NetworkUtils.isConnected(getActivity())) {
                if (translation != null && !TextUtils.isEmpty(translation.noInternet)) {
                    return translation.noInternet;
                } else {
                    return getString(com.sollario.downloads.R.string.No_Internet_Connection);
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        // Example: INVALID_PAGES gives "INVALID_PAGES", and a null error gives an empty string,
        // which showErrorCard replaces with the generic title.
        return baseError != null ? baseError.name() : "";
    }

    /**
     * Hook for subclasses; returning null makes showErrorCard use ic_error_offline.
     */
    protected Drawable getErrorIcon(BaseError baseError) {
        return null;
    }

    /**
     * Hides progress wheel
     */
    public void hideProgressBar() {
        // Does nothing unless the fragment is usable and has a UI handler; errors are routed with
        // reportError false so no error card is shown.
        try {
            if (usable() && mUIHandler != null) {
                // Cancels a delayed show that has not fired yet, so a load finishing within the
                // delay never shows the bar at all.
                mUIHandler.removeCallbacks(mProgressVisibleRunner);
                mUIHandler.post(() -> {
                    try {
                        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
                    } catch (Throwable e) {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                });
            }
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * show progress wheel
     */
    protected void showProgressBar() {
        showProgressBar(true);
    }

    /**
     * show progress wheel
     *
     * @param showWithDelay true if we want to show progress bar after a
     *                      delay
     */
    protected void showProgressBar(boolean showWithDelay) {
        try {
            if (mUIHandler != null) {
                if (showWithDelay) {
                    // The 1500 ms delay lets loads that finish sooner skip the spinner, because
                    // hideProgressBar removes this pending runnable.
                    mUIHandler.postDelayed(mProgressVisibleRunner, 1500);
                } else {
                    //Show
                    mUIHandler.post(mProgressVisibleRunner);
                }
            }
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * Subclasses print the given page content.
     */
    public abstract void printPage(final SimpleContent<?> content);

    /**
     * Prints the primary page of the held group when the device reports the printing feature;
     * otherwise it shows a short toast.
     */
    public void printPage() {
        try {
            if (mContent != null) {
                if (mContent.getPage() != null) {
                    // Printing support is checked through the application's package manager before
                    // handing content to the subclass.
                    if (getActivity().getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PRINTING)) {
                        printPage(mContent.getPage().getPageContent());
                    } else {
                        Toast.makeText(getActivity(), R.string.error_print_featureNotAvailable, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ContentException contentException = new ContentException(ContentException.Reason.INVALID_PAGES, PageFragment.TAG);
                    contentException.setInternalException(new Exception("Page is null when trying to print"));
                    onPageLoadFailed(contentException);
                }
            } else {
                ContentException contentException = new ContentException(ContentException.Reason.INVALID_PAGES, PageFragment.TAG);
                contentException.setInternalException(new Exception("Content is null when trying to print"));
                onPageLoadFailed(contentException);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Two-page groups get an id joined from the left and right page ids with
     * PSUtils.insertSeparator; every other case, including a left page alone, uses the base class
     * id.
     */
    @Override
    protected String getItemId() {
        try {
            if (mContent != null) {
                IContent mainPage = mContent.getLeft();
                if (mainPage != null) {
                    String ret = mainPage.getId();
                    // The return sits inside this branch, so a left page without a right page
                    // falls through to super.getItemId().
                    if (mContent.hasBoth()) {
                        mainPage = mContent.getRight();
                        if (mainPage != null) {
                            ret = PSUtils.insertSeparator(ret, mainPage.getId());
                        }

                        return ret;
                    }
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return super.getItemId();
    }

    /**
     * Reloads the page when the data has changed
     */
    @Override
    public boolean update(final PageGroup data) {
        // Reloads only when the base class reports a change, refreshing orientation first and then
        // running the subclass's loadContent.
        boolean updated = super.update(data);

        // Errors during the reload are reported, but the base class result is still returned.
        if (updated) {
            try {
                updateOrientation();
                loadContent();
            } catch (Throwable e) {
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }

        return updated;
    }

    /**
     * Load a page
     */
    public void loadPage(String pageId, IContentListener<PageGroup> contentListener) {
        // Thin wrapper over getPage that forwards both outcomes; an empty id goes to
        // onPageLoadFailed and never reaches contentListener.
        try {
            if (!TextUtils.isEmpty(pageId)) {
                getPage(pageId, new IContentListener<PageGroup>() {
                    @Override
                    public void deliverContent(PageGroup pageGroup) {
                        try {
                            if (contentListener != null) {
                                contentListener.deliverContent(pageGroup);
                            }
                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, PageFragment.TAG, e));
                        }
                    }

                    @Override
                    public void failed(ContentException contentException) {
                        try {
                            if (contentListener != null) {
                                contentListener.failed(contentException);
                            }
                        } catch (Throwable e) {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, PageFragment.TAG, e));
                        }
                    }
                });
            } else {
                // Raised directly, so contentListener is not told about an empty id.
                ContentException contentException = new ContentException(ContentException.Reason.INVALID_PAGES, PageFragment.TAG);
                contentException.setInternalException(new Exception("Content ID is null or empty when calling loadPage()"));
                onPageLoadFailed(contentException);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void updateOrientation() {
        try {
            int orientation = getResources().getConfiguration().orientation;
        } catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * Drops host callbacks, views and runnables before the base teardown, so later code sees null
     * and skips them.
     */
    @Override
    public void onDestroy() {
        // Cleared first so no load started afterwards can be blocked or allowed by a destroyed
        // host.
        mUniqueIdChecker = null;
        mPageCallback = null;
        mErrorContainer = null;
        mErrorCardVH = null;
        mPageRunnable = null;
        mProgressBar = null;
        mPageProcessFuture = null;
        mProgressVisibleRunner = null;

        super.onDestroy();
    }

    /**
     * Returns false only when both ids are non-empty and differ ignoring case, e.g. "ED1" and
     * "ed1" pass while "ed1" and "ed2" fail; a missing checker, an empty id or an exception leaves
     * it true.
     */
    protected boolean checkValidUniqueId() {
        boolean isValid = true;
        try {
            if (mUniqueIdChecker != null) {
                String currentUniqueId = mUniqueIdChecker.getCurrentUniqueId();
                String localUniqueId = getUniqueId();
                if (!TextUtils.isEmpty(currentUniqueId) && !TextUtils.isEmpty(localUniqueId) &&
                        !currentUniqueId.equalsIgnoreCase(localUniqueId)) {
                    isValid = false;
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return isValid;
    }

    /**
     * Stops background and pending UI work before the base class destroys the view, so nothing
     * later touches the released views.
     */
    @Override
    public void onDestroyView() {
        try {
            // cancel(true) interrupts the page task if it is running; a task that already finished
            // is unaffected.
            if (mPageProcessFuture != null) mPageProcessFuture.cancel(true);
            mHandler.removeCallbacks(mPageRunnable);
            mUIHandler.removeCallbacks(mProgressVisibleRunner);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        super.onDestroyView();

        // Cleared after the base teardown; setupViews binds it again if the view is recreated.
        mProgressBar = null;
    }

    /**
     * Forwards configuration changes to the error card so it can adjust its own layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (mErrorCardVH != null) {
                mErrorCardVH.onConfigurationChanged(newConfig);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Starts loading as soon as the base class has finished view creation; errors are reported
     * instead of crashing the fragment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            loadContent();
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Returns the value from "arg_last_modified", or whatever setLastModified stored later.
     */
    public long getLastModified() {
        return mLastModified;
    }

    public void setLastModified(long lastModified) {
        this.mLastModified = lastModified;
    }
}
