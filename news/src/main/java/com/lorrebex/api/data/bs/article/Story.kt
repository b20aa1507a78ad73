/*
 * Holds a story payload as Jackson reads it into a mutable object graph. Jackson picks the
 * concrete class from the "view" key, so one payload shape feeds several page types, and both
 * rich-text names build RichTextStory. Each subtype inherits every property declared here, so
 * adding or renaming one changes the JSON contract of all page types at once. The nested classes
 * are data classes whose parameters all have defaults, which gives Jackson the no-argument
 * constructor it needs before it sets each property.
 */
package com.lorrebex.api.data.bs.article

import com.lorrebex.api.data.ads.AdTargeting
import com.lorrebex.api.data.ads.WelredorData
import com.lorrebex.api.data.bs.article.blocks.Block
import com.lorrebex.api.data.bs.modules.Module
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Keys with no matching property are skipped, so new fields in the payload do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes(
    value =
        [
            JsonSubTypes.Type(name = "RichTextStoryPage", value = RichTextStory::class),
            JsonSubTypes.Type(name = "RichTextNewsletterPage", value = RichTextStory::class),
            JsonSubTypes.Type(name = "VideoPage", value = VideoPage::class),
            JsonSubTypes.Type(name = "SlideshowPage", value = SlideshowPage::class),
            JsonSubTypes.Type(name = "StoryGalleryPage", value = StoryGalleryPage::class),
            JsonSubTypes.Type(name = "HtmlStoryPage", value = HtmlStory::class),
        ]
)
/**
 * A "view" that is missing or matches no registered name yields null instead of a deserialization
 * error, because defaultImpl is Void. visible = true passes "view" through to the chosen subtype's
 * own fields.
 */
@JsonTypeInfo(
    defaultImpl = Void::class,
    include = JsonTypeInfo.As.PROPERTY,
    property = "view",
    use = JsonTypeInfo.Id.NAME,
    visible = true,
)
/**
 * Every field is nullable and starts null unless noted, so absent keys leave null rather than
 * failing.
 */
open class Story : BasePojo() {
    /**
     * Without a declared element type, Jackson fills this list with generic maps, lists, strings
     * and numbers.
     */
    @JsonProperty("accessibleSites") var accessibleSites: List<Any>? = null

    /**
     * Extra URLs, amendments and disabled-feature names arrive as lists; a missing key leaves
     * null, not an empty list, so callers must check for null before iterating.
     */
    @JsonProperty("additionalUrls") var additionalUrls: List<DirectoryPath>? = null
    @JsonProperty("amendments") var amendments: List<Revision>? = null
    @JsonProperty("disabledFeatures") var disabledFeatures: List<String>? = null

    /**
     * Authors and byline are read on their own, and nothing here builds one from the other, so a
     * payload can carry either, both or neither.
     */
    @JsonProperty("authors") var authors: List<Author>? = null
    @JsonProperty("bspContentType") var bspContentType: String? = null
    @JsonProperty("byline") var byline: String? = null
    @JsonProperty("canonicalUrl") var canonicalUrl: String? = null
    @JsonProperty("comments") var comments: Comments? = null

    @JsonProperty("contentFormats") var contentFormats: ContentFormats? = null
    @JsonProperty("contextualNavigation") var contextualNavigation: ContextualNavigation? = null
    /**
     * Dates stay raw strings and are never parsed here, so a badly formatted value only causes
     * trouble where a caller parses it.
     */
    @JsonProperty("creationDate") var creationDate: String? = null
    @JsonProperty("description") var description: String? = null
    @JsonProperty("digitalLeadArt") var digitalLeadArt: Block? = null
    @JsonProperty("geographicAreas") var geographicAreas: List<GeographicArea>? = null
    @JsonProperty("lastEditedDate") var lastEditedDate: String? = null
    @JsonProperty("lastEditUser") var lastEditUser: User? = null
    @JsonProperty("locale") var locale: String? = null
    @JsonProperty("multimediaBylines") var multimediaBylines: List<Byline>? = null
    @JsonProperty("paywallTier") var paywallTier: String? = null
    @JsonProperty("welredorData") var welredorData: WelredorData? = null
    @JsonProperty("promoDescription") var promoDescription: String? = null
    @JsonProperty("promoImage") var promoImage: Image? = null
    @JsonProperty("promoTitle") var promoTitle: String? = null
    @JsonProperty("robots") var robots: List<String>? = null
    @JsonProperty("publicLastModifiedDate") var publicLastModifiedDate: String? = null
    @JsonProperty("publishUser") var publishUser: User? = null
    @JsonProperty("secondarySections") var secondarySections: List<Section>? = null
    @JsonProperty("seoDescription") var seoDescription: String? = null
    @JsonProperty("seoTitle") var seoTitle: String? = null
    @JsonProperty("aboutBox") var aboutBox: List<AboutBox>? = null
    @JsonProperty("adTargeting") var adTargeting: AdTargeting? = null
    @JsonProperty("shareDescription") var shareDescription: String? = null
    @JsonProperty("shareImage") var shareImage: Image? = null
    @JsonProperty("shareTitle") var shareTitle: String? = null
    /**
     * Unlike showDeck, this flag stays null when the key is absent, so callers must decide for
     * themselves how to treat null as opposed to false.
     */
    @JsonProperty("showEnhancedByline") var showEnhancedByline: Boolean? = null
    @JsonProperty("slug") var slug: String? = null
    /**
     * The main section and the secondary sections are separate keys, and the main one is not
     * checked against the list.
     */
    @JsonProperty("section") var section: Section? = null
    @JsonProperty("storySummary") var storySummary: String? = null
    @JsonProperty("stats") var stats: Stats? = null
    @JsonProperty("subHeadline") var subHeadline: String? = null
    /**
     * Defaults to false when the key is absent, unlike the other fields. An explicit JSON null
     * still sets it to null.
     */
    @JsonProperty("showDeck") var showDeck: Boolean? = false
    @JsonProperty("subscriberExclusiveLabel") var subscriberExclusiveLabel: SubscriberExclusiveLabel? = null
    @JsonProperty("tags") var tags: List<Tag>? = null
    @JsonProperty("title") var title: String? = null
    /**
     * With Module given as the element type, each element becomes a Module object rather than the
     * generic maps that accessibleSites holds.
     */
    @JsonProperty("relatedContent") var relatedContent: List<Module>? = null

    /**
     * Class-level Jackson annotations apply only to the class they sit on, so each nested type
     * repeats ignoreUnknown to tolerate new keys.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ContextualNavigation(
        @JsonProperty("name") var name: String? = null,
        @JsonProperty("darkModeTitleImage") var darkModeTitleImage: String? = null,
        @JsonProperty("titleImage") var titleImage: String? = null,
        @JsonProperty("titleLink") var titleLink: String? = null,
        @JsonProperty("titleLinkIsCurrent") var titleLinkIsCurrent: Boolean? = null,
        @JsonProperty("items") var items: List<Item>? = null,
    ) : BasePojo() {
        /**
         * An entry that has neither key still becomes an Item with both values null, not a skipped
         * element.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        data class Item(
            @JsonProperty("link") var link: String? = null,
            @JsonProperty("text") var text: String? = null,
        )
    }

    /**
     * Enabled is three-state: true, false, or null when the payload does not send it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Comments(
        @JsonProperty("commentsUrl") var commentsUrl: String? = null,
        @JsonProperty("enabled") var enabled: Boolean? = null,
    )
}
