package com.sollario.reader_sdk.component.reader.overlays.overlayloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pdftron.pdf.Action;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.Page;
import com.pdftron.pdf.Rect;
import com.pdftron.pdf.annots.Link;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.listener.RenderingFinishedListener;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.MediaObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Places media objects on a PDF page as link annotations. Each link's URI action carries the media
 * object as JSON, which the reader's action callback turns back into a MediaObject when the link is
 * tapped. A media object's position and size are fractions of the page (0..1 from the top left);
 * PDF rectangles are in points from the page's lower left.
 */
public class OverlayLoaderPdf implements IOverlayLoader {
    private static final String TAG = "PS_OverlayLoaderPdf";

    public PDFDoc doc;
    public PDFViewCtrl viewCtrl;
    public Handler handler;
    public RenderingFinishedListener renderingFinishedListener;
    /** Display names of the pages overlays are loaded for, by page number in the document. */
    public final Map<Integer, String> titleList = new HashMap<>();

    protected final Context mContext;
    protected final Map<Integer, List<MediaObject>> mOverlays = new LinkedHashMap<>();
    protected boolean mCancelled;
    protected boolean mPaused;
    protected boolean mLoadPending;
    protected boolean mKeepOnDestroy;

    public OverlayLoaderPdf(Context context) {
        mContext = context;
    }

    @Override
    public synchronized void add(int pageNumber, List<MediaObject> mediaObjects) {
        if (mediaObjects == null) return;
        List<MediaObject> list = mOverlays.get(pageNumber);
        if (list == null) {
            list = new ArrayList<>();
            mOverlays.put(pageNumber, list);
        }
        list.addAll(mediaObjects);
    }

    /**
     * Adds the collected overlays to the document on the loader's handler (the main thread when
     * none is set), then tells the rendering listener. While paused the load waits for onResume.
     */
    @Override
    public void load() {
        mCancelled = false;
        if (mPaused) {
            mLoadPending = true;
            return;
        }
        Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
        h.post(this::placeOverlays);
    }

    protected void placeOverlays() {
        try {
            if (mCancelled || doc == null) return;
            int placed = 0;
            if (viewCtrl != null) viewCtrl.docLock(true);
            try {
                synchronized (this) {
                    for (Map.Entry<Integer, List<MediaObject>> entry : mOverlays.entrySet()) {
                        Page page = doc.getPage(entry.getKey());
                        if (page == null || !page.isValid()) continue;
                        double width = page.getPageWidth(), height = page.getPageHeight();
                        for (MediaObject media : entry.getValue()) {
                            if (media == null || media.getWidth() <= 0 || media.getHeight() <= 0) continue;
                            Rect rect = new Rect(media.getX() * width, height - (media.getY() + media.getHeight()) * height,
                                    (media.getX() + media.getWidth()) * width, height - media.getY() * height);
                            Link link = Link.create(doc, rect);
                            link.setAction(Action.createURI(doc, media.toJson().toString()));
                            page.annotPushBack(link);
                            placed++;
                        }
                    }
                }
            } finally {
                if (viewCtrl != null) viewCtrl.docUnlock();
            }
            Log.d(TAG, "Placed " + placed + " overlays");
            if (!mCancelled && renderingFinishedListener != null) {
                renderingFinishedListener.onRenderingFinished();
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void cancel() {
        mCancelled = true;
        mLoadPending = false;
    }

    @Override
    public void onResume() {
        mPaused = false;
        if (mLoadPending) {
            mLoadPending = false;
            load();
        }
    }

    @Override
    public void onPause() {
        mPaused = true;
    }

    /**
     * With keep set (an orientation change rebuilds the page), the collected overlays survive
     * onDestroy so the new page can place them again; otherwise onDestroy drops them.
     */
    public void disableOnDestroy(boolean keep) {
        mKeepOnDestroy = keep;
    }

    @Override
    public void onDestroy() {
        cancel();
        if (!mKeepOnDestroy) {
            synchronized (this) {
                mOverlays.clear();
            }
            titleList.clear();
        }
        doc = null;
        viewCtrl = null;
        handler = null;
    }
}
