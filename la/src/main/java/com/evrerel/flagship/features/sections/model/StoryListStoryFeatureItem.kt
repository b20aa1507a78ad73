/*
 * Copies a FeatureItem field for field into a new FeatureItem and changes only the headline. The
 * headline is rebuilt at Size.XXSMALL, with null text turned into "" and its alignment and font
 * style kept.
 */
package com.evrerel.flagship.features.sections.model

class StoryListStoryFeatureItem(
    private val item: FeatureItem
) : FeatureItem(
    item.link,
    item.media,
    headlineOf(item.headline),
    item.source,
    item.offlineLink,
    item.signature,
    item.deckText,
    item.blurbText,
    item.kickerLabelText,
    item.displayDate,
    item.bottomBorder,
    item.textAlignment,
    item.commercialNode,
    item.isTopStory,
    item.transparencyLabel,
    item.subItemType
) {
    companion object {
        /**
         * Lives in the companion because it runs in the supertype constructor arguments, where
         * instance members can't be called yet. A null headline stays null.
         */
        private fun headlineOf(headline: Headline?): Headline? {
            return headline?.let {
                Headline(it.text ?: "", Size.XXSMALL, it.alignment, it.fontStyle)
            }
        }
    }
}
