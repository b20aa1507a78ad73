/*
 * Returns the tracker from a Context that implements SectionsTrackerProvider, or a no-op
 * TrackerStub when the context lacks one or returns null.
 */
package com.evrerel.flagship.features.sections.tracking;

import android.content.Context;

public final class SectionTrackerFactory {
    public static SectionsTracker get(Context context) {
        SectionsTracker sectionTracker = null;
        if (context instanceof SectionsTrackerProvider) {
            sectionTracker = ((SectionsTrackerProvider) context).getSectionTracker();
        }
        return sectionTracker == null ? new TrackerStub() : sectionTracker;
    }
}
