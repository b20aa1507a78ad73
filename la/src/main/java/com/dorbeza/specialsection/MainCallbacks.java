package com.dorbeza.specialsection;

import java.util.ArrayList;

/**
 * Implemented by the screen that hosts the special section: opens the items in a pager at the one
 * picked.
 */
public interface MainCallbacks {
    void onSpecialSectionItemSelected(ArrayList<SpecialSectionItem> items, String selectedName);
}
