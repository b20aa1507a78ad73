package com.evrerel.flagship.features.sections.model

/**
 * Format of the dates in page JSON.
 */
const val PageDateFormat = "yyyy-MM-dd'T'HH:mm:ssX"
