package com.sollario.reader_sdk.adapter;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.fragment.BaseContentFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A pager over a list of contents, one fragment per content. Each position is known by its
 * content's id, so after {@link #setContents} and notifyDataSetChanged a fragment whose content
 * is gone is dropped and one whose content moved keeps its page.
 */
public abstract class BasePagerAdapter<T extends IContent, L extends List<T>> extends FragmentPagerAdapter {
    private static final String TAG = "PS_BasePagerAdapter";

    protected L mContents;

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public BasePagerAdapter(FragmentManager fm, L contents) {
        super(fm);
        setContents(contents);
    }

    /** Makes the fragment that shows a content; the adapter gives it the content and its id. */
    protected abstract Fragment createFragment(int position, T content);

    public void setContents(L contents) {
        mContents = contents;
        refreshIds();
    }

    public T getContent(int position) {
        return mContents != null && position >= 0 && position < mContents.size() ? mContents.get(position) : null;
    }

    @Override
    public int getCount() {
        return mContents != null ? mContents.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        T content = getContent(position);
        return content != null ? content.getDisplayName() : null;
    }

    /** The id a position's fragment is known by. */
    protected String getContentId(T content) {
        return content != null ? content.getId() : null;
    }

    @Override
    public Fragment makeFragment(int position) {
        T content = getContent(position);
        Fragment fragment = createFragment(position, content);
        if (fragmentIds != null) {
            String id = fragmentIds.get(position);
            if (id == null) {
                id = getContentId(content);
                fragmentIds.put(position, id);
            }
            if (fragment instanceof BaseContentFragment) {
                ((BaseContentFragment) fragment).setContentId(id);
            }
        }
        return fragment;
    }

    /**
     * Rebuilds the position to id table. An id a live fragment already holds is reused.
     */
    protected void refreshIds() {
        try {
            if (fragmentIds == null) return;
            Map<String, String> held = new HashMap<>();
            SparseArray<Fragment> fragments = getFragments();
            for (int i = 0; fragments != null && i < fragments.size(); i++) {
                Fragment fragment = fragments.valueAt(i);
                if (fragment instanceof BaseContentFragment) {
                    String id = ((BaseContentFragment) fragment).getContentId();
                    if (id != null) held.put(id, id);
                }
            }
            fragmentIds.clear();
            for (int i = 0; i < getCount(); i++) {
                String id = getContentId(getContent(i));
                if (TextUtils.isEmpty(id)) continue;
                String instance = held.get(id);
                fragmentIds.put(i, instance != null ? instance : id);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }
}
