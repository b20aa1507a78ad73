/*
 * Applies a choice from the sort dialog. It stores the chosen index in the adapter's static sort
 * field, reorders the adapter's item list in place and refreshes the grid. It then clears the
 * remembered clicked item, scrolls the list fragment's grid to the top, resets the map fragment's
 * selection and closes the dialog. SpecialSectionListFragment.applyDataChanges uses the same
 * index-to-order mapping through getSortBy when new data arrives.
 */
package com.dorbeza.specialsection;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Collections;

final class SortDialogClickListener implements DialogInterface.OnClickListener {
	final SpecialSectionContentItemAdapter adapter;

	SortDialogClickListener(final SpecialSectionContentItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The index is stored before sorting because the field is static and shared. Indexes 0 to
		// 5 give rank descending, rank ascending, price ascending, price descending, name A-Z and
		// name Z-A.
		SpecialSectionContentItemAdapter.mSortBy = which;
		switch(SpecialSectionContentItemAdapter.mSortBy) {
            case 0:
                Collections.sort(adapter.specialSectionItems, new SpecialSectionItem.RankInverseComparator());
                break;
            case 1:
                Collections.sort(adapter.specialSectionItems, new SpecialSectionItem.RankComparator());
                break;
            case 2:
                Collections.sort(adapter.specialSectionItems, new SpecialSectionItem.PriceComparator());
                break;
            case 3:
                Collections.sort(adapter.specialSectionItems, new SpecialSectionItem.PriceInverseComparator());
                break;
            case 4:
                Collections.sort(adapter.specialSectionItems, new SpecialSectionItem.NameLexicographicComparator());
                break;
            case 5:
                Collections.sort(adapter.specialSectionItems, new SpecialSectionItem.NameInverseLexicographicComparator());
                break;
            // Any other index leaves the order unchanged, but it is still stored and the refresh
            // below still runs.
            default:
                break;
        }

		adapter.notifyDataSetChanged();
		// This is a static field on the adapter, so it must be set before the dialog fires or the
		// preference edit below throws.
		SpecialSectionListFragment fragment = SpecialSectionContentItemAdapter.mSpecialSectionListFragment;
		SharedPreferences.Editor editor = fragment.mSharedPreferences.edit();
		// A null value removes the saved clicked item, so scrollToLast does not jump to an item
		// whose position the new order has changed.
		editor.putString("prefs_special_section_clicked_item", null);
		editor.apply();
		// The order changed, so the grid starts again at the first item.
		fragment.mStaggeredGridLayoutManager.scrollToPosition(0);
		fragment.mFragment.getParentFragment();
		SpecialSectionMapFragment.resetSelected();
		dialog.dismiss();
		return;
	}
}
