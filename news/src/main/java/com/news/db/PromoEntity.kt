/*
 * Holds one promo record as a plain mutable data class, where the id, type key and link URL are
 * required and the image, caption, kicker styling and paywall fields default to null.
 */
package com.news.db

/**
 * Equality, hashCode and copy cover every constructor property, so two promos with the same id but
 * different savedOn values compare as unequal.
 */
data class PromoEntity(
    var id: String,
    var typeKey: String,
    var typeInternalName: String? = null,
    var view: String? = null,

    var publishDate: String? = null,
    var caption: String? = null,
    var credit: String? = null,
    var creditOverride: String? = null,
    var captionOverride: String? = null,
    var url180x180: String? = null,
    var url1125x750: String? = null,
    var url300x200: String? = null,
    var urlXLarge: String? = null,
    var height: Int? = null,
    var width: Int? = null,

    var promoDate: String? = null,
    var linkUrl: String,
    var promoView: String? = null,
    var title: String? = null,
    var titleOverride: String? = null,
    var kickerBackgroundColorHex: String? = null,
    var kickerDisplayName: String? = null,
    var kickerFontColorHex: String? = null,
    var paywallTier: String? = null,
    var savedOn: String? = null
)
