/*
 * Base for feature entries that holds the sub_item_type value, which each subclass sets through
 * this constructor.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseFeatureItem implements Serializable {
	@SerializedName("sub_item_type") final String subItemType;

	public BaseFeatureItem(final String subItemType) {
		this.subItemType = subItemType;
	}
}
