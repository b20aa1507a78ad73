package com.evrerel.flagship.features.sections.model;

/**
 * A live blog promo; its first item is a LiveBlogFeatureItem.
 */
public final class LiveBlogPageBuilder extends Feature {
	/**
	 * Passes nulls to Feature; Gson fills the fields after construction.
	 */
	protected LiveBlogPageBuilder() {
		super(null, null);
	}
}
