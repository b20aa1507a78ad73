/*
 * Extends the platform web view so other code can follow its scrolling. The overridden scroll and
 * over-scroll hooks first run the base behaviour, then pass the same arguments on to whichever
 * callback was last set. Each callback lives in a single field, so setting a new one replaces the
 * old one, and setting null stops the reports.
 */
package com.sollario.reader_sdk.component.observablewebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that reports its scrolling and over-scrolling to callbacks.
 */
public class PSObservableWebView extends WebView {

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public interface OnOverScrolledCallback {
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

    private OnScrollChangedCallback mOnScrollChangedCallback;
    private OnOverScrolledCallback mOnOverScrolledCallback;

    public PSObservableWebView(Context context) {
        super(context);
    }

    public PSObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PSObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The callback runs after the base class has handled the scroll. With no callback set, the
        // event stays with the base class alone.
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedX and clampedY tell whether the scroll was held at an edge on that axis. They are
        // passed on unchanged.
        if (mOnOverScrolledCallback != null) {
            mOnOverScrolledCallback.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    public void setOnOverScrolledCallback(OnOverScrolledCallback callback) {
        mOnOverScrolledCallback = callback;
    }
}
