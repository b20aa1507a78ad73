package com.evrerel.flagship.features.sections.model;

/**
 * The breaking-news bar; its first item is the story.
 */
public final class BreakingNewsItemPageBuilder extends Feature {
	/**
	 * Passes nulls to Feature; Gson fills the fields after construction.
	 */
	protected BreakingNewsItemPageBuilder() {
		super(null, null);
	}
}
