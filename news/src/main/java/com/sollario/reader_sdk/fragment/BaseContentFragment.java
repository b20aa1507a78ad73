package com.sollario.reader_sdk.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;

/**
 * A reader fragment that shows one piece of content. The content comes either from the
 * "arg_content" argument, from {@link #setContent} before the fragment is attached, or later from
 * {@link #update}; "arg_content_id" names it when only its id is known (the subclass then loads it).
 * "arg_page_type" says which kind of page it is ("normal" unless given).
 */
public abstract class BaseContentFragment<T extends IContent> extends BaseFragment {
    private static final String TAG = "PS_BaseContentFragment";

    public static final String ARG_CONTENT = "arg_content";
    public static final String ARG_CONTENT_ID = "arg_content_id";
    public static final String ARG_PAGE_TYPE = "arg_page_type";

    protected T mContent;
    protected String mContentId;
    protected String mPageType = "normal";
    protected boolean mContentLoaded;

    /**
     * Whether the content could be decrypted for display. Content that is not encrypted answers
     * true; encrypted content answers true only when its key was found and applied.
     */
    public abstract boolean decrypt();

    @Override
    @SuppressWarnings("unchecked")
    public void setupArguments(Bundle arguments) {
        super.setupArguments(arguments);
        try {
            if (arguments != null) {
                Parcelable content = arguments.getParcelable(ARG_CONTENT);
                if (content instanceof IContent) {
                    mContent = (T) content;
                }
                String contentId = arguments.getString(ARG_CONTENT_ID);
                if (!TextUtils.isEmpty(contentId)) {
                    mContentId = contentId;
                } else if (mContentId == null && mContent != null) {
                    mContentId = getItemId();
                }
                mPageType = arguments.getString(ARG_PAGE_TYPE, mPageType);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /** Sets the content before the fragment is shown; its id becomes the fragment's content id. */
    public void setContent(T content) {
        mContent = content;
        if (content != null) mContentId = getItemId();
    }

    public T getContent() {
        return mContent;
    }

    /** The id the pager knows this fragment by. */
    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    /** The id of the content shown: the content's own id, or the id it was asked for by. */
    protected String getItemId() {
        if (mContent != null && !TextUtils.isEmpty(mContent.getId())) {
            return mContent.getId();
        }
        return mContentId;
    }

    /**
     * Replaces the content. Returns true when it changed (another id, or the same id modified at
     * another time, or none held before), so the subclass reloads; false when it is the same.
     */
    public boolean update(T data) {
        if (data == null) return false;
        boolean changed = mContent == null
                || !TextUtils.equals(data.getId(), mContent.getId())
                || data.getLastModified() != mContent.getLastModified()
                || (data != mContent && !data.equals(mContent));
        if (changed) {
            mContent = data;
            mContentLoaded = false;
        }
        return changed;
    }

    /** Loads the content into the views; subclasses do the work. */
    public void loadContent() {
    }

    /** Called once the content is on screen: the host is told loading is complete. */
    public void loadCompleted() {
        mContentLoaded = true;
        try {
            if (mFragmentInterface != null) {
                mFragmentInterface.reportProgress(100, true);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }
}
