package com.evrerel.flagship.features.articles.models;

/**
 * Empty space between the header items and the story body.
 */
public class StoryGapItem {
}
