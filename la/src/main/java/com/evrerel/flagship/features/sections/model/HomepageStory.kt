/*
 * A Feature that exposes a single FeatureItem's media, headline, deck, blurb, links and signature.
 * Each getter goes through item, so all of them return null when there is no item.
 */
package com.evrerel.flagship.features.sections.model

open class HomepageStory(alignment: Alignment?, featureName: String?) : Feature(alignment, featureName) {
    val media: Media?
        get() = item?.media

    val headline: Headline?
        get() = item?.headline

    val deck: String?
        get() = item?.deckText

    val blurb: String?
        get() = item?.blurbText

    val link: Link?
        get() = item?.link

    val offlineLink: Link?
        get() = item?.offlineLink

    val signature: Signature?
        get() = item?.signature

    /**
     * An explicitly set item takes priority. Otherwise the first entry of items is used, which
     * gives null when the list is empty or the first entry is not a FeatureItem.
     */
    var item: FeatureItem? = null
        get() {
            if (field != null) {
                return field
            }

            if (items.isEmpty()) {
                return null
            }

            return items[0] as? FeatureItem
        }
}
