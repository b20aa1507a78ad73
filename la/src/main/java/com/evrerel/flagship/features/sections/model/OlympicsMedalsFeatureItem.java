package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A medal table with the text of the link to the full standings.
 */
public final class OlympicsMedalsFeatureItem extends FeatureItem implements Serializable {
	public Medals medals;

	@SerializedName("link_text")
	public String linkText;

	protected OlympicsMedalsFeatureItem() {
		super(null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null);
	}
}
