/*
 * Builds an error card inside a given parent view. The constructor stores the parent, the refresh
 * and dismiss listeners and the two styling typefaces. setupErrorCard later inflates the card
 * layout into the parent, fills the title and refresh button from the shared translations when
 * they are present, and wires the refresh listener to the button. The getters expose the views
 * found during setup and return null until setupErrorCard has run or when an id is not found.
 * Unlike the RecyclerView holders it is a plain object, but it reports every caught Throwable the
 * same way.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;

public class ErrorCardVH {

    private static final String TAG = "ErrorCardVH";

    protected ViewGroup mRootView;
    protected ViewGroup mParentView;

    protected TextView mTextView;
    protected TextView mDescription;
    protected ImageView mIcon;

    //STATE
    protected View.OnClickListener mOnRefreshClicked;
    protected View.OnClickListener mOnDismissClicked;

    //STYLING
    protected Typeface mPrimaryFont;
    protected Typeface mSecondaryFont;

    public ErrorCardVH(ViewGroup parentView, View.OnClickListener onrefreshClick, View.OnClickListener onDismissClick) {
        try {
            mParentView = parentView;
            mOnRefreshClicked = onrefreshClick;
            mOnDismissClicked = onDismissClick;

            mPrimaryFont = ReaderManagerInstance.getInstance().getStylingManager().getPrimaryFont();
            mSecondaryFont = ReaderManagerInstance.getInstance().getStylingManager().getSecondaryFont();
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Subclasses may return a different layout; it should keep the reader_error_* ids, because
     * setup skips any view it cannot find without reporting it.
     */
    protected int getErrorCardLayout() {
        return R.layout.reader_errorcard;
    }

    public void setupErrorCard() {
        try {
            // With attachToRoot true, inflate returns the parent itself, so mRootView is
            // mParentView and the lookups below search the whole parent. Each call appends another
            // copy of the card to the parent.
            mRootView = (ViewGroup) LayoutInflater.from(mParentView.getContext()).inflate(getErrorCardLayout(), mParentView, true);

            PSLanguageTranslations translations = PSLanguageTranslations.getInstance();

            if (mRootView != null) {
                CardView cv = mRootView.findViewById(R.id.reader_error_cardview);

                ImageView image = mRootView.findViewById(R.id.reader_error_image);

                if (image != null) {
                    mIcon = image;
                }

                mTextView = mRootView.findViewById(R.id.reader_error_title);
                // The title keeps the text from its layout unless a translation exists and passes
                // PSUtils.isValidString.
                if (mTextView != null && translations != null && PSUtils.isValidString(translations.noInternet)) {
                    mTextView.setText(translations.noInternet);
                }

                // mDescription is only located here; its text comes from the layout or from
                // callers that use getCardDescriptionView.
                mDescription = mRootView.findViewById(R.id.reader_error_description);


                TextView button = mRootView.findViewById(R.id.reader_error_refreshbtn);
                if (button != null) {
                    if (translations != null && PSUtils.isValidString(translations.tryRefresh)) {
                        button.setText(translations.tryRefresh);
                    }
                    button.setOnClickListener(mOnRefreshClicked);
                }
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public TextView getCardTitleView() {
        return mTextView;
    }

    public TextView getCardDescriptionView() {
        return mDescription;
    }

    public ImageView getIcon() {
        return mIcon;
    }
}
