/*
 * Decides whether any subscription grants access: true as soon as one of its levels equals,
 * ignoring case, a level listed as valid in the restrictions.
 */
package com.lorrebex.extensions

import com.lorrebex.api.data.configuration.AccessRestrictions
import com.lorrebex.api.data.entitlements.SubscriptionsResponse
import com.lorsavan.utils.Logger

fun List<SubscriptionsResponse.XSubscription>.hasSubscriptionLevel(restrictions: AccessRestrictions?): Boolean {
    if (restrictions == null) {
        Logger.e("Invalid restrictions.")
        return false
    }

    // Missing restrictions or valid levels deny access outright, and an empty subscription list
    // also ends false.
    val validSubLevels = restrictions.validSubLevels ?: run {
        Logger.e("No valid sub levels.")
        return false
    }

    for (xSubscription in this) {
        val subscriptionLevels = xSubscription.attributes?.subscriptionLevels
        // A subscription without levels is skipped rather than ending the search.
        if (subscriptionLevels == null) {
            Logger.e("No subscription levels.")
            continue
        }

        for (subLevel in subscriptionLevels) {
            for (validSubLevel in validSubLevels) {
                if (subLevel.equals(validSubLevel, true)) {
                    Logger.i("The subscription is valid.")
                    return true
                }
            }
        }
    }

    Logger.i("The subscription is not valid.")
    return false
}
