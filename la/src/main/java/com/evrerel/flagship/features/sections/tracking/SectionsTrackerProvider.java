package com.evrerel.flagship.features.sections.tracking;

/**
 * Implemented by screens that track their section fronts.
 */
public interface SectionsTrackerProvider {
    SectionsTracker getSectionTracker();
}
