package com.evrerel.flagship.features.sections.model;

/**
 * A native (sponsored) ad slot; its first item is the AdItem.
 */
public final class NativeBrandConnectAdItem extends Feature {
	/**
	 * Passes nulls to Feature; Gson fills the fields after construction.
	 */
	protected NativeBrandConnectAdItem() {
		super(null, null);
	}
}
