package com.evrerel.flagship.features.sections.model;

/**
 * A scoreboard card; its first item is the game (ScoreboardFeatureItem).
 */
public final class ScoreboardPageBuilder extends Feature {
	/**
	 * Passes nulls to Feature; Gson fills the fields after construction.
	 */
	protected ScoreboardPageBuilder() {
		super(null, null);
	}
}
