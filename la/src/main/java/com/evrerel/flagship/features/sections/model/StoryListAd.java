/*
 * Item subtype that carries a single AdItem field.
 */
package com.evrerel.flagship.features.sections.model;

public final class StoryListAd extends Item {
	public AdItem adItem;
}
