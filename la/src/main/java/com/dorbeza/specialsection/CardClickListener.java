/*
 * Routes clicks on a content card to SpecialSectionContentItemAdapter.onCardClicked, passing the
 * owning adapter, the clicked view and the card captured at construction.
 */
package com.dorbeza.specialsection;

import android.support.v7.widget.CardView;
import android.view.View;

final class CardClickListener implements View.OnClickListener {
	final SpecialSectionContentItemAdapter adapter;
	final CardView cardView;

	CardClickListener(final SpecialSectionContentItemAdapter adapter, final CardView cardView) {
		this.adapter = adapter;
		this.cardView = cardView;
	}

	@Override
	public final void onClick(View view) {
		SpecialSectionContentItemAdapter.onCardClicked(this.adapter, view, this.cardView);
	}
}
