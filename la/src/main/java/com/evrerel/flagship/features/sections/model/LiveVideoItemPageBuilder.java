package com.evrerel.flagship.features.sections.model;

/**
 * A live video promo (main or bar); its first item carries the video and promo image.
 */
public final class LiveVideoItemPageBuilder extends Feature {
	/**
	 * Passes nulls to Feature; Gson fills the fields after construction.
	 */
	protected LiveVideoItemPageBuilder() {
		super(null, null);
	}
}
