package com.evrerel.flagship.features.sections.model

/**
 * A story shown as a card; it lays out as a story but never gets a label above it.
 */
class HomepageStoryCard(alignment: Alignment?, featureName: String?) : HomepageStory(alignment, featureName)
