package com.sollario.reader_sdk.component.reader.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pdftron.pdf.PDFViewCtrl;

/**
 * The reader's PDF view. While a parent pager can scroll, a single-finger drag at the page's
 * fitted zoom is left to the pager, so swiping turns pages; once zoomed in, the view keeps the drag.
 */
public class PSPdfViewCtrl extends PDFViewCtrl {
    public PSPdfViewCtrl(Context context) {
        super(context);
    }

    public PSPdfViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PSPdfViewCtrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the page is shown larger than its fitted size. */
    public boolean isZoomedIn() {
        return getZoom() > referenceZoom() * 1.01;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1 || isZoomedIn()) {
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
