package com.evrerel.flagship.features.pagebuilder.scoreboards.misc;

/**
 * A screen that shows scoreboards: it names the sports API the scoreboard cards poll.
 */
public interface ScoreboardActivity {
    String getScoreboardBaseUrl();

    boolean isPhone();
}
