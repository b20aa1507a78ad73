/*
 * Feature item for a sports event that adds the event type and id, plus each team's name and logo.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ScoreboardFeatureItem extends FeatureItem implements Serializable {

	@SerializedName(value = "event_type")
	public String eventType;

	/**
	 * Boxed, so it stays null when no value is set.
	 */
	@SerializedName(value = "event_id")
	public Integer eventId;

	@SerializedName(value = "away_team_logo")
	public String awayTeamLogo;

	@SerializedName(value = "away_team_name")
	public String awayTeamName;

	@SerializedName(value = "home_team_logo")
	public String homeTeamLogo;

	@SerializedName(value = "home_team_name")
	public String homeTeamName;

	protected ScoreboardFeatureItem() {
		// Passes null for fifteen arguments and false for isTopStory, so every inherited field
		// starts empty.
		super(null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null);
	}
}
