package com.evrerel.flagship.features.sections.model;

/**
 * State of a sports game.
 */
public enum GameStatus {
    PRE_GAME,
    LIVE,
    FINAL;
}
