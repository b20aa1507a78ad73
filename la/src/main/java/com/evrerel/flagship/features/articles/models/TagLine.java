package com.evrerel.flagship.features.articles.models;

/**
 * The tag line shown after the last article item.
 */
public class TagLine {
}
