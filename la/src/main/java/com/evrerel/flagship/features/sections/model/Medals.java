/*
 * Medal table read from JSON: a title, plus an array of per-country medal entries under "data".
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;
import com.evrerel.flagship.json.CountryMedalItem;

import java.io.Serializable;

public final class Medals implements Serializable {
	@SerializedName("title")
	public String title;

	@SerializedName(value = "data")
	public CountryMedalItem[] data;
}
