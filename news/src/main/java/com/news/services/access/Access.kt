package com.news.services.access

/**
 * The answer of AccessManager: granted, or denied for a reason the paywall can tell.
 */
class Access(val isGranted: Boolean, val reason: Reason? = null) {

    enum class Reason {
        SUBSCRIPTION_ONLY,
        MONTHLY_LIMIT_REACHED,
        PERIOD_LIMIT_REACHED
    }
}
