// Stand-in for PDFTron's ToolManager (com.pdftron:pdftron-tools), which no registry serves. The
// PDFViewCtrl stand-in hands it its gestures. A confirmed single tap on a link annotation runs the
// link's action through ActionUtils, as the library's pan tool does.
package com.pdftron.pdf.tools;

import android.view.MotionEvent;

import com.pdftron.pdf.Annot;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.Page;
import com.pdftron.pdf.annots.Link;
import com.pdftron.pdf.utils.ActionUtils;

public class ToolManager implements PDFViewCtrl.ToolManager {
    private final PDFViewCtrl mPdfViewCtrl;
    private Link mTappedLink;

    public ToolManager(PDFViewCtrl pdfViewCtrl) {
        mPdfViewCtrl = pdfViewCtrl;
    }

    public PDFViewCtrl getPDFViewCtrl() { return mPdfViewCtrl; }

    public Pan createDefaultTool() { return new Pan(this); }

    /**
     * This stub ignores the flag, while the library's ToolManager uses it to stop annotations from
     * being created or edited.
     */
    public void setReadOnly(boolean readOnly) {}

    /**
     * This stub does nothing here, while the library's ToolManager shows or hides its page number
     * indicator by this flag.
     */
    public void setBuiltInPageNumberIndicatorVisible(boolean visible) {}

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        mTappedLink = null;
        if (mPdfViewCtrl == null || e == null) return false;
        int pageNumber = mPdfViewCtrl.getPageNumberFromScreenPt(e.getX(), e.getY());
        PDFDoc doc = mPdfViewCtrl.getDoc();
        if (pageNumber < 1 || doc == null) return false;
        double[] pt = mPdfViewCtrl.convScreenPtToPagePt(e.getX(), e.getY(), pageNumber);
        Page page = doc.getPage(pageNumber);
        for (int i = 0; page != null && i < page.getNumAnnots(); i++) {
            Annot annot = page.getAnnot(i);
            if (annot instanceof Link && annot.getRect().contains(pt[0], pt[1])) {
                mTappedLink = (Link) annot;
                break;
            }
        }
        return mTappedLink != null;
    }

    @Override
    public void onPostSingleTapConfirmed() {
        Link link = mTappedLink;
        mTappedLink = null;
        if (link != null && link.getAction() != null) {
            ActionUtils.getInstance().executeAction(new ActionUtils.ActionParameter(link.getAction()), mPdfViewCtrl);
        }
    }

    @Override
    public void onDoubleTapEnd(MotionEvent e) {}

    @Override
    public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return false; }

    @Override
    public boolean onScaleBegin(float x, float y) { return false; }

    @Override
    public boolean onScale(float x, float y) { return false; }

    @Override
    public boolean onScaleEnd(float x, float y) { return false; }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {}

    @Override
    public void onClose() {}
}
