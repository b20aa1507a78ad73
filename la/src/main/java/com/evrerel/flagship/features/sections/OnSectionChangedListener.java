/*
 * Callback contract for a section's page-load success, its title changes and the end of page
 * scrolling.
 */
package com.evrerel.flagship.features.sections;

public interface OnSectionChangedListener {

    void onPageResponseSuccess(String sectionId, String type);

    void onTitleChanged(String sectionId, String sectionName, String sectionType);

    void onPageScrollFinished();
}
