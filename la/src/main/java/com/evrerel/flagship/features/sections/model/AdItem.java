/*
 * Ad entry mapped from JSON under the keys commercial_path, page_url and ad_properties. Its
 * constructor passes a null sub-item type to the base class.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AdItem extends BaseFeatureItem implements Serializable {
	@SerializedName("commercial_path")
	public String commercialNode;

	@SerializedName("page_url")
	public String pageUrl;

	@SerializedName("ad_properties")
	public AdProperties properties;

	protected AdItem() {
		super(null);
	}
}
