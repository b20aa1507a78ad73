/*
 * Shows a PDF edition page inside a fragment and layers media overlays onto the rendered document.
 * Content arrives through loadContent and flows through the three loadPdf overloads, from page
 * group to byte content to a PDFDoc. The document is then handed to the view on the UI handler,
 * and the document-load listener built in setupPdf captures zoom and canvas baselines, sets
 * mLoaded and starts overlay loading. Overlay loading counts down through overlaySemaphore so the
 * loader runs once every page of a spread has delivered its media objects, after which the tool
 * manager becomes read-only. A per-edition shared-preferences file records which pages have had
 * generated overlays saved into the cache, and the zoom fields drive pinch-to-zoom notifications;
 * lifecycle callbacks resume, pause, purge and finally tear down the viewer, cancelling
 * outstanding downloads on destroy.
 */
package com.sollario.reader_sdk.fragment.page.edition.pdf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sollario.downloads.components.DownloadErrorHolder;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.listener.RenderingFinishedListener;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.reader.overlays.IOverlayLoaderFactory;
import com.sollario.reader_sdk.component.reader.overlays.overlayloader.IOverlayLoader;
import com.sollario.reader_sdk.component.reader.overlays.overlayloader.OverlayLoaderPdf;
import com.sollario.reader_sdk.component.reader.pdf.PSPdfViewCtrl;
import com.sollario.reader_sdk.component.reader.pdf.PSToolManager;
import com.sollario.reader_sdk.component.reader.pdf.PdfChangeListener;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.fragment.page.edition.EditionPageFragment;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.ColourUtils;
import com.sollario.utilities.DeviceUtils;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.Print;
import com.pdftron.sdf.SDFDoc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public abstract class PdfPageFragment extends EditionPageFragment {

    /**
     * Counts the pages the current content holds into savePdfSemaphore: a spread with both sides
     * sets 2, a spread with one side sets 1, and content that is not a PageGroup sets 1. It is
     * called when rendering finishes, and from onResume when overlays are loaded but not yet
     * flagged as written. It is synchronized like saveGeneratedPdf, so the two share the
     * fragment's monitor.
     */
    protected synchronized void saveOverlays() {
        try {
            if(mContent instanceof PageGroup){
                PageGroup pageGroup = (PageGroup) mContent;
                savePdfSemaphore = 0;
                if(pageGroup.getLeft() != null){
                    savePdfSemaphore++;
                }
                if(pageGroup.getRight() != null){
                    savePdfSemaphore++;
                }
            }else{
                savePdfSemaphore = 1;
            }
        }catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Prefix of the shared-preferences file name. The edition guid is appended, so each edition
     * gets its own file of written-overlay flags keyed by page id.
     */
    protected static final String FILE_WRITTEN_OVERLAYS = "pdfWrittenOverlays_";
    private static final String TAG = "PdfPageFragment";

    protected PSPdfViewCtrl mPdfViewCtrl;
    protected PDFDoc mPdfDoc;
    protected boolean mDoubleTapEnable;
    protected PSToolManager mToolManager;
    /**
     * True once the document-load listener from setupPdf has run. onResume reloads overlays only
     * when this is set, and onDestroy clears it.
     */
    protected boolean mLoaded = false;
    /**
     * Set by overlaysLoaded after rendering finishes. While it is false, onResume makes the tool
     * manager writable again and retries overlay loading.
     */
    protected boolean mOverlaysLoaded = false;
    /**
     * Created in setupPdf and registered with the view; kept as a field so onDestroy can remove
     * it.
     */
    public PDFViewCtrl.DocumentLoadListener mDocumentLoadListener;
    /**
     * Countdown of pages still to deliver overlay media. setupComponents sets it to 2,
     * loadOverlays(PageGroup) resets it to the group's page count, and each delayed add decrements
     * it. The loader runs when it reaches 0.
     */
    protected int overlaySemaphore;
    protected OverlayLoaderPdf mOverlayLoader;
    protected IOverlayLoaderFactory mOverlayLoaderFactory;
    /**
     * Written in this class only by saveOverlays, where it holds the number of pages in the
     * current content.
     */
    protected int savePdfSemaphore = 0;

    /**
     * Handed to the overlay loader in createOverlayLoader and nulled in onDestroy, so a late
     * loader callback cannot reach this fragment through it.
     */
    protected RenderingFinishedListener renderingFinishedListener = this::onRenderingFinished;

    /**
     * Runs when the overlay loader reports that rendering is done. It asks the view to redraw with
     * the overlays, counts pages for saving, then marks overlays loaded and locks the tool
     * manager. It is skipped once the fragment is no longer usable or the view has been destroyed.
     */
    protected void onRenderingFinished() {
        try {
            if (usable() && mPdfViewCtrl != null) {
                mPdfViewCtrl.requestRendering();
                saveOverlays();
                overlaysLoaded();
            }
        } catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            onPageLoadFailed(ce);
        }
    }

    /**
     * Adjusts the overlay loader's destroy behaviour before the base class handles the action: a
     * page change passes false to disableOnDestroy and an orientation change passes true. The
     * action is always forwarded to super, a null one included, and an exception here is reported
     * without blocking that forwarding.
     */
    public boolean handleAction(Action action) {
        if (action != null) {
            try {
                Action.ActionName actionName = action.getName();
                switch (actionName) {
                    case PAGE_CHANGED:
                        if (mOverlayLoader != null) {
                            mOverlayLoader.disableOnDestroy(false);
                        }
                        break;
                    case ORIENTATION_CHANGED:
                        if (mOverlayLoader != null) {
                            mOverlayLoader.disableOnDestroy(true);
                        }
                        break;
                }
            } catch (Throwable e) {
                ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                ce.setInternalException(e);
                ReaderManager.reportError(ce);
            }
        }
        return super.handleAction(action);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The view control is resumed before the overlay loader, so the loader resumes against
            // an active viewer.
            if (mPdfViewCtrl != null) {
                mPdfViewCtrl.resume();
            }

            if (mOverlayLoader != null) {
                mOverlayLoader.onResume();
            }

            // When overlays are not yet loaded, the tool manager leaves read-only mode (the state
            // overlaysLoaded reverses). Loading restarts here only if the document itself has
            // already loaded; otherwise the document-load listener starts it.
            if (!mOverlaysLoaded) {
                if (mToolManager != null) {
                    mToolManager.setReadOnly(false);
                }

                if (mLoaded) {
                    loadOverlays();
                }
            } else if (!hasWrittenOverlays(mContent)) {
                saveOverlays();
            }
            // Reapplies the persisted zoom and the background colour each time the page returns to
            // the foreground.
            setDefaultZoom();

            applyStyling();

        } catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only the overlay loader is paused here; failures are reported and do not stop the
            // pause of the base class, which already ran.
            if (mOverlayLoader != null) {
                mOverlayLoader.onPause();
            }
        } catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if (mPdfViewCtrl != null) {
                // Frees the viewer's rendered memory; the document stays open.
                mPdfViewCtrl.purgeMemory();
            }
        } catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // The PDF view is detached from the root view before the base class tears down the
            // hierarchy. The view object itself is destroyed later, in onDestroy.
            mRootView.removeView(mPdfViewCtrl);
        } catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        super.onDestroyView();
    }

    /**
     * Cancel the PDFViewCtrl on destroy
     */

    @Override
    public void onDestroy() {
        try {
            // Each side present in the spread adds two URLs to cancel: the page's own URL and its
            // PXML endpoint built with the last-modified value. A spread with left and right pages
            // therefore cancels four downloads.
            List<String> urlsToCancel = new ArrayList<>();

            if(mContent != null){
                PageGroup content = mContent;
                if(content.hasLeft()) {
                    BaseReaderPage page = content.getLeft();
                    urlsToCancel.add(page.getUrl());
                    urlsToCancel.add(ReaderManagerInstance.getInstance().getEndpointManager().getPXMLEndpoint(page, getLastModified()).toString());
                }
                if(content.hasRight()) {
                    BaseReaderPage page = content.getRight();
                    urlsToCancel.add(page.getUrl());
                    urlsToCancel.add(ReaderManagerInstance.getInstance().getEndpointManager().getPXMLEndpoint(page, getLastModified()).toString());
                }

                for(String url : urlsToCancel){
                    ReaderManagerInstance.getInstance().getContentManager().cancel(url);
                }
            }

            // Listeners are unlinked from the tool manager and the overlay loader, so callbacks
            // that arrive after destruction do not reach this fragment.
            if (mToolManager != null){
                mToolManager.mPdfChangeListener = null;
                mToolManager = null;
            }

            if (mOverlayLoader != null) {
                mOverlayLoader.onDestroy();
                mOverlayLoader.renderingFinishedListener = null;
            }
            renderingFinishedListener = null;

            // Teardown order: rendering is cancelled and memory purged before the document is
            // closed, then the load listener and the tool are detached before the view is
            // destroyed and the field cleared. The null checks on mPdfViewCtrl throughout the
            // class rely on this field being null after destroy.
            if (mPdfViewCtrl != null) {
                mPdfViewCtrl.cancelRendering();
                mPdfViewCtrl.purgeMemory();
                mPdfViewCtrl.closeDoc();
                mPdfDoc = null;
                mPdfViewCtrl.removeDocumentLoadListener(mDocumentLoadListener);
                mDocumentLoadListener = null;
                mPdfViewCtrl.closeTool();
                mPdfViewCtrl.setToolManager(null);
                mPdfViewCtrl.destroy();
                mPdfViewCtrl = null;
            }
            // Resetting firstScale lets setInitialZoom capture a fresh baseline if a document
            // loads again.
            firstScale = false;
            mLoaded = false;
        }catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }

        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.pspdf_page_fragment;
    }

    /**
     * Prefers the loader supplied by the factory, but only when it is an OverlayLoaderPdf. With no
     * factory, or with a different loader type, a new OverlayLoaderPdf is built for the current
     * activity.
     */
    @Override
    public OverlayLoaderPdf getOverlayLoader() {
        if(mOverlayLoaderFactory != null) {
            IOverlayLoader overlayLoader = mOverlayLoaderFactory.getOverlayLoader();
            if(overlayLoader instanceof  OverlayLoaderPdf) {
                return ((OverlayLoaderPdf) overlayLoader);
            }
        }

        return (new OverlayLoaderPdf(getActivity()));
    }

    /**
     * Adds the replica page-view event name to the page-viewed action the base class builds.
     */
    @Override
    public Action createPageViewedAction() {
        Action action = super.createPageViewedAction();
        action.addParam(Action.ActionParam.EVENT_NAME, "com.sollario.replica.pageView");
        return action;
    }

    /**
     * Hides the progress bar before delegating to the base class, and still delegates if hiding
     * fails.
     */
    @Override
    public void onPageLoadFailed(ContentException ex) {
        try {
            hideProgressBar();
        } catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        super.onPageLoadFailed(ex);
    }

    /**
     * After the base report, broadcasts a PAGE_LOAD_FAILED action carrying the edition guid, the
     * current content and the exception, so other components can react.
     */
    @Override
    protected void reportError(ContentException e) {
        super.reportError(e);
        try {
            Action action = new Action(Action.ActionName.PAGE_LOAD_FAILED, TAG);
            action.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
            action.addParam(Action.ActionParam.STATE, mContent);
            action.addParam(Action.ActionParam.EXCEPTION, e);
            ReaderManagerInstance.getInstance().getActionManager().notify(action);
        }catch (Throwable caught) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(caught);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void onPageContentLoaded(final IContent content) {
        super.onPageContentLoaded(content);
        try {
            // Once content has loaded, the view is made visible; visibility is set only when the
            // view is currently not visible.
            if (mPdfViewCtrl != null) {
                if (mPdfViewCtrl.getVisibility() != View.VISIBLE) {
                    mPdfViewCtrl.setVisibility(View.VISIBLE);
                }
            }
        }catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            onPageLoadFailed(ce);
        }
    }

    /**
     * Called once the overlay loader has finished rendering. It marks the tool manager read-only
     * and records the loaded state that onResume checks. If mToolManager is null, the exception is
     * reported and mOverlaysLoaded stays false.
     */
    protected void overlaysLoaded() {
        try {
            mToolManager.setReadOnly(true);
            mOverlaysLoaded = true;
        }catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Entry point for loading the overlays of a spread. It needs a loaded document and
     * overlaySemaphore above 1, which holds after setupComponents sets 2 but not after a finished
     * load has counted down to 0 or a connection failure has forced 0. Content already flagged as
     * written only marks overlays loaded, since its overlays are already part of the saved PDF.
     */
    public void loadOverlays(final PageGroup pageGroup) {
        try {
            if (pageGroup != null && mPdfDoc != null && overlaySemaphore > 1) {
                createOverlayLoader();
                if (hasWrittenOverlays(pageGroup)) {
                    overlaysLoaded();
                } else {
                    // Example: a two-page spread sets the counter to 2 and requests the left page
                    // as page 1 and the right page as page 2. A group with only a right page has a
                    // page count of 1, so that page becomes page 1 and the counter starts at 1.
                    overlaySemaphore = pageGroup.getPageCount();
                    mOverlaysLoaded = false;
                    if (pageGroup.hasLeft() && pageGroup.getLeft() instanceof ReaderPage) {
                        loadOverlays((ReaderPage) pageGroup.getLeft(), 1);
                    }
                    if (pageGroup.hasRight() && pageGroup.getRight() instanceof ReaderPage) {
                        loadOverlays((ReaderPage) pageGroup.getRight(), pageGroup.getPageCount());
                    }
                }
            }
        } catch (Throwable ex) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
            onPageLoadFailed(ce, false);
        }
    }

    /**
     * Uses the media objects the page already holds when present; otherwise it asks the media
     * loader and continues in the listener. pnum is the 1-based position of the page within the
     * spread and keys both the loader's title list and the added content.
     */
    public void loadOverlays(final ReaderPage page, final int pnum) {
        if (page != null) {
            try {
                if(page.getMediaObjects() != null){
                    organiseOverlayLaunch(page, pnum, page.getMediaObjects());
                }else{
                    ReaderManagerInstance.getInstance().getMediaLoader().loadOverlays(page, new IContentManager.IContentListListener<List<MediaObject>>() {
                        @Override
                        public void failed(final ContentException ex) {
                            try {
                                // Connection errors and unavailable content count as "no
                                // overlays": a warning is logged and the counter set to 0, so the
                                // guard in loadOverlays(PageGroup) stops further attempts. Other
                                // errors go to onPageLoadFailed with false.
                                if (ex.getError() == ContentException.Reason.CONNECTION_ERROR || ex.getError() == DownloadErrorHolder.DownloadError.CONTENT_UNAVAILABLE) {
                                    Log.w(TAG, "Overlays failed to load", ex);
                                    overlaySemaphore = 0;
                                } else {
                                    ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                                    onPageLoadFailed(ce, false);
                                }
                            }catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void deliverContent(final List<MediaObject> content) {
                            try {
                                // A null list delivers nothing and leaves the counter unchanged.
                                if (content != null) {
                                    organiseOverlayLaunch(page, pnum, content);
                                }
                            }catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }
                    });
                }
            } catch (Throwable ex) {
                ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
                onPageLoadFailed(ce, false);
            }
        }
    }

    /**
     * Records the page's display name under its page number. After 100 ms on mHandler, it
     * decrements the counter and adds that page's media objects. The add that brings the counter
     * to 0 triggers load, so for a spread the loader runs only after both pages have been added.
     * Nothing happens if the fragment is no longer usable or no loader exists yet.
     */
    protected void organiseOverlayLaunch(final ReaderPage page, final int pnum, final List<MediaObject> content) {
        try {
            if (usable()) {
                if (mOverlayLoader != null) {
                    mOverlayLoader.titleList.put(pnum, page.getDisplayName());

                    mHandler.postDelayed(() -> {
                        try {
                            overlaySemaphore--;
                            mOverlayLoader.add(pnum, content);
                            if (overlaySemaphore == 0) {
                                mOverlayLoader.load();
                            }
                        }catch (Throwable e) {
                            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                            ce.setInternalException(e);
                            ReaderManager.reportError(ce);
                        }
                    }, 100);
                }
            }
        }catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Requests the page group through the base class. On delivery the group goes straight into
     * loadPdf, and a failure goes to onPageLoadFailed.
     */
    @Override
    public void loadContent() {
        try {
            loadContent(new IContentManager.IContentListener<PageGroup>() {
                             @Override
                             public void failed(final ContentException e) {
                                 try {
                                     onPageLoadFailed(e);
                                 }catch (Throwable ex) {
                                     ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                     ce.setInternalException(ex);
                                     ReaderManager.reportError(ce);
                                 }
                             }

                             @Override
                             public void deliverContent(final PageGroup bitmap) {
                                 try {
                                     loadPdf(bitmap);
                                 }catch (Throwable e) {
                                     ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                     ce.setInternalException(e);
                                     ReaderManager.reportError(ce);
                                 }
                             }
                         }
            );
        } catch (Throwable e) {
            onPageLoadFailed(e);
        }
    }

    public void loadPageContent(String v) {
        try {
            // An empty or null path fails with INVALID_URL; any other string is treated as a file
            // path.
            if (!TextUtils.isEmpty(v)) {
                loadPageContent(new File(v));
            } else {
                Log.e(TAG, "Invalid path");
                onPageLoadFailed(new ContentException(ContentException.Reason.INVALID_URL, TAG));
            }
        }catch (Throwable ex){
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
            onPageLoadFailed(ce);
        }

    }

    public void loadPageContent(File file) {
        try {
            if (usable() && file != null) {
                byte[] data = FileUtils.readFileToByteArray(file);
                NullPointerException np = new NullPointerException();
                np.printStackTrace();
            } else {
                ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                ce.setInternalException(new Exception("File is null when trying to use loadPageContent"));
                onPageLoadFailed(ce);
            }
        }catch (Throwable ex){
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG, ex));
            onPageLoadFailed(ce);
        }
    }

    /**
     * Loads the PDF from the page content of the given PageGroup.
     * <p/>
     * Passes over to method ByteContent loadPdf and then there onwards into the PDFDoc method.
     *
     * @param pages -  The pdf contained in a PageGroup object
     */
    public void loadPdf(final PageGroup pages) {
        // A null group is ignored without any error report.
        if (pages != null) {
            try {
                // Only byte content can be turned into a PDFDoc; any other page content type fails
                // with INVALID_PAGES.
                SimpleContent pageContent = pages.getPage().getPageContent();
                if (pageContent instanceof ByteContent) {
                    loadPdf((ByteContent) pageContent);
                } else {
                    ContentException ce = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                    ce.setInternalException(new Exception("PageContent is not a ByteContent type"));
                    onPageLoadFailed(ce);
                }
            }catch (Throwable e) {
                ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                ce.setInternalException(e);
                ReaderManager.reportError(ce);
            }
        }
    }

    /**
     * Builds the document from the content bytes and keeps it in mPdfDoc, which the overlay
     * loader, printing and saveGeneratedPdf all use. Construction errors are reported to the
     * reader manager rather than passed to onPageLoadFailed.
     */
    public void loadPdf(final ByteContent content) {
        if (content != null) {
            try {
                byte[] data = content.getContent();
                mPdfDoc = new PDFDoc(data);
                loadPdf(mPdfDoc);
            }catch (Throwable e) {
                ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                ce.setInternalException(e);
                ReaderManager.reportError(ce);
            }
        }
    }

    public void loadPdf(final PDFDoc doc) {
        try {
            if (usable()) {
                boolean decryptPassed;
                // Decryption runs only for encrypted content that is not already decrypted.
                // Because the default isDocAlreadyDecrypted returns false, every encrypted
                // document goes through decrypt unless a subclass overrides it. Unencrypted
                // content passes straight through.
                if (mContent.isEncrypted() && !isDocAlreadyDecrypted()) {
                    decryptPassed = decrypt();
                } else {
                    decryptPassed = true;
                }

                if (decryptPassed) {
                    // This listener only signals onPageContentLoaded. The listener registered in
                    // setupPdf separately handles zoom baselines and overlays for the same load.
                    mPdfViewCtrl.addDocumentLoadListener(new PDFViewCtrl.DocumentLoadListener() {
                        @Override
                        public void onDocumentLoaded() {
                            try {
                                onPageContentLoaded(mContent);
                            }catch (Throwable e) {
                                ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                ce.setInternalException(e);
                                ReaderManager.reportError(ce);
                            }
                        }
                    });

                    // setDoc runs on the UI handler and re-checks usable(), since the fragment may
                    // be detached between posting and running. hideErrorCard sits after the try
                    // block, so the error card is hidden even when setDoc throws.
                    mUIHandler.post(() -> {
                        try {
                            if (usable()) {
                                mPdfViewCtrl.setDoc(doc);
                            }
                        }catch (Throwable ex) {
                            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                            ce.setInternalException(ex);
                            ReaderManager.reportError(ce);
                        }
                        hideErrorCard();
                    });
                } else {
                    // A failed decrypt reports DECRYPTION_FAILED, and the document is never given
                    // to the view.
                    onPageLoadFailed(new ContentException(ContentException.Reason.DECRYPTION_FAILED, TAG));
                }
            }
        } catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Only a real orientation change matters here. The loader is told to disable on
            // destroy and the layout is updated, both before the base class handles the new
            // configuration; styling is reapplied afterwards in every case.
            if (mCurrentOrientation != newConfig.orientation) {
                if (mOverlayLoader != null) {
                    mOverlayLoader.disableOnDestroy(true);
                }
                if(usable()) {
                    updateOrientation();
                }
            }
        }catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            onPageLoadFailed(ce, false);
        }
        super.onConfigurationChanged(newConfig);

        applyStyling();
    }

    /**
     * Converts the configured reader background RGB value to a colour and applies it to the root
     * view under the reader_primary key. It is skipped when there is no root view or no styling
     * manager.
     */
    private void applyStyling() {
        try {
            if( (mRootView != null) && (ReaderManagerInstance.getInstance().getStylingManager() != null)) {
                int colour = ColourUtils.convertRgbToColour(ReaderManagerInstance.getInstance().getConfigManager().getReaderBackgroundColor());
                ReaderManagerInstance.getInstance().getStylingManager().applyBackgroundColor(mRootView, "reader_primary", colour);
            }
        } catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }

    }

    /**
     * Prints the whole loaded document with the app name as the job title, whatever the content
     * argument holds. A print failure shows a short toast and is also reported as a page-load
     * failure.
     */
    @Override
    public void printPage(final SimpleContent<?> content) {
        try {
            if (usable()) {
                try {
                    Print.startPrintJob(getActivity(), getActivity().getString(R.string.app_name), mPdfDoc, 1, false);
                } catch (Throwable e) {
                    Toast.makeText(getActivity(), R.string.error_print_failedToPrint, Toast.LENGTH_SHORT).show();
                    onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            }
        } catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            onPageLoadFailed(ce, false);
        }
    }

    /* Initial PDF configuration */
    public void setupPdf() {
        // Configures the view; setupViews calls it once the view has been found. Any existing
        // overlay loader is cancelled and unlinked first, since a new document load restarts
        // overlays.
        try {
            if (mPdfViewCtrl != null) {
                if (mOverlayLoader != null) {
                    mOverlayLoader.cancel();
                    mOverlayLoader.renderingFinishedListener = null;
                }

                // On document load, the first zoom is captured as initialZoom and the persisted
                // zoom may then be applied. The resulting zoom and canvas size become the
                // baselines normalZoom, originalWidth and originalHeight. Only after that is
                // mLoaded set and overlay loading started, so overlays never start before these
                // baselines exist.
                mDocumentLoadListener = () -> {
                    try {
                        if (mPdfViewCtrl != null) {
                            setInitialZoom();
                            normalZoom = mPdfViewCtrl.getZoom();
                            originalWidth = mPdfViewCtrl.getCanvasWidth();
                            originalHeight = mPdfViewCtrl.getCanvasHeight();
                            mToolManager.mPreviousZoom = normalZoom;
                            updateOrientation();
                            setDefaultZoom();
                            mLoaded = true;
                            loadOverlays();
                        }
                    }catch (Throwable ex){
                        onPageLoadFailed(ex);
                    }
                };

                PdfChangeListener changeListener = new PdfChangeListener() {
                    @Override
                    public void scaleChange(boolean isFromDoubleTap) {
                        try {
                            onPDFScaleChanged(isFromDoubleTap);
                        }catch (Throwable e) {
                            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                            ce.setInternalException(e);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void scaleBegin() {

                    }

                    @Override
                    public void moved() {

                    }

                    @Override
                    public boolean onMove() {
                        return false;
                    }

                    @Override
                    public void tapped(boolean hitAnnotation) {
                        // Taps on an annotation are left to the annotation; only taps elsewhere
                        // reach onPdfTapped.
                        if (!hitAnnotation) {
                            try {
                                onPdfTapped();
                            }catch (Throwable e) {
                                ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                ce.setInternalException(e);
                                ReaderManager.reportError(ce);
                            }
                        }
                    }

                    @Override
                    public void onScaleEnd(boolean isFromDoubleTap) {
                        try {
                            handleZoomState();
                        }catch (Throwable ex) {
                            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                            ce.setInternalException(ex);
                            ReaderManager.reportError(ce);
                        }
                    }
                };

                try {
                    mToolManager = new PSToolManager(mPdfViewCtrl);
                    mToolManager.mPdfChangeListener = changeListener;
                    mToolManager.setBuiltInPageNumberIndicatorVisible(false);
                    mPdfViewCtrl.setToolManager(mToolManager);
                    mPdfViewCtrl.setBuiltInPageSlidingEnabled(false);
                    mPdfViewCtrl.setClientBackgroundColor(0, 0, 0, true);
                    // Thumbnails use a 50 MB cache (50 * 1024 * 1024 bytes), while the rendered
                    // content cache is set to 0 a few lines below.
                    mPdfViewCtrl.setupThumbnails(true, false, false, 0, 50 * 1024 * 1024, 0.1d);
                    mPdfViewCtrl.setPageSpacing(0, 0, 0, 0);
                    // Zoom is limited to the range 1 to 6 in RELATIVE mode.
                    mPdfViewCtrl.setZoomLimits(PDFViewCtrl.ZoomLimitMode.RELATIVE, 1f, 6.0);
                    mPdfViewCtrl.setRenderedContentCacheSize(0);
                    mPdfViewCtrl.setLongPressEnabled(false);
                    mPdfViewCtrl.setLongClickable(false);
                    mPdfViewCtrl.addDocumentLoadListener(mDocumentLoadListener);
                    mPdfViewCtrl.setAntiAliasing(true);
                    mPdfViewCtrl.setImageSmoothing(false);
                    mPdfViewCtrl.setCaching(true);
                    mPdfViewCtrl.setDirectionalLockEnabled(false);
                    // Double-tap zoom follows the arg_doubletap argument read in setupArguments,
                    // which defaults to true.
                    mPdfViewCtrl.setAllowDoubleTapZoom(mDoubleTapEnable);
                    setDefaultZoom();
                    updateOrientation();
                } catch (Throwable e) {
                    onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            }
        }catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Derives the zoom of a single page from the canvas width, compared with the width captured at
     * load. Example: a double-page spread with canvas width 2000 uses 1000, and with originalWidth
     * 800 the calculated zoom is 1.25; the previous calculated value moves to mPreviousZoom first.
     * The view's raw zoom is stored through PSUtils, where setDefaultZoom and notifyAction read it
     * back.
     */
    protected void onPDFScaleChanged(final boolean isFromDoubleTap) {
        try {
            if(mPdfViewCtrl != null){
                int canvasWidth = (int)(mPdfViewCtrl.getCanvasWidth() / (isDoublePageSpread() ? 2 : 1));
                double calculatedZoom = (double) canvasWidth / (double) originalWidth;
                mToolManager.mPreviousZoom = mToolManager.mCalculatedZoom;
                mToolManager.mCalculatedZoom = calculatedZoom;
                PSUtils.setCurrentPDFZoomLevel(mPdfViewCtrl.getZoom());
            }
        }catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * Broadcasts PDF_TAPPED with the edition guid only in magazine mode. With no settings object,
     * nothing is sent.
     */
    protected void onPdfTapped() {
        try {
            if(ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings() != null && ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().magazineMode) {
                Action action = new Action(Action.ActionName.PDF_TAPPED, TAG);
                action.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
                ReaderManagerInstance.getInstance().getActionManager().notify(action);
            }
        }catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Zoom read on the first document load, before any persisted zoom is applied.
     */
    protected double initialZoom;
    /**
     * Zoom after the first load and the default zoom. handleZoomState treats it as the unzoomed
     * baseline and does nothing while it is 0.
     */
    protected double normalZoom;
    /**
     * Canvas width at load; onPDFScaleChanged divides by it.
     */
    protected double originalWidth;
    protected double originalHeight;
    protected boolean firstScale = false;

    /**
     * Captures initialZoom only on the first call after creation; later calls are ignored until
     * onDestroy resets firstScale. On that first call the default zoom is applied even if the view
     * is null, in which case setDefaultZoom's error is reported.
     */
    protected void setInitialZoom() {
        try {
            if (!firstScale) {
                if (mPdfViewCtrl != null) {
                    initialZoom = mPdfViewCtrl.getZoom();
                    firstScale = true;
                }
                setDefaultZoom();
            }
        }catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Restores the last stored zoom only when the configuration asks for persisted PDF zoom. A
     * stored value of 0 is treated as nothing stored, and the zoom is applied around point (0, 0)
     * of the view.
     */
    private void setDefaultZoom() {
        try {
            double zoomLevel = PSUtils.getLastPdfZoomLevel();
            if (ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getConfigManager() != null && ReaderManagerInstance.getInstance().getConfigManager().isPersistPDFPageZoomState()) {
                if (zoomLevel != 0) {
                    mPdfViewCtrl.setZoom(0, 0, zoomLevel);
                }
            }
        }catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * After a pinch ends, decides whether the navigation bar should hide. The threshold is 0.2 on
     * extra-large tablets and on phones in landscape, and 0.5 otherwise. Example: a landscape
     * phone with normalZoom 1.0, initialZoom 1.0 and current zoom 1.5 gives 1.5 - 0.2 = 1.3 > 1.0
     * and a distance of 0.5 ≥ 0.2, so GONE is sent. On a device that is neither, a zoom of 1.4
     * gives 0.9, which is not above 1.0, so VISIBLE is sent.
     */
    protected void handleZoomState() {
        try {
            if (mPdfViewCtrl != null) {
                if (normalZoom > 0.0) {
                    double currentZoom = mPdfViewCtrl.getZoom();
                    int delta = 0;
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        delta = 1;
                    }

                    double zoomDelta;
                    if (DeviceUtils.isXLargeTablet(ReaderManagerInstance.getInstance().getApplicationContext()) || (DeviceUtils.isPhone(ReaderManagerInstance.getInstance().getApplicationContext()) && delta == 0)) {
                        zoomDelta = 0.2;
                    } else {
                        zoomDelta = 0.5;
                    }

                    // The bar is hidden only when the zoom is past the threshold above the
                    // baseline and also at least that far from initialZoom; every other case
                    // reports VISIBLE.
                    if (currentZoom - zoomDelta > normalZoom) {
                        if (Math.abs(currentZoom - initialZoom) >= zoomDelta) {
                            notifyAction(View.GONE);
                        } else {
                            notifyAction(View.VISIBLE);
                        }
                    } else {
                        notifyAction(View.VISIBLE);
                    }
                }
            }
        }catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Always sends the last stored zoom level. The visibility parameter is added only when the
     * hideNavbarOnPinchToZoom setting is on, so without it listeners receive no visibility.
     */
    private void notifyAction(int visibility) {
        try {
            double zoomLevel = PSUtils.getLastPdfZoomLevel();
            Action action = new Action(Action.ActionName.PDF_PINCH_TO_ZOOM, TAG);
            if (ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings() != null && ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().hideNavbarOnPinchToZoom) {
                action.addParam(Action.ActionParam.VISIBILITY, visibility);
            }
            action.addParam(Action.ActionParam.PDF_ZOOM_LEVEL, zoomLevel);
            ReaderManagerInstance.getInstance().getActionManager().notify(action);
        }catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public void setupArguments(Bundle arguments) {
        super.setupArguments(arguments);
        try {
            // arguments must be non-null; a null bundle throws inside the try and is reported as a
            // page-load failure.
            mDoubleTapEnable = arguments.getBoolean("arg_doubletap", true);
        }catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupViews(View rootView) {
        super.setupViews(rootView);
        try {
            // The view with id pdfviewctrl must be a PSPdfViewCtrl, and a failed cast is reported
            // through onPageLoadFailed. setupPdf runs right after, so the view is configured
            // before any document is set.
            mPdfViewCtrl = (PSPdfViewCtrl) rootView.findViewById(R.id.pdfviewctrl);
            setupPdf();
        }catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupComponents() {
        super.setupComponents();
        // Arms the overlay guard: the value 2 passes the overlaySemaphore > 1 check in
        // loadOverlays(PageGroup).
        overlaySemaphore = 2;
    }

    /**
     * Tapping the error card behaves like tapping the page.
     */
    @Override
    protected void onErrorCardTapped(View view) {
        try {
            onPdfTapped();
        }catch (Throwable e) {
            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Creates the loader at most once per fragment, and only after a document exists. It gives the
     * loader the document, the view, the handler and the rendering callback that leads back to
     * onRenderingFinished.
     */
    protected void createOverlayLoader() {
        try {
            if (mPdfDoc != null && mOverlayLoader == null) {
                mOverlayLoader = getOverlayLoader();
                mOverlayLoader.doc = mPdfDoc;
                mOverlayLoader.viewCtrl = mPdfViewCtrl;
                mOverlayLoader.handler = mHandler;
                mOverlayLoader.renderingFinishedListener = renderingFinishedListener;
            }
        }catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    @Override
    public void setOverlayLoaderFactory(IOverlayLoaderFactory overlayLoaderFactory) {
        mOverlayLoaderFactory = overlayLoaderFactory;
    }

    /**
     * Saves the generated PDF to cache
     *
     * @param content
     *            - the content of the PDF
     * @param pageNumber
     *            - the page number
     */
    protected synchronized void saveGeneratedPdf(final IContent content, final int pageNumber) {
        // pageNumber is 1-based, so for a PageGroup page 1 is index 0. Saving goes ahead only when
        // the document's cross-reference table was not repaired; otherwise a warning is logged and
        // nothing is saved.
        try {
            if (!mPdfDoc.hasRepairedXRef()) {
                ReaderPage tempPage;
                if (content instanceof PageGroup) {
                    tempPage = (ReaderPage) ((PageGroup) content).getPage(pageNumber - 1);
                } else {
                    tempPage = (ReaderPage) content;
                }

                //Must be final for anon class below
                final ReaderPage page = tempPage;
                if (page != null) {
                    // Only normal PDF pages that are not yet flagged as written, and whose
                    // document has unsaved changes, are saved; everything else returns without
                    // saving.
                    if ("normal".equals(page.getPageType()) && "pdf".equals(page.getContentType()) && !hasWrittenOverlays(page) && mPdfDoc.isModified()) {
                        // Looks up the cache entry for the page URL, so the modified document can
                        // be saved over its cached file path.
                        ReaderManagerInstance.getInstance().getCacheManager().getCachedObjectByUrl(page.getUrl(), new ICacheManager.CacheDaoListener() {
                            @Override
                            public void failure(final String url, final ContentException error) {
                                try {
                                    onPageLoadFailed(new ContentException(ContentException.Reason.CACHE_ERROR, TAG), false);
                                }catch (Throwable e) {
                                    ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                    ce.setInternalException(e);
                                    ReaderManager.reportError(ce);
                                }
                            }

                            @Override
                            public void success(final CachedObject cache) {
                                try {
                                    if (usable()) {
                                        // The save runs on the UI thread and re-checks usable(),
                                        // since the fragment may be gone by the time the runnable
                                        // runs.
                                        Runnable r = () -> {
                                            try {
                                                if (usable()) {
                                                    boolean locked = false;

                                                    try {
                                                        // The view's document lock is held during the save
                                                        // so rendering does not read the document while it
                                                        // is written. locked records whether the lock was
                                                        // taken, so finally unlocks only a lock actually
                                                        // held.
                                                        mPdfViewCtrl.docLock(true);
                                                        locked = true;

                                                        mPdfDoc.save(cache.getFullPath(), SDFDoc.SaveMode.INCREMENTAL, null);

                                                        ICacheManager.CacheDaoListener listener = new ICacheManager.CacheDaoListener() {
                                                            @Override
                                                            public void failure(final String url, final ContentException error) {
                                                                try {
                                                                    onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG), false);
                                                                }catch (Throwable e) {
                                                                    ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                                                    ce.setInternalException(e);
                                                                    ReaderManager.reportError(ce);
                                                                }
                                                            }

                                                            @Override
                                                            public void success(final CachedObject result) {
                                                                try {
                                                                    Log.d(TAG, "savedGeneratedPdf: " + result.getFullPath() + " & name: " + page.getDisplayName());
                                                                    writeHasWrittenOverlays(page);

                                                                    PSThreadManager.getInstance().submitOnUiThread(() -> {
                                                                        try {
                                                                            loadPageContent(result.getFullPath());
                                                                        }catch (Throwable e) {
                                                                            ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                                                            ce.setInternalException(e);
                                                                            ReaderManager.reportError(ce);
                                                                        }
                                                                    });
                                                                }catch (Throwable e) {
                                                                    ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                                                    ce.setInternalException(e);
                                                                    ReaderManager.reportError(ce);
                                                                }
                                                            }
                                                        };

                                                        // Registers the updated file in the cache again
                                                        // under the page URL. On success the page is flagged
                                                        // as written, and the saved file is loaded again on
                                                        // the UI thread.
                                                        ReaderManagerInstance.getInstance().getCacheManager().addToCache(cache, page.getUrl(), listener);

                                                    } catch (Throwable e) {
                                                        onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
                                                    } finally {
                                                        if (locked) {
                                                            mPdfViewCtrl.docUnlock();
                                                        }
                                                    }
                                                }
                                            }catch (Throwable e) {
                                                ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                                ce.setInternalException(e);
                                                ReaderManager.reportError(ce);
                                            }
                                        };

                                        PSThreadManager.getInstance().submitOnUiThread(r);
                                    }
                                }catch (Throwable e) {
                                    ContentException ce = (new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                    ce.setInternalException(e);
                                    ReaderManager.reportError(ce);
                                }
                            }
                        });
                    }
                }
            } else {
                Log.w(TAG, "Document hasRepairedXRef - unable to incrementally save");
            }
        }catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * Checks the edition's preferences file for the content's key. A single page uses its id; a
     * PageGroup uses the left id followed by the right id, so pages p1 and p2 give the key p1p2,
     * and the edition guid comes from the left page unless that guid is empty. Returns false for
     * other content types, when the fragment is unusable, or on error.
     */
    protected boolean hasWrittenOverlays(IContent content) {
        try {
            if (usable()) {
                if (content instanceof BaseReaderPage) {
                    BaseReaderPage fragmentPage = (BaseReaderPage) content;
                    SharedPreferences settings = getActivity().getSharedPreferences(FILE_WRITTEN_OVERLAYS + fragmentPage.getEditionGuid(), 0);
                    return settings.contains(fragmentPage.getId());
                } else if (content instanceof PageGroup) {
                    BaseReaderPage left = ((PageGroup) content).getLeft();
                    String editionGuid = "";
                    String id = "";
                    if (left != null) {
                        id = left.getId();
                        editionGuid = left.getEditionGuid();
                    }
                    BaseReaderPage right = ((PageGroup) content).getRight();
                    if (right != null) {
                        id += right.getId();

                        if (TextUtils.isEmpty(editionGuid)) {
                            editionGuid = right.getEditionGuid();
                        }
                    }
                    SharedPreferences settings = getActivity().getSharedPreferences(FILE_WRITTEN_OVERLAYS + editionGuid, Context.MODE_PRIVATE);
                    return settings.contains(id);
                }
            }
        }catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
        return false;
    }

    /**
     * Writes, with the value true, the same key that hasWrittenOverlays reads, so the two methods
     * must build keys the same way. apply writes to disk asynchronously, but the in-memory
     * preferences show the change at once, so an immediate hasWrittenOverlays check sees it.
     */
    protected void writeHasWrittenOverlays(IContent content) {
        try {
            if (usable()) {
                if (content instanceof BaseReaderPage && usable()) {
                    BaseReaderPage fragmentPage = (BaseReaderPage) content;
                    SharedPreferences settings = getActivity().getSharedPreferences(FILE_WRITTEN_OVERLAYS + fragmentPage.getEditionGuid(), 0);
                    settings.edit().putBoolean(fragmentPage.getId(), true).apply();
                } else if (content instanceof PageGroup) {
                    BaseReaderPage left = ((PageGroup) content).getLeft();
                    String editionGuid = "";
                    String id = "";
                    if (left != null) {
                        id = left.getId();
                        editionGuid = left.getEditionGuid();
                    }
                    BaseReaderPage right = ((PageGroup) content).getRight();
                    if (right != null) {
                        id += right.getId();

                        if (TextUtils.isEmpty(editionGuid)) {
                            editionGuid = right.getEditionGuid();
                        }
                    }
                    SharedPreferences settings = getActivity().getSharedPreferences(FILE_WRITTEN_OVERLAYS + editionGuid, Context.MODE_PRIVATE);
                    settings.edit().putBoolean(id, true).apply();
                }
            }
        }catch (Throwable e) {
            onPageLoadFailed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e), false);
        }
    }

    /**
     * The PDF view serves as the page's content view; it is null after onDestroy.
     */
    @Override
    public View getContentView() {
        return mPdfViewCtrl;
    }

    /**
     * Implemented by subclasses to decrypt the given document with a password and return whether
     * that succeeded.
     */
    public abstract boolean decryptPdfDoc(final PDFDoc doc, final String password);

    /**
     * By default no document counts as already decrypted, so loadPdf sends all encrypted content
     * through decrypt; subclasses can override this.
     */
    protected boolean isDocAlreadyDecrypted() {
        return false;
    }
}
