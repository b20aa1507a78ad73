/*
 * Extends a draggable floating action button that styles itself from a config item's current
 * state, loads its icon by URL through the image manager, and can animate back to a saved
 * position. setInitialPosition records the current coordinates and resetPosition animates back to
 * them over the platform's long animation time, read in init. Until setInitialPosition is called,
 * both saved coordinates are 0. Drag completion is first passed to the superclass and then to an
 * optional DragListener.
 */
package com.sollario.reader_sdk.component.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.widget.MovableFloatingActionButton;

public class PSMenuFAB extends MovableFloatingActionButton {

    private static final String TAG = "PSMenuFAB";

    /**
     * Written by setup but not read anywhere in this class.
     */
    private IConfigItem mFabConfig;

    /**
     * Public and set directly by callers; null means no one is told when a drag completes.
     */
    public DragListener mListener;

    public PSMenuFAB(final Context context) {
        super(context);
    }

    public PSMenuFAB(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PSMenuFAB(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int mDuration;

    /**
     * If reading config_longAnimTime fails, mDuration stays 0 and resetPosition moves without a
     * visible animation.
     */
    @Override
    protected void init(final Context context) {
        super.init(context);
        try {
            mDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
        }catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

    }

    @Override
    protected void notifyDragComplete() {
        // The superclass is notified first, then the listener, if one is set.
        super.notifyDragComplete();
        try {
            if (mListener != null)
                mListener.notifyDragComplete();
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    private float initialX;
    private float initialY;

    /**
     * getX and getY include translation, so calling this after layout and before any drag saves
     * the on-screen resting position.
     */
    public void setInitialPosition() {
        initialX = getX();
        initialY = getY();
    }

    /**
     * Returns a new two-element array {x, y} on each call, so callers can change it without
     * touching the saved values.
     */
    public float[] getInitialPosition() {
        return new float[]{initialX, initialY};
    }

    public void resetPosition() {
        try {
            // Animates the absolute x and y back to the saved values. Before setInitialPosition is
            // called, those values are 0 and the button slides to its parent's origin.
            animate()
                    .x(initialX)
                    .y(initialY)
                    .setDuration(mDuration)
                    .start();
        }catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

    }

    /**
     * A null config is ignored. A color value of 0 counts as unset, so fully transparent black is
     * never applied. The tint is a SRC_ATOP color filter over the image, and the image is loaded
     * only for a non-empty URL.
     */
    public void setup(IConfigItem configFab) {
        if (configFab != null) {
            try {
                mFabConfig = configFab;
                PSConfigItemState fabState = configFab.getCurrentConfigItemState();
                if (fabState != null) {

                    if (fabState.backgroundColor != 0)
                        setBackgroundTintList(ColorStateList.valueOf(fabState.backgroundColor));

                    if (fabState.tintColor != 0)
                        setColorFilter(fabState.tintColor, PorterDuff.Mode.SRC_ATOP);

                    if (!TextUtils.isEmpty(fabState.url))
                        updateImage(fabState.url);
                }
            } catch (Throwable t) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(t);
                ReaderManager.reportError(contentException);
            }
        }
    }

    /**
     * A null or empty URL is ignored. Otherwise the URL is stored under tag_imageUrl before the
     * image manager is asked to load it into this view.
     */
    public void updateImage(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                setTag(R.id.tag_imageUrl, url);
                ReaderManagerInstance.getInstance().getImageManager().loadImage(this, url);
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

    }


    /**
     * Implemented by callers that need to react once a drag of the button has finished.
     */
    public interface DragListener {
        void notifyDragComplete();
    }

}
