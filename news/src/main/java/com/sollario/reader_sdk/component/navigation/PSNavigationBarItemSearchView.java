/*
 * Navigation bar item holding an androidx SearchView, recoloured from a PSConfigItemState.
 * updateTintColour stores the config and walks the search view's child tree through
 * changeSearchViewTextColor. That walk applies the text colour to EditText children and the tint
 * to ImageView children. It only has an effect once init, run from the base constructor, has found
 * the search view.
 */
package com.sollario.reader_sdk.component.navigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class PSNavigationBarItemSearchView extends PSNavigationBarItemView {

    private static final String TAG = PSNavigationBarItemSearchView.class.getSimpleName();

    /**
     * No initialiser, since init assigns it from the base constructor before this class's field
     * initialisers would run.
     */
    private SearchView mSearchView;

    /**
     * Last config passed to updateTintColour; changeSearchViewTextColor reads its colours, so it
     * must be set before that method runs.
     */
    private PSConfigItemState mConfig;
    /**
     * Holds the last EditText reached during the colour walk.
     */
    private EditText mSearchQueryText;

    public PSNavigationBarItemSearchView(Context context) {
        super(context);
    }

    public PSNavigationBarItemSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PSNavigationBarItemSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public int getLayout() {
        return R.layout.navigation_bar_search_item;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        try {
            if(mRootView != null) {
                mSearchView = (SearchView) mRootView.findViewById(R.id.search_item);
            }
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    @Override
    public View getContentView() {
        return mSearchView;
    }

    /**
     * A null config is ignored and any earlier config is kept.
     */
    public void updateTintColour(final PSConfigItemState inConfig){
        try {
            if (inConfig != null) {
                mConfig = inConfig;

                if (mSearchView != null) {
                    changeSearchViewTextColor(mSearchView);
                }
            }
        } catch (Throwable er) {
            ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exErr.setInternalException(er);
            ReaderManager.reportError(exErr);
        }
    }

    /**
     * Recursive walk in which an EditText or ImageView ends its branch and a ViewGroup recurses
     * into each child. A colour of 0 counts as unset and is skipped, so fully transparent cannot
     * be applied. For example, textColor 0xFFFFFFFF recolours text and hint, while 0 keeps the
     * defaults. Each call has its own catch, so a failing child is reported and its siblings are
     * still visited.
     */
    protected void changeSearchViewTextColor(View searchView) {
        if (searchView != null) {
            try {
                if (searchView instanceof EditText) {
                    mSearchQueryText = (EditText)searchView;
                    if(mConfig.textColor != 0){
                        mSearchQueryText.setTextColor(mConfig.textColor);
                        mSearchQueryText.setHintTextColor(mConfig.textColor);
                    }
                    return;
                }else if(searchView instanceof ImageView){
                    // SRC_ATOP keeps the icon's shape and paints it in tintColor.
                    if(mConfig.tintColor != 0){
                        ((ImageView)searchView).getDrawable().setColorFilter(mConfig.tintColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    return;
                } else if (searchView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) searchView;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        changeSearchViewTextColor(viewGroup.getChildAt(i));
                    }
                }
            } catch (Throwable er) {
                ContentException exErr = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exErr.setInternalException(er);
                ReaderManager.reportError(exErr);
            }

        }
    }
}
