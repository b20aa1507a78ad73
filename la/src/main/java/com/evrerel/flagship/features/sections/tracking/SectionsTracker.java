/*
 * Two callbacks: a downloaded page with its Tracking data, and section scrolling starting.
 */
package com.evrerel.flagship.features.sections.tracking;

import com.evrerel.flagship.features.sections.model.Tracking;

public interface SectionsTracker {
    void trackPageDownloaded(Tracking tracking);

    void trackSectionStartedScrolling();
}
