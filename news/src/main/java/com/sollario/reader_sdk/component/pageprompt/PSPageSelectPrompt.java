/*
 * Builds a prompt over the ps_page_select_prompt layout with three choice labels. Each label is
 * wired to a code passed to choose, and a tap on the root hides the view. The text setters hide
 * any label whose text is empty. setPageGroup then also hides the left and right labels unless the
 * group has both pages. Because setPageGroup reads the labels' current text, texts should be set
 * before the page group. onDestroy drops the listener and the page group.
 */
package com.sollario.reader_sdk.component.pageprompt;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.listener.PageSelectedListener;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.widget.BasicComponentView;

/**
 * Asks which page of a double-page spread an action is for: left, right or both. Only the choices
 * the spread has are offered (a single page offers none but "both"). A choice hides the prompt and
 * tells the listener; tapping outside the choices cancels.
 */
public class PSPageSelectPrompt extends BasicComponentView {
    private static final String TAG = "PS_PSPageSelectPrompt";

    protected TextView mTitle, mDescription, mLeft, mRight, mBoth;
    protected ImageView mIcon;
    protected PageSelectedListener mListener;
    protected PageGroup mPageGroup;
    protected String mIconDefaultUrl, mIconSelectedUrl;
    protected int mIconDefaultRes, mIconSelectedRes;

    public PSPageSelectPrompt(Context context) {
        super(context);
    }

    public PSPageSelectPrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PSPageSelectPrompt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.ps_page_select_prompt;
    }

    @Override
    protected void initView() {
        mTitle = rootView.findViewById(R.id.pageSelectPrompt_title);
        mDescription = rootView.findViewById(R.id.pageSelectPrompt_description);
        mIcon = rootView.findViewById(R.id.pageSelectPrompt_icon);
        mLeft = rootView.findViewById(R.id.pageSelectPrompt_left);
        mRight = rootView.findViewById(R.id.pageSelectPrompt_right);
        mBoth = rootView.findViewById(R.id.pageSelectPrompt_both);
        // Codes 0, 1 and 2 stand for left, right and both; choose treats any other code as both.
        mLeft.setOnClickListener(v -> choose(0));
        mRight.setOnClickListener(v -> choose(1));
        mBoth.setOnClickListener(v -> choose(2));
        rootView.setOnClickListener(v -> hideView());
    }

    protected void choose(int which) {
        try {
            // The prompt is hidden before the listener runs, and it is hidden even when no
            // listener is set.
            hideView();
            // Copying the field into a local means the null check and the call below use the same
            // listener.
            PageSelectedListener listener = mListener;
            if (listener == null) return;
            if (which == 0) listener.leftPageSelected();
            else if (which == 1) listener.rightPageSelected();
            else listener.bothPagesSelected();
        } catch (Throwable e) {
            // Failures from hiding or from the listener are reported instead of thrown, so a click
            // on a choice does not raise an exception out of choose.
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void setTitle(String title) {
        setText(mTitle, title);
    }

    public void setDescription(String description) {
        setText(mDescription, description);
    }

    public void setLeftPageText(String text) {
        setText(mLeft, text);
    }

    public void setRightPageText(String text) {
        setText(mRight, text);
    }

    public void setBothPagesText(String text) {
        setText(mBoth, text);
    }

    private static void setText(TextView view, String text) {
        // A null view, as before initView has run, is skipped. A null or empty text sets the label
        // to GONE, so it takes no space in the layout.
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }
    }

    public void setPageSelectedListener(PageSelectedListener listener) {
        mListener = listener;
    }

    /** Offers the left and right choices only for the pages the group has. */
    public void setPageGroup(PageGroup pageGroup) {
        mPageGroup = pageGroup;
        // The left label shows only when there is a group, the group has both pages, and the label
        // has text. For example, a single-page group hides it even after setLeftPageText gave it
        // text. The both label is not changed here.
        if (mLeft != null) mLeft.setVisibility(pageGroup != null && pageGroup.hasBoth() && !TextUtils.isEmpty(mLeft.getText()) ? VISIBLE : GONE);
        if (mRight != null) mRight.setVisibility(pageGroup != null && pageGroup.hasBoth() && !TextUtils.isEmpty(mRight.getText()) ? VISIBLE : GONE);
    }

    public void setIconDefault(String url) {
        // The url is stored and loading into the icon starts at once; setIconSelected only stores
        // its value.
        mIconDefaultUrl = url;
        loadIcon(url);
    }

    public void setIconSelected(String url) {
        mIconSelectedUrl = url;
    }

    public void setIconDefault(int resource) {
        mIconDefaultRes = resource;
        // A zero resource is stored but leaves the current image in place.
        if (mIcon != null && resource != 0) mIcon.setImageResource(resource);
    }

    public void setIconSelected(int resource) {
        mIconSelectedRes = resource;
    }

    private void loadIcon(String url) {
        try {
            // Loading needs the icon view, a non-empty url and a reader manager instance; if any
            // one is missing, nothing is loaded.
            if (mIcon != null && !TextUtils.isEmpty(url) && ReaderManagerInstance.getInstance() != null) {
                ReaderManagerInstance.getInstance().getImageManager().loadImage(mIcon, url);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // With the listener cleared before the base teardown, a later choose hides the view but
        // notifies no one.
        mListener = null;
        mPageGroup = null;
        super.onDestroy();
    }
}
