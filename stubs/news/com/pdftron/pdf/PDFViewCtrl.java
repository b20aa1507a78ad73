// Stand-in for PDFTron's PDFViewCtrl (com.pdftron:pdftron), which no registry serves. It shows the
// pages of a stand-in PDFDoc side by side as white sheets with their text, fitted to the view, and
// passes taps, drags, double taps and pinches to its tool manager, with zoom limited as set.
package com.pdftron.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PDFViewCtrl extends ViewGroup {

    public interface DocumentLoadListener {
        void onDocumentLoaded();
    }

    /** What the view hands its gestures to. */
    public interface ToolManager {
        boolean onSingleTapConfirmed(MotionEvent e);
        void onPostSingleTapConfirmed();
        void onDoubleTapEnd(MotionEvent e);
        boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        boolean onScaleBegin(float x, float y);
        boolean onScale(float x, float y);
        boolean onScaleEnd(float x, float y);
        void onScrollChanged(int l, int t, int oldl, int oldt);
        void onClose();
    }

    /**
     * ZoomLimitMode has no ABSOLUTE value here, unlike PDFViewCtrl.
     */
    public enum ZoomLimitMode { NONE, RELATIVE }

    private PDFDoc mDoc;
    private ToolManager mToolManager;
    private final List<DocumentLoadListener> mLoadListeners = new ArrayList<>();
    private double mZoom = 1.0;
    private boolean mZoomSet;
    private ZoomLimitMode mZoomLimitMode = ZoomLimitMode.NONE;
    private double mZoomMin = 0, mZoomMax = Double.MAX_VALUE;
    private float mPanX, mPanY;
    private int mBackground = Color.LTGRAY;
    private boolean mAllowDoubleTapZoom = true;
    private boolean mDestroyed;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScaleGestures;

    public PDFViewCtrl(Context context) { this(context, null); }

    public PDFViewCtrl(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public PDFViewCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mToolManager == null) return false;
                boolean handled = mToolManager.onSingleTapConfirmed(e);
                mToolManager.onPostSingleTapConfirmed();
                return handled;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mAllowDoubleTapZoom) {
                    double reference = referenceZoom();
                    setZoom((int) e.getX(), (int) e.getY(), mZoom > reference * 1.01 ? reference : reference * 2);
                }
                if (mToolManager != null) mToolManager.onDoubleTapEnd(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mToolManager != null && mToolManager.onMove(e1, e2, distanceX, distanceY)) return true;
                panBy(distanceX, distanceY);
                return true;
            }
        });
        mScaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (mToolManager != null) mToolManager.onScaleBegin(detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom((int) detector.getFocusX(), (int) detector.getFocusY(), mZoom * detector.getScaleFactor());
                if (mToolManager != null) mToolManager.onScale(detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (mToolManager != null) mToolManager.onScaleEnd(detector.getFocusX(), detector.getFocusY());
            }
        });
    }

    // ---- document -------------------------------------------------------------------------------

    public void setDoc(PDFDoc doc) {
        mDoc = doc;
        mPanX = mPanY = 0;
        mZoomSet = false;
        mZoom = referenceZoom();
        invalidate();
        for (DocumentLoadListener listener : new ArrayList<>(mLoadListeners)) {
            if (listener != null) listener.onDocumentLoaded();
        }
    }

    public PDFDoc getDoc() { return mDoc; }

    public void closeDoc() {
        mDoc = null;
        invalidate();
    }

    public void addDocumentLoadListener(DocumentLoadListener listener) {
        if (listener != null && !mLoadListeners.contains(listener)) mLoadListeners.add(listener);
    }

    public void removeDocumentLoadListener(DocumentLoadListener listener) { mLoadListeners.remove(listener); }

    /**
     * cancelThreads is ignored because this view starts no rendering threads, whereas PDFViewCtrl
     * cancels its rendering when the argument is true.
     */
    public void docLock(boolean cancelThreads) {
        if (mDoc != null) mDoc.lock();
    }

    public void docUnlock() {
        if (mDoc != null) mDoc.unlock();
    }

    // ---- tools ----------------------------------------------------------------------------------

    public void setToolManager(ToolManager toolManager) { mToolManager = toolManager; }

    public ToolManager getToolManager() { return mToolManager; }

    public void closeTool() {
        if (mToolManager != null) mToolManager.onClose();
    }

    // ---- life cycle and rendering ---------------------------------------------------------------

    public void resume() { mDestroyed = false; }

    public void destroy() {
        mDestroyed = true;
        mDoc = null;
        mLoadListeners.clear();
        mToolManager = null;
    }

    /**
     * This and cancelRendering are empty here: there is no rendered-content cache to purge and no
     * rendering to stop, whereas PDFViewCtrl frees its cache and stops rendering.
     */
    public void purgeMemory() {}

    public void requestRendering() { invalidate(); }

    public void cancelRendering() {}

    /**
     * This setter and the other empty setters below (page spacing, page sliding, cache size, long
     * press, caching, directional lock) have no effect in this stub, whereas PDFViewCtrl applies
     * each setting; pages are drawn with no gap whatever spacing is set.
     */
    public void setupThumbnails(boolean useEmbedded, boolean generateAtRuntime, boolean useDiskCache, int thumbMaxSideLength, long maxAbsoluteCacheSize, double maxPercentageCacheSize) {}

    public void setPageSpacing(int horizCol, int vertCol, int horizPad, int vertPad) {}

    public void setClientBackgroundColor(int r, int g, int b, boolean transparent) {
        mBackground = transparent ? Color.TRANSPARENT : Color.rgb(r, g, b);
        invalidate();
    }

    public void setBuiltInPageSlidingEnabled(boolean enabled) {}

    public void setRenderedContentCacheSize(long maxBytes) {}

    public void setLongPressEnabled(boolean enabled) {}

    public void setAntiAliasing(boolean enabled) { mPaint.setAntiAlias(enabled); }

    /**
     * This only changes bitmap filtering on the paint, and the paint draws no bitmap, so image
     * smoothing has no visible effect here.
     */
    public void setImageSmoothing(boolean enabled) { mPaint.setFilterBitmap(enabled); }

    public void setCaching(boolean enabled) {}

    public void setDirectionalLockEnabled(boolean enabled) {}

    public void setAllowDoubleTapZoom(boolean allow) { mAllowDoubleTapZoom = allow; }

    // ---- zoom and coordinates -------------------------------------------------------------------

    public void setZoomLimits(ZoomLimitMode mode, double min, double max) {
        mZoomLimitMode = mode;
        mZoomMin = min;
        mZoomMax = max;
    }

    public double getZoom() { return mZoom; }

    public boolean setZoom(int x, int y, double zoom) {
        double reference = referenceZoom();
        double min = mZoomLimitMode == ZoomLimitMode.RELATIVE ? reference * mZoomMin : 0;
        double max = mZoomLimitMode == ZoomLimitMode.RELATIVE ? reference * mZoomMax : Double.MAX_VALUE;
        double clamped = Math.max(min, Math.min(max, zoom));
        if (clamped <= 0) return false;
        double old = mZoom;
        mZoom = clamped;
        mZoomSet = true;
        // Keeps the point under (x, y) in place.
        mPanX = (float) ((mPanX + x) * clamped / old - x);
        mPanY = (float) ((mPanY + y) * clamped / old - y);
        clampPan();
        invalidate();
        return true;
    }

    /** The zoom at which the pages fit the view; 1 while the view has no size. */
    protected double referenceZoom() {
        double w = pagesWidth(), h = pagesHeight();
        if (getWidth() <= 0 || getHeight() <= 0 || w <= 0 || h <= 0) return 1.0;
        return Math.min(getWidth() / w, getHeight() / h);
    }

    public double getCanvasWidth() { return pagesWidth() * mZoom; }

    public double getCanvasHeight() { return pagesHeight() * mZoom; }

    private double pagesWidth() {
        double w = 0;
        for (int i = 1; mDoc != null && i <= mDoc.getPageCount(); i++) w += mDoc.getPage(i).getPageWidth();
        return w;
    }

    private double pagesHeight() {
        double h = 0;
        for (int i = 1; mDoc != null && i <= mDoc.getPageCount(); i++) h = Math.max(h, mDoc.getPage(i).getPageHeight());
        return h;
    }

    private float originX() {
        double canvas = getCanvasWidth();
        return canvas < getWidth() ? (float) ((getWidth() - canvas) / 2) : -mPanX;
    }

    private float originY() {
        double canvas = getCanvasHeight();
        return canvas < getHeight() ? (float) ((getHeight() - canvas) / 2) : -mPanY;
    }

    private void panBy(float dx, float dy) {
        int oldX = (int) mPanX, oldY = (int) mPanY;
        mPanX += dx;
        mPanY += dy;
        clampPan();
        if (mToolManager != null) mToolManager.onScrollChanged((int) mPanX, (int) mPanY, oldX, oldY);
        invalidate();
    }

    private void clampPan() {
        mPanX = (float) Math.max(0, Math.min(mPanX, getCanvasWidth() - getWidth()));
        mPanY = (float) Math.max(0, Math.min(mPanY, getCanvasHeight() - getHeight()));
    }

    /** The page (from 1) under a view point, or -1 when the point is on no page. */
    public int getPageNumberFromScreenPt(double x, double y) {
        if (mDoc == null) return -1;
        double left = originX(), top = originY();
        for (int i = 1; i <= mDoc.getPageCount(); i++) {
            Page page = mDoc.getPage(i);
            double w = page.getPageWidth() * mZoom, h = page.getPageHeight() * mZoom;
            if (x >= left && x < left + w && y >= top && y < top + h) return i;
            left += w;
        }
        return -1;
    }

    /** A view point in the page's coordinates (origin at the page's lower left, in points). */
    public double[] convScreenPtToPagePt(double x, double y, int pageNumber) {
        double left = originX();
        for (int i = 1; mDoc != null && i < pageNumber; i++) left += mDoc.getPage(i).getPageWidth() * mZoom;
        Page page = mDoc != null ? mDoc.getPage(pageNumber) : null;
        double height = page != null ? page.getPageHeight() : 0;
        return new double[]{(x - left) / mZoom, height - (y - originY()) / mZoom};
    }

    // ---- view -----------------------------------------------------------------------------------

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mZoomSet) mZoom = referenceZoom();
        clampPan();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDestroyed || mDoc == null) return super.onTouchEvent(event);
        mScaleGestures.onTouchEvent(event);
        if (!mScaleGestures.isInProgress()) mGestures.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBackground);
        if (mDoc == null) return;
        float left = originX(), top = originY();
        for (int i = 1; i <= mDoc.getPageCount(); i++) {
            Page page = mDoc.getPage(i);
            float w = (float) (page.getPageWidth() * mZoom), h = (float) (page.getPageHeight() * mZoom);
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(left, top, left + w, top + h, mPaint);
            mPaint.setColor(Color.BLACK);
            float y = top + (float) (72 * mZoom);
            List<String> lines = page.getTextLines();
            for (int n = 0; n < lines.size() && y < top + h; n++) {
                mPaint.setTextSize((float) ((n == 0 ? 28 : 12) * mZoom));
                canvas.drawText(lines.get(n), left + (float) (54 * mZoom), y, mPaint);
                y += (float) ((n == 0 ? 44 : 18) * mZoom);
            }
            left += w;
        }
    }
}
