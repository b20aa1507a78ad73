/*
 * Extends the PDFTron ToolManager to pass the viewer's gestures (taps, scaling, moves, scrolling)
 * on to an external PdfChangeListener, and to work out whether a single tap landed on an
 * annotation. A tap is handled in two steps: onSingleTapConfirmed keeps a copy of the event, then
 * onPostSingleTapConfirmed hit-tests that copy against the page's annotations and releases it.
 * mCalculatedZoom, set from outside, decides whether onMove resets the horizontal position of
 * one-finger drags. Listener errors are reported through ReaderManager and never stop the base
 * class's own handling.
 */
package com.sollario.reader_sdk.component.reader.pdf;

import android.view.MotionEvent;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.pdftron.pdf.Annot;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.Page;
import com.pdftron.pdf.Rect;
import com.pdftron.pdf.tools.Pan;
import com.pdftron.pdf.tools.ToolManager;
import com.pdftron.pdf.utils.AnalyticsHandlerAdapter;

/**
 * mPdfChangeListener may stay null, and every call to it is guarded, so the manager also works
 * with no listener attached.
 */
public class PSToolManager extends ToolManager {
    private static final String TAG = "PSToolManager";
    public PdfChangeListener mPdfChangeListener;
    public double mCalculatedZoom = 1.0;
    public double mPreviousZoom = -1;

    public PSToolManager(PDFViewCtrl viewerControl) {
        super(viewerControl);
        // Installs the custom analytics handler process-wide through a static setter, each time a
        // manager is built.
        AnalyticsHandlerAdapter.setInstance(new CustomAnalyticsHandlerAdapter());
    }

    /**
     * Returns null when the base class fails to build the default Pan tool, so callers must cope
     * with having no default tool.
     */
    @Override
    public Pan createDefaultTool() {
        try {
            return super.createDefaultTool();
        } catch (Throwable e) {
            // no default tool if creation fails
        }
        return null;
    }

    /**
     * The base double-tap handling runs first; the listener then gets onScaleEnd and scaleChange
     * with true, which tells a double-tap zoom apart from a pinch (which passes false).
     */
    @Override
    public void onDoubleTapEnd(MotionEvent e) {
        super.onDoubleTapEnd(e);
        try {
            if (mPdfChangeListener != null) {
                mPdfChangeListener.onScaleEnd(true);
                mPdfChangeListener.scaleChange(true);
            }
        } catch (Throwable ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * At zoom 1 or below, a one-finger drag has e2 moved to e1's x. For example, e1 at (100,200)
     * and e2 at (160,260) leaves e2 at (100,260); distanceX is passed on unchanged. When a
     * listener is set, its result is returned and super.onMove is skipped; the base class handles
     * the move only without a listener or after an error.
     */
    @Override
    public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        try {
            if (mCalculatedZoom <= 1 && e2 != null) {
                int pointerCount = e2.getPointerCount();
                if (pointerCount == 1 && e1 != null) {
                    e2.setLocation(e1.getX(), e2.getY());
                }
            }
            if (mPdfChangeListener != null) {
                return mPdfChangeListener.onMove();
            }
        } catch (Throwable ex) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(ex);
            ReaderManager.reportError(ce);
        }
        return super.onMove(e1, e2, distanceX, distanceY);
    }

    /**
     * A private copy made with MotionEvent.obtain, because the framework may reuse the event it
     * passes to the callback; the earlier copy is recycled first.
     */
    private MotionEvent mLastTapEvent;

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mLastTapEvent != null) {
            mLastTapEvent.recycle();
        }
        mLastTapEvent = MotionEvent.obtain(e);
        return super.onSingleTapConfirmed(e);
    }

    /**
     * The tap point is mapped to a page number (0 or less means no page was hit), then to page
     * coordinates. Each annotation rectangle is tested under a read lock, and the loop stops at
     * the first hit. The unlock is in finally, so an exception cannot leave the document locked.
     */
    @Override
    public void onPostSingleTapConfirmed() {
        boolean linkTapped = false; //support for all annotations, not jist links!
        try {
            PDFViewCtrl pdfCtrl = getPDFViewCtrl();

            if (mLastTapEvent != null && pdfCtrl != null) {
                float x = mLastTapEvent.getX();
                float y = mLastTapEvent.getY();
                int page = pdfCtrl.getPageNumberFromScreenPt(x, y);
                if (page > 0) {
                    double[] pagePt = pdfCtrl.convScreenPtToPagePt(x, y, page);
                    double pageX = pagePt[0];
                    double pageY = pagePt[1];
                    PDFDoc doc = pdfCtrl.getDoc();
                    if (doc != null) {
                        doc.lockRead();
                        try {
                            Page pdfPage = doc.getPage(page);
                            if (pdfPage != null && pdfPage.isValid()) {
                                int count = pdfPage.getNumAnnots();
                                for (int index = 0; (index < count) && !linkTapped; index++) {
                                    Annot annot = pdfPage.getAnnot(index);
                                    if (annot != null && annot.isValid()) {
                                        Rect annotRect = annot.getRect();
                                        if (annotRect != null && annotRect.contains(pageX, pageY)) {
                                            linkTapped = true;
                                        }
                                    }
                                }
                            }
                        } finally {
                            doc.unlockRead();
                        }
                    }
                }
                // Clearing the copy means a later post-tap with no new tap reports false. If an
                // error skips this, the next onSingleTapConfirmed recycles the copy.
                mLastTapEvent.recycle();
                mLastTapEvent = null;
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ce);
        }

        // The base handling runs between the hit test and the listener callback, even when the hit
        // test failed.
        super.onPostSingleTapConfirmed();
        try {
            if (mPdfChangeListener != null) {
                mPdfChangeListener.tapped(linkTapped);
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Called on every step of a pinch, before the base class scales the view.
     */
    @Override
    public boolean onScale(float x, float y) {
        try {
            if (mPdfChangeListener != null) {
                mPdfChangeListener.scaleChange(false);
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        return super.onScale(x, y);
    }

    @Override
    public boolean onScaleEnd(float x, float y) {
        try {
            if (mPdfChangeListener != null) {
                mPdfChangeListener.onScaleEnd(false);
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        // Once the view control or its tool manager is gone, this reports the gesture as handled
        // instead of calling the base class.
        if (getPDFViewCtrl() == null || getPDFViewCtrl().getToolManager() == null) {
            return true;
        }
        return super.onScaleEnd(x, y);
    }

    @Override
    public boolean onScaleBegin(float x, float y) {
        try {
            if (mPdfChangeListener != null) {
                mPdfChangeListener.scaleBegin();
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
        return super.onScaleBegin(x, y);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener hears of the move only after the base class has processed the new scroll
        // offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        try {
            if (mPdfChangeListener != null) {
                mPdfChangeListener.moved();
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }
}
