package com.evrerel.flagship.features.sections.model

/**
 * One story of a story list, laid out as a small homepage story.
 */
class StoryListStory : HomepageStory(null, ItemType.STORY_LIST_STORY.toString())
