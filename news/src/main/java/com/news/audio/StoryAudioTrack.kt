/*
 * Carries one story's audio track, each constructor parameter bound by Jackson to the same-named
 * JSON property.
 */
package com.news.audio

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All nine fields are non-null Strings, and equality compares every one.
 */
data class StoryAudioTrack(
    @JsonProperty("id") val id: String,
    @JsonProperty("playerArtworkUrl") val playerArtworkUrl: String,
    @JsonProperty("smallImageUrl") val smallImageUrl: String,
    @JsonProperty("title") val title: String,
    @JsonProperty("byline") val byline: String,
    @JsonProperty("audioUrl") val audioUrl: String,
    @JsonProperty("disclaimerText") val disclaimerText: String,
    @JsonProperty("disclaimerUrl") val disclaimerUrl: String,
    @JsonProperty("linkUrl") val linkUrl: String
)
