package com.lorrebex.api.data.configuration

/**
 * Both lists present: dynamic flags are appended after static ones. Otherwise the static list or
 * null.
 */
fun Configuration.getAllFeatureFlags(): List<Features.Feature>? {
    return this.dynamicFeatureFlags?.features?.let { priorityFlags ->
        this.featureFlags?.features?.let { allFlags ->
            return allFlags.plus(priorityFlags)
        }
    } ?: this.featureFlags?.features
}
