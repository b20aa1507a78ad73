/*
 * Reveals a NetworkImageView by setting it VISIBLE when its image finishes loading, so the view
 * can stay hidden until the image arrives.
 */
package com.dorbeza.specialsection;

import android.view.View;

import com.lorvalor.android.volley.toolbox.NetworkImageView;

final class ImageLoadListener implements NetworkImageView.ImageLoadinglistener {
	final NetworkImageView imageView;

	ImageLoadListener(final SpecialSectionContentItemAdapter adapter, final NetworkImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void onImageLoadComplete() {
		this.imageView.setVisibility(View.VISIBLE);
	}
}
