/*
 * Navigation bar item that shows text: it gives the base class the text layout to inflate, then
 * exposes the TextView found in it as the content view.
 */
package com.sollario.reader_sdk.component.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class PSNavigationBarItemTextView extends PSNavigationBarItemView {
    private static final String TAG = PSNavigationBarItemTextView.class.getSimpleName();

    /**
     * Left without an initialiser so that the value set by init, which runs from the base
     * constructor, is not overwritten.
     */
    private TextView mTextView;

    public PSNavigationBarItemTextView(Context context) {
        super(context);
    }

    public PSNavigationBarItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PSNavigationBarItemTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayout() {
        return R.layout.navigation_bar_text_item;
    }

    /**
     * Runs from the base constructor after super.init; when mRootView is null (edit mode or failed
     * inflation) the lookup is skipped and the content view stays null.
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        try {
            if(mRootView != null) {
                mTextView = (TextView) mRootView.findViewById(R.id.item_text);
            }
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    @Override
    public View getContentView() {
        return mTextView;
    }

}
