/*
 * Describes screenshots from JSON: a type string read under its field name, and an array of
 * entries.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ScreenShotInfo implements Serializable {
	public String screenshot_type;

	@SerializedName(value = "screenshots")
	public ScreenShots[] screenshots;

	/**
	 * Each entry gives a height and width, a text and its image URLs.
	 */
	public static final class ScreenShots implements Serializable {
		public int height;
		public int width;
		public String text;

		@SerializedName(value = "image_urls")
		public String[] imageURLS;
	}
}
