package com.evrerel.flagship.features.sections.model;

/**
 * A feature shown in the popup area above the page until the user closes it.
 */
public final class PopupItem extends Feature {
	/**
	 * Passes nulls to Feature; Gson fills the fields after construction.
	 */
	protected PopupItem() {
		super(null, null);
	}
}
