package com.evrerel.flagship.features.sections.model;

/**
 * An Olympics medal table; its first item is an OlympicsMedalsFeatureItem.
 */
public final class OlympicsMedalsPageBuilder extends Feature {
	/**
	 * Passes nulls to Feature; Gson fills the fields after construction.
	 */
	protected OlympicsMedalsPageBuilder() {
		super(null, null);
	}
}
