/*
 * A FragmentStatePagerAdapter that caches fragments by position in a SparseArray, creating each
 * through makeFragment on the first getItem and removing it in destroyItem. The page count is the
 * size of that cache, so it grows only as fragments are cached. getItemPosition maps a
 * BaseContentFragment to the key in fragmentIds whose content id matches, or to POSITION_NONE,
 * letting notifyDataSetChanged move or drop pages. saveState returns null, restoreState errors are
 * reported only in debug builds, and onDestroy clears and nulls both maps.
 */
package com.sollario.reader_sdk.adapter;

import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.fragment.BaseContentFragment;
import com.sollario.reader_sdk.util.PSUtils;

public abstract class FragmentPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "PS_" + FragmentPagerAdapter.class.getSimpleName();

    private SparseArray<Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Content id per position, read by getItemPosition to locate a content fragment.
     */
    protected SparseArray<String> fragmentIds = new SparseArray<>();

    public FragmentPagerAdapter(FragmentManager fm){
        // Defaults to resuming only the currently shown fragment.
        this(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public FragmentPagerAdapter(final FragmentManager fm, final int behaviour) {
        super(fm, behaviour);
        this.fragmentManager = fm;
        fragments = new SparseArray<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            if (fragments != null) {
                // Removing the cached entry before calling super also lowers getCount by one.
                fragments.remove(position);
            }
            if (fragmentIds != null) {
                fragmentIds.remove(position);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        if (fragments != null) {
            return fragments.size();
        } else {
            return 0;
        }
    }

    public Fragment getExistingFragment(int position) {
        if (fragments != null && isInRange(position)) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = getExistingFragment(position);
        if (f == null) {
            // Result is cached so later getItem calls for this position return the same fragment;
            // the cache is recreated if onDestroy nulled it.
            f = makeFragment(position);
            if (fragments == null) {
                fragments = new SparseArray<>();
            }

            fragments.put(position, f);
        }

        return f;
    }

    public abstract Fragment makeFragment(int position);

    /**
     * If this fragment is valid
     */
    protected boolean checkValidFrag(Fragment frag) {
        return true;
    }

    @Override
    public boolean isViewFromObject(View view, Object fragment) {
        return ((Fragment) fragment).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is written into the ViewPager's saved state.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Throwable e) {
            // Outside debug builds the error is swallowed silently.
            if(PSUtils.isDebug()) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }
    }

    public boolean isInRange(final int position) {
        // True only if the position is a key in the cache; keys need not be contiguous after
        // destroyItem removals.
        return fragments != null && fragments.indexOfKey(position) > -1;
    }

    public SparseArray<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public int getItemPosition(Object item) {
        // "super" is only a label for the log line when the item is not a content fragment.
        String id = "super";
        int index;
        if (item instanceof BaseContentFragment) {
            id = ((BaseContentFragment) item).getContentId();
            index = POSITION_NONE;
            // Linear search for the first matching content id: with ids {0:"a", 1:"b"} a fragment
            // with id "b" gets 1; a null id matches a null value; no match gives POSITION_NONE,
            // which removes the page.
            for (int i = 0; i < fragmentIds.size(); i++) {
                String value = fragmentIds.valueAt(i);
                if (id == null ? value == null : id.equals(value)) {
                    index = fragmentIds.keyAt(i);
                    break;
                }
            }
        }else{
            index = super.getItemPosition(item);
        }

        Log.d(TAG, id + ", getItemPosition: " + index);
        return index;
    }


    /**
     * Afterwards getItem recreates the fragment cache on demand, but fragmentIds stays null.
     */
    public void onDestroy() {
        if (fragmentIds != null) {
            fragmentIds.clear();
            fragmentIds = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        fragmentManager = null;
    }
}
