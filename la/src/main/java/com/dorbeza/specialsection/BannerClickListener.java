/*
 * Routes clicks on a Google ad banner row to SpecialSectionContentItemAdapter.onBannerClicked with
 * the owning adapter, so banner click handling stays in the adapter.
 */
package com.dorbeza.specialsection;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
	final SpecialSectionContentItemAdapter adapter;
	final SpecialSectionContentItemAdapter.ViewHolder_GoogleAdBanner bannerHolder;

	BannerClickListener(final SpecialSectionContentItemAdapter adapter, final SpecialSectionContentItemAdapter.ViewHolder_GoogleAdBanner bannerHolder) {
		this.adapter = adapter;
		this.bannerHolder = bannerHolder;
	}

	@Override
	public final void onClick(View view) {
		SpecialSectionContentItemAdapter.onBannerClicked(this.adapter);
	}
}
