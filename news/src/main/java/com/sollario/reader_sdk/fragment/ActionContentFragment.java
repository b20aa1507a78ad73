package com.sollario.reader_sdk.fragment;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;

/**
 * A content fragment that listens on the reader's action bus while it exists: it is added as an
 * observer when created and removed when destroyed. Subclasses handle actions in
 * {@link #handleAction}; this base handles none.
 */
public abstract class ActionContentFragment<T extends IContent> extends BaseContentFragment<T> implements IActionListener {
    private static final String TAG = "PS_ActionContentFragment";

    @Override
    protected void doPostOnCreate(boolean isManagerInitiated) {
        super.doPostOnCreate(isManagerInitiated);
        try {
            if (ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getActionManager() != null) {
                ReaderManagerInstance.getInstance().getActionManager().addObserver(this);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getActionManager() != null) {
                ReaderManagerInstance.getInstance().getActionManager().removeObserver(this);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.onDestroy();
    }

    @Override
    public boolean handleAction(Action action) {
        return false;
    }
}
