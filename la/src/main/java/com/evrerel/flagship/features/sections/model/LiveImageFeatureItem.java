package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The story of a live image promo (e.g. election maps): its screenshots and the text of its link.
 */
public final class LiveImageFeatureItem extends FeatureItem implements Serializable {
	@SerializedName("screenshot_info")
	public ScreenShotInfo screenShotInfo;

	@SerializedName("link_text")
	public String linkText;

	protected LiveImageFeatureItem() {
		super(null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null);
	}
}
