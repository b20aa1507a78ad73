package com.news.extensions

import android.content.Context
import com.lorrebex.api.data.bs.articles.Promo
import com.lorsavan.utils.Launcher
import com.news.mvvm.sections.TemplateValidator

fun Promo.resolveTitle(): String = title.resolve(titleOverride) ?: ""

fun Promo.resolveDescription(): String = description.resolve(descriptionOverride) ?: ""

/**
 * A promo without a non-blank link is invalid, and share() passes this same linkUrl.
 */
val Promo.isValid: Boolean
    get() = !linkUrl.isNullOrBlank()

/**
 * The comparison ignores case, so "unknownpromo" also matches.
 */
val Promo.isUnknown: Boolean
    get() = promoView.equals("UnknownPromo", true)

fun Promo.hasValidTimelineSettings(): Boolean = timelineSettings != null

/**
 * Share title falls back from shareTitle to titleOverride to title, and a blank value counts as
 * missing.
 */
fun Promo.getSharedTitle() = when {
    shareTitle.isNullOrBlank().not() -> shareTitle
    titleOverride.isNullOrBlank().not() -> titleOverride
    else -> title
}

fun Promo.share(context: Context) {
    Launcher.share(context, getSharedTitle(), linkUrl)
}

/**
 *  Tell if promo is vertical video.
 */
fun Promo.isVerticalVideo() = TemplateValidator.getTemplateType(template) ==
        TemplateValidator.SupportedTemplates.VerticalVideoPromo

/**
 *  Tell if promo is live stream video.
 */
fun Promo.isLiveStreamVideo() = video?.firstOrNull()?.videoProvider?.isLiveStream ?: false

/**
 * isRegularVideo already excludes vertical and live stream videos, so exactly one of these three
 * can be true.
 */
fun Promo.hasValidPromoVideo() = isVerticalVideo() || isLiveStreamVideo() || isRegularVideo()

/**
 * Tells if there is a valid video for this regular promo view - Top Stories or timeline promo.
 */
fun Promo.isRegularVideo(): Boolean =
    !isVerticalVideo() && !isLiveStreamVideo() && !video.isNullOrEmpty() &&
            !videoSettings?.type.equals("loopable", true)

/**
 * Tells if the promo has a first video.
 */
fun Promo.hasValidTopStoriesVideo(): Boolean {
    // A null or empty video list gives false, and so does a null first entry.
    return video?.firstOrNull() != null
}

fun Promo.isSpotlight() = TemplateValidator.getTemplateType(template) ==
        TemplateValidator.SupportedTemplates.SpotlightPromo
