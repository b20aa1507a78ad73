/*
 * Supplies one SpecialSectionItemFragment per item to a ViewPager. Created fragments are cached by
 * position in a SparseArray, so a position already handed out returns the same fragment.
 * destroyItem drops the cache entry and lets the base class tear down only fragments that are
 * still added. getItemPosition forces BusyFragment pages to be rebuilt on notifyDataSetChanged,
 * and restoreState skips the base restore and just refreshes.
 */
package com.dorbeza.specialsection;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SpecialSectionItemPagerAdapter extends FragmentStatePagerAdapter {
    String TAG = SpecialSectionItemPagerAdapter.class.getSimpleName();
    private SparseArray<Fragment> registeredFragments;
    private ArrayList<SpecialSectionItem> specialSectionItems;

    SpecialSectionItemPagerAdapter(final FragmentManager manager, final ArrayList<SpecialSectionItem>
            specialSectionItems) {
        super(manager);
        this.registeredFragments = new SparseArray<>();
        this.specialSectionItems = specialSectionItems;
    }

    /**
     * The cache entry is removed first, so a later getItem for this position builds a fresh
     * fragment. Fragments no longer added are skipped by the base destroy.
     */
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        this.registeredFragments.remove(position);
        if(((Fragment)object).isAdded()) {
            super.destroyItem(container, position, object);
        }

    }

    public final int getCount() {
        return this.specialSectionItems.size();
    }

    /**
     * Returns null when the position is out of range or the list is null. A new fragment is always
     * built and given its page argument, but a cached fragment for the position takes precedence.
     */
    public final Fragment getItem(final int position) {
        Fragment fragment = null;
        SpecialSectionItem item;
        // With 5 items, positions 0 to 4 pass this check; positions -1 and 5 return null.
        if(position >= 0 && this.specialSectionItems != null && position <= this.specialSectionItems.size() - 1) {
            item = this.specialSectionItems.get(position);
            fragment = SpecialSectionItemFragment.newInstance(item);
            fragment.getArguments().putInt("page", position);
            // A non-negative indexOfKey means the position is already cached, so the cached
            // fragment is returned and the one just built is discarded.
            if(this.registeredFragments.indexOfKey(position) >= 0) {
                fragment = this.registeredFragments.get(position);
            }
            else {
                this.registeredFragments.put(position, fragment);
            }
        }
        return fragment;
    }

    /**
     * POSITION_NONE, so busy placeholders are recreated on notifyDataSetChanged.
     * POSITION_UNCHANGED for all other pages.
     */
    public final int getItemPosition(final Object object) {
        if(object instanceof BusyFragment) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }


    /**
     * Overrides the base restore without calling it, so saved fragment state is not restored; the
     * pager re-queries its pages instead.
     */
    public final void restoreState(final Parcelable state, final ClassLoader loader) {
        notifyDataSetChanged();
    }
}
