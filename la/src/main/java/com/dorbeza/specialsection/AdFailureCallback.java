package com.dorbeza.specialsection;

/**
 * Ad callback for {@link SpecialSectionContentItemAdapter} that ignores failed ad requests.
 */
final class AdFailureCallback implements AdResponseCallbacks {
	final SpecialSectionContentItemAdapter adapter;

	AdFailureCallback(final SpecialSectionContentItemAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Does nothing on failure, so a failed ad request leaves the list as it is.
	 */
	@Override
	public final void onFailedReceivingAd() { }
}
