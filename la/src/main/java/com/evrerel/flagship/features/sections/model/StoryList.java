/*
 * Feature subtype whose constructor passes two nulls to Feature.
 */
package com.evrerel.flagship.features.sections.model;

public final class StoryList extends Feature {
	protected StoryList() {
		super(null, null);
	}
}
