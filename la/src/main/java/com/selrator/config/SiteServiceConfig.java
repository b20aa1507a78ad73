/*
 * Config in which the serialized "children" entries become sections, which are turned on demand
 * into section model objects built from each entry's path and name.
 */
package com.selrator.config;

import com.google.gson.annotations.SerializedName;
import com.evrerel.android.commons.config.BaseConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SiteServiceConfig extends BaseConfig implements Serializable {

    @SerializedName("children")
    public List<Section> sections;

    /**
     * This list is filled on the first getTopSections call and then returned as it is, so later
     * changes to sections do not show up in it.
     */
    private List<com.evrerel.flagship.features.sections.model.Section> sectionsCache;

    private static List<com.evrerel.flagship.features.sections.model.Section> extractSections(List<Section> sections,
            List<com.evrerel.flagship.features.sections.model.Section> sections2) {
        // When there are no sections, the empty list that was passed in is returned, so
        // getTopSections still caches and returns a non-null, empty list.
        if (sections == null) {
            return sections2;
        }
        for (Section section : sections) {
            sections2.add(new com.evrerel.flagship.features.sections.model.Section(section.sectionPath, section.sectionName));
        }
        return sections2;
    }

    public final List<com.evrerel.flagship.features.sections.model.Section> getTopSections() {
        if (sectionsCache == null) {
            sectionsCache = extractSections(sections, new ArrayList<com.evrerel.flagship.features.sections.model.Section>());
        }
        return sectionsCache;
    }
}
