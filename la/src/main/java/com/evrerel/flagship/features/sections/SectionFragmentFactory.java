/*
 * Builds the fragment for one section from its tag and display name.
 */
package com.evrerel.flagship.features.sections;

public interface SectionFragmentFactory {

    BaseSectionFragment createFragment(String sectionTag, String sectionName);
}
