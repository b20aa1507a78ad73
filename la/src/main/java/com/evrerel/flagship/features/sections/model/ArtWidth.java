/*
 * Maps the JSON width codes "2" through "8" to constants, and each constant carries an image
 * fraction.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum ArtWidth {
	@SerializedName("2") XXSMALL(0.17f),
	@SerializedName("3") XSMALL(0.25f),
	@SerializedName("4") SMALL(0.33f),
	@SerializedName("5") MEDIUM(0.41f),
	@SerializedName("6") LARGE(0.49f),
	@SerializedName("7") XLARGE(0.57f),
	@SerializedName("8") XXLARGE(0.65f);

	/**
	 * The fraction rises by 0.08 at each step, from 0.17 at code "2" to 0.65 at code "8".
	 */
	public final float imageFraction;

	ArtWidth(final float imageFraction) {
		this.imageFraction = imageFraction;
	}
}
