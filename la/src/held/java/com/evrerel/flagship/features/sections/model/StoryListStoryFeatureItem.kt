package com.evrerel.flagship.features.sections.model

/**
 * Wraps another FeatureItem and copies every field unchanged except headline.
 */
class StoryListStoryFeatureItem(
    private val item: FeatureItem
) : FeatureItem(
    link = item.link,
    media = item.media,
    headline = headlineOf(item.headline),
    source = item.source,
    offlineLink = item.offlineLink,
    signature = item.signature,
    deckText = item.deckText,
    blurbText = item.blurbText,
    kickerLabelText = item.kickerLabelText,
    displayDate = item.displayDate,
    bottomBorder = item.bottomBorder,
    textAlignment = item.textAlignment,
    commercialNode = item.commercialNode,
    isTopStory = item.isTopStory,
    transparencyLabel = item.transparencyLabel,
    subItemType = item.subItemType
) {
    companion object {
        /**
         * Copies the headline with null text turned into an empty string and the size fixed to
         * XXSMALL. A null headline stays null.
         */
        private fun headlineOf(headline: Headline?): Headline? {
            return headline?.let {
                Headline(it.text ?: "", Size.XXSMALL, it.alignment, it.fontStyle)
            }
        }
    }
}
