package com.sollario.reader_sdk.component.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sollario.reader_sdk.component.reader.pdf.PSPdfViewCtrl;
import com.sollario.reader_sdk.widget.PSViewPager;

/**
 * The reader's page pager. A page whose PDF is zoomed in keeps horizontal drags for panning, so
 * the pager only turns the page once the page is back at its fitted size.
 */
public class ReaderPager extends PSViewPager {

    public ReaderPager(Context context) {
        super(context);
    }

    public ReaderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof PSPdfViewCtrl && ((PSPdfViewCtrl) v).isZoomedIn()) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
