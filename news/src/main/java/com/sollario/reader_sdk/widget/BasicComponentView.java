package com.sollario.reader_sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * A reader panel built from a layout: it inflates {@link #getLayout()} into itself as rootView,
 * then subclasses find their views in {@link #initView()}. It starts hidden; showView and hideView
 * switch it.
 */
public abstract class BasicComponentView extends FrameLayout {
    private static final String TAG = "PS_BasicComponentView";

    protected Context mContext;
    protected View rootView;

    public BasicComponentView(Context context) {
        super(context);
        init(context);
    }

    public BasicComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasicComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BasicComponentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected abstract int getLayout();

    protected void init(Context context) {
        mContext = context;
        try {
            rootView = LayoutInflater.from(context).inflate(getLayout(), this, false);
            addView(rootView);
            initView();
            setVisibility(GONE);
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /** Finds and sets up the panel's views in rootView. */
    protected void initView() {
    }

    public void showView() {
        setVisibility(VISIBLE);
    }

    public void hideView() {
        setVisibility(GONE);
    }

    public boolean isHidden() {
        return getVisibility() != VISIBLE;
    }

    /** Puts the panel's views back to how they started. */
    public void resetViews() {
    }

    public void onDestroy() {
        removeAllViews();
        rootView = null;
    }
}
