package com.sollario.reader_sdk.component.menu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.component.listener.LoadingCallback;

/**
 * The list that shows a menu's items. The menu helper gives it its adapter; it counts as loaded
 * once the helper reports the items are in.
 */
public class PSMenuView extends RecyclerView {

    protected PSMenuHelper mMenuHelper;
    protected LoadingCallback mLoadingCallback;
    protected boolean mLoaded;

    public PSMenuView(Context context) {
        super(context);
        init(context);
    }

    public PSMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PSMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setup(PSMenuHelper menuHelper, LoadingCallback loadingCallback) {
        mMenuHelper = menuHelper;
        mLoadingCallback = loadingCallback;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void setLoaded(boolean loaded) {
        mLoaded = loaded;
    }
}
