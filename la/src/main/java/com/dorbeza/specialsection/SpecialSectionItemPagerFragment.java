/*
 * Builds a ViewPager of item pages from the list and selected name passed through newInstance. The
 * pages are handed to SpecialSectionItemPagerAdapter as child fragments, and the pager then jumps
 * to the picked item.
 */
package com.dorbeza.specialsection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvarix.next.la.R;

import java.util.ArrayList;

/**
 * Swipes through the special section's items, one page each, starting at the one picked.
 */
public final class SpecialSectionItemPagerFragment extends Fragment {
    private static final String ARG_ITEMS = "items";
    private static final String ARG_SELECTED = "selected";

    public static SpecialSectionItemPagerFragment newInstance(ArrayList<SpecialSectionItem> items, String selectedName) {
        SpecialSectionItemPagerFragment fragment = new SpecialSectionItemPagerFragment();
        Bundle arguments = new Bundle();
        // The list and the selection are kept in the arguments so they survive recreation of the
        // fragment.
        arguments.putParcelableArrayList(ARG_ITEMS, items);
        arguments.putString(ARG_SELECTED, selectedName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_section_item_pager, container, false);
        ArrayList<SpecialSectionItem> items = getArguments().getParcelableArrayList(ARG_ITEMS);
        String selected = getArguments().getString(ARG_SELECTED);
        ViewPager pager = (ViewPager) view.findViewById(R.id.special_section_pager);
        // Uses the child fragment manager because the page fragments live inside this fragment.
        pager.setAdapter(new SpecialSectionItemPagerAdapter(getChildFragmentManager(), items));
        // Selects the first item whose name equals the selected name, without animation. With no
        // match, or a null selected name, the pager stays on page 0.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).name.equals(selected)) {
                pager.setCurrentItem(i, false);
                break;
            }
        }
        return view;
    }
}
