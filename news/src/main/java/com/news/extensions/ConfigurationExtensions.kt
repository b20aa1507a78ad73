/*
 * Reads article, video and e-newspaper view limits and reset periods, page size and subscription
 * offers out of a Configuration. When any link in the nullable chain is missing, it falls back to
 * fixed defaults. All three content kinds share the limit default of 5 and the reset-period
 * default of 0.
 */
package com.news.extensions

import com.lorrebex.api.data.configuration.Configuration
import com.lorrebex.api.data.configuration.Offer
import com.lorsavan.utils.Logger
import com.news.utils.Assert

/**
 * Extension APIs for Configuration class.
 */
private const val LIMIT_DEFAULT = 5

private const val RESET_PERIOD_DEFAULT = 0

private const val ARTICLES_PER_PAGE_DEFAULT = 30

fun Configuration.getArticleLimit(): Int {
    return subscriptionServices?.articleAccessRestrictions?.freeViewsPerPeriod
        ?: LIMIT_DEFAULT
}

fun Configuration.getArticleResetPeriod(): Int {
    return subscriptionServices?.articleAccessRestrictions?.resetPeriod
        ?: RESET_PERIOD_DEFAULT
}

fun Configuration.getVideoLimit(): Int {
    return subscriptionServices?.videoAccessRestrictions?.freeViewsPerPeriod
        ?: LIMIT_DEFAULT
}

fun Configuration.getVideoResetPeriod(): Int {
    return subscriptionServices?.videoAccessRestrictions?.resetPeriod
        ?: RESET_PERIOD_DEFAULT
}

fun Configuration.getENewspaperLimit(): Int {
    return subscriptionServices?.eNewspaperAccessRestrictions?.freeViewsPerPeriod
        ?: LIMIT_DEFAULT
}

fun Configuration.getENewspaperResetPeriod(): Int {
    return subscriptionServices?.eNewspaperAccessRestrictions?.resetPeriod
        ?: RESET_PERIOD_DEFAULT
}

/**
 * The receiver is nullable here, so a null Configuration also yields 30.
 */
fun Configuration?.getArticlesPerPageLimit(): Int {
    return this?.consumerApi?.storiesPerSection
        ?: ARTICLES_PER_PAGE_DEFAULT
}

fun Configuration?.getOffers(): List<Offer>? {
    return this?.subscriptionServices?.offers
}

fun Configuration.getFeaturedOffer(): Offer? {
    var featuredOffer: Offer? = null
    // The featured offer is the first one whose offer field equals the featuredOffer reference.
    // With no reference, or no match, the result stays null.
    subscriptionServices?.featuredOffer?.let { offersRef ->
        this.getOffers()?.firstOrNull { it.offer == offersRef }
            .also { offer -> featuredOffer = offer }
    }
    return featuredOffer
}

fun Configuration.getOffer(skuSearch: String): Offer? {
    // SKUs are matched ignoring case and the first hit wins, so when SKUs are duplicated the
    // earlier offer is returned.
    this.getOffers()?.forEach { each ->
        val sku = each.googlePlaySku
        if (sku?.equals(skuSearch, ignoreCase = true) == true) {
            Logger.i("Found offer (id=${each.pid}) with sku: $sku")
            return each
        }
    }
    // Reached only when no offer matched, which includes a null offer list.
    Logger.w("Can't find offer for sku: $skuSearch")
    Assert.fail("Unknown SKU: $skuSearch")
    return null
}
