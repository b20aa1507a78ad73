/*
 * Implements both SectionsTracker callbacks as empty methods, so callers can invoke them without
 * null checks.
 */
package com.evrerel.flagship.features.sections.tracking;

import com.evrerel.flagship.features.sections.model.Tracking;

public final class TrackerStub implements SectionsTracker {
    @Override
    public final void trackPageDownloaded(Tracking tracking) {
    }

    @Override
    public final void trackSectionStartedScrolling() {
    }
}
