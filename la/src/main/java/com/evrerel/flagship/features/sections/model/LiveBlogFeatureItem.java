package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The story of a live blog promo; primeTimeUrl is the blog's live feed.
 */
public final class LiveBlogFeatureItem extends FeatureItem implements Serializable {
	@SerializedName("prime_time_url")
	public String primeTimeUrl;

	protected LiveBlogFeatureItem() {
		super(null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null);
	}
}
