/*
 * Navigation bar item that shows an image: it gives the base class the image layout to inflate,
 * then picks out the ImageView as the item's content view.
 */
package com.sollario.reader_sdk.component.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class PSNavigationBarItemImageView extends PSNavigationBarItemView {
    private static final String TAG = PSNavigationBarItemImageView.class.getSimpleName();

    /**
     * Declared without an initialiser, because the base constructor assigns it through init before
     * this class's field initialisers run, and an initialiser would overwrite that value.
     */
    private ImageView mImageView;

    public PSNavigationBarItemImageView(Context context) {
        super(context);
    }

    public PSNavigationBarItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PSNavigationBarItemImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public int getLayout() {
        return R.layout.navigation_bar_image_item;
    }

    /**
     * Runs from the base constructor after super.init has inflated the layout. If inflation was
     * skipped in edit mode or failed, mRootView is null and getContentView returns null.
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        try {
            if(mRootView != null) {
                mImageView = (ImageView) mRootView.findViewById(R.id.item_image);
            }
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    @Override
    public View getContentView() {
        return mImageView;
    }
}
