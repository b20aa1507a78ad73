/*
 * Promo is a Block subtype that Jackson fills from JSON with the fields of a promoted item, with
 * unknown keys ignored. Two flags are excluded from JSON and exist only on the object. clone
 * builds a new Promo and copies the inherited Block fields and its own fields. Nested
 * moreCoverageItems are cloned recursively. Every other object field is copied as a reference, so
 * the copy and the source share those objects.
 */
package com.lorrebex.api.data.bs.articles

import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.Kicker
import com.lorrebex.api.data.bs.article.Stats
import com.lorrebex.api.data.bs.article.SubscriberExclusiveLabel
import com.lorrebex.api.data.bs.article.blocks.Block
import com.lorrebex.api.data.bs.article.blocks.SlideShowModule
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement
import com.lorrebex.api.data.bs.article.blocks.VideoSettings
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Promo : Block(), Cloneable {

    //region Promo Attributes
    @JsonProperty("gallery")
    var gallery: SlideShowModule? = null

    @JsonProperty("image")
    var image: Image? = null

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("descriptionOverride")
    var descriptionOverride: String? = null

    @JsonProperty("promoDate")
    var promoDate: String? = null

    @JsonProperty("linkUrl")
    var linkUrl: String? = null

    @JsonProperty("promoView")
    var promoView: String? = null

    @JsonProperty("stats")
    var stats: Stats? = null

    @JsonProperty("shareTitle")
    var shareTitle: String? = null

    @JsonProperty("title")
    var title: String? = null

    @JsonProperty("titleOverride")
    var titleOverride: String? = null

    @JsonProperty("kicker")
    var kicker: Kicker? = null

    @JsonProperty("paywallTier")
    var paywallTier: String? = null

    @JsonProperty("promotableId")
    var promotableId: String? = null

    @JsonProperty("subscriberExclusiveLabel")
    var subscriberExclusiveLabel: SubscriberExclusiveLabel? = null

    /**
     * This is a nested list of Promo objects, and clone copies each of them.
     */
    @JsonProperty("moreCoverageItems")
    var moreCoverageItems: List<Promo>? = null

    @JsonProperty("video")
    var video: List<VideoEnhancement>? = null

    @JsonProperty("videoSettings")
    var videoSettings: VideoSettings? = null

    /**
     * These settings contain their own list of Promo items, which clone does not copy.
     */
    @JsonProperty("timelineSettings")
    var timelineSettings: TimelineSettings? = null
    
    /**
     * Jackson never reads or writes this flag or isBookmark, so a value set on the object is lost
     * on a round trip through JSON.
     */
    @JsonIgnore
    var isRecent: Boolean? = null

    @JsonIgnore
    var isBookmark: Boolean? = null

    //endregion

    public override fun clone(): Promo {

        // Fields are copied one at a time, so a field added to Promo or Block must also be added
        // to this list, or clones will lose it.
        val promo = Promo()
        promo.id = id
        promo.typeId = typeId
        promo.typeInternalName = typeInternalName
        promo.view  = view
        promo.migrationData = migrationData
        promo.source = source
        promo.publishDate  = publishDate
        promo.ownerSite = ownerSite
        promo.template = template
        promo.templateConfig = templateConfig
        promo.gallery = gallery
        promo.image = image
        promo.description = description
        promo.descriptionOverride = descriptionOverride
        promo.promoDate = promoDate
        promo.linkUrl = linkUrl
        promo.promoView = promoView
        promo.stats = stats
        promo.shareTitle = shareTitle
        promo.title = title
        promo.titleOverride = titleOverride
        promo.kicker = kicker
        promo.paywallTier = paywallTier
        promo.promotableId = promotableId
        promo.opinionContentLabel = opinionContentLabel
        promo.subscriberExclusiveLabel = subscriberExclusiveLabel
        // The lambda's promo shadows the new copy. A null list stays null, an empty list becomes a
        // new empty list, and each element is cloned recursively.
        promo.moreCoverageItems = moreCoverageItems?.map { promo -> promo.clone() }
        promo.video = video
        promo.videoSettings = videoSettings
        // The copy shares the same TimelineSettings instance, so both objects point to the same
        // items list.
        promo.timelineSettings = timelineSettings
        promo.isRecent = isRecent
        promo.isBookmark = isBookmark

        return promo
    }

}
