/*
 * Groups the page regions read from the JSON keys "top-content", "main-content", "bottom-content"
 * and the two furniture keys.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class RegionsContainer implements Serializable {
	@SerializedName(value = "top-content") public Region topRegion;
	@SerializedName(value = "main-content") public Region mainRegion;
	@SerializedName(value = "top-furniture") public Region topFurniture;
	@SerializedName(value = "bottom-furniture") public Region bottomFurniture;
	@SerializedName(value = "bottom-content") public Region bottomRegion;

	/**
	 * Builds a new mutable list each call holding the top, main and bottom regions in that order.
	 * Both furniture regions are left out, and null regions stay in as null entries.
	 */
	public final List<Region> getRegions() {
		return CollectionsKt.mutableListOf(topRegion, mainRegion, bottomRegion);
	}
}
