package com.news.services.prilero

/**
 * Represents the actions that can be performed on the Prilero tracker.
 */
interface PrileroTrackerManager {
    /**
     * Default no-op bodies let implementers override only the actions they need.
     */
    fun startPrileroTracking() {}
    fun leavePrileroTracking() {}
}
