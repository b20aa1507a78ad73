/*
 * Builds one item's detail page from the SpecialSectionItem that newInstance passes as a
 * parcelable argument. onCreateView reads the item back and fills each text field, hiding any
 * field the item leaves empty.
 */
package com.dorbeza.specialsection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvarix.next.la.R;

/**
 * One item of the special section: its name, address, hours, phone, web site and review.
 */
public final class SpecialSectionItemFragment extends Fragment {
    private static final String ARG_ITEM = "item";

    public static SpecialSectionItemFragment newInstance(SpecialSectionItem item) {
        SpecialSectionItemFragment fragment = new SpecialSectionItemFragment();
        Bundle arguments = new Bundle();
        // The item is stored in the arguments so that it comes back when the framework recreates
        // the fragment.
        arguments.putParcelable(ARG_ITEM, item);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_section_item, container, false);
        // Expects newInstance to have set the arguments; a fragment created any other way has none
        // at this point.
        SpecialSectionItem item = getArguments().getParcelable(ARG_ITEM);
        setText(view, R.id.special_section_name, item.name);
        setText(view, R.id.special_section_address, item.address);
        setText(view, R.id.special_section_hours, item.hours);
        setText(view, R.id.special_section_phone, item.phone_number);
        setText(view, R.id.special_section_website, item.website);
        setText(view, R.id.special_section_description, item.description);
        return view;
    }

    private static void setText(View root, int id, String text) {
        TextView view = (TextView) root.findViewById(id);
        // An empty or null value hides the field, so no blank line is left; otherwise the text is
        // rendered as HTML.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(Html.fromHtml(text));
        }
    }
}
