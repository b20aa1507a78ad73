package com.evrerel.flagship.features.sections;

import android.support.v4.app.Fragment;

/**
 * One page of the section pager, for the section given by the arguments ARG_URL (its path) and
 * ARG_NAME (its title).
 */
public abstract class BaseSectionFragment extends Fragment {
    public static final String ARG_URL = "ARG_URL";
    public static final String ARG_NAME = "ARG_NAME";

    public String getSectionUrl() {
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    public String getSectionName() {
        return getArguments() == null ? null : getArguments().getString(ARG_NAME);
    }

    /**
     * Scrolls the section back to its top; a section that does not scroll ignores it.
     */
    public void scrollToTop() {
    }
}
