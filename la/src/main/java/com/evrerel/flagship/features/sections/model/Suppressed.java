package com.evrerel.flagship.features.sections.model;

/**
 * A feature the page keeps but does not show.
 */
public final class Suppressed extends Feature {
	/**
	 * Passes nulls to Feature; Gson fills the fields after construction.
	 */
	protected Suppressed() {
		super(null, null);
	}
}
