package com.evrerel.flagship.features.sections.model;

/**
 * A big-box ad slot; its first item is the AdItem.
 */
public final class BigBoxAdItem extends Feature {
	/**
	 * Passes nulls to Feature; Gson fills the fields after construction.
	 */
	protected BigBoxAdItem() {
		super(null, null);
	}
}
