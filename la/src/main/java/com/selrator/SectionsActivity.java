package com.selrator;

import com.selrator.config.Section;

/**
 * The screen that opens sections chosen in the sections menu.
 */
public interface SectionsActivity
{
    void openSection(String section, String sectionPath);

    void openCustomSection(Section section);
}
