package com.evrerel.flagship.features.sections.tracking;

/**
 * Told when the user brings a section front on screen in the section pager.
 */
public interface SectionsScrollOnTrackEventListener {
    void trackSectionEvent(String sectionName, String sectionUrl, String position);
}
