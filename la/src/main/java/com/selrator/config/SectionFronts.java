/*
 * Holds a section URL together with its per-screen-size settings.
 */
package com.selrator.config;

public final class SectionFronts {
    public ScreenSizeInfo[] screenSizeConfigs;
    public String sectionUrl;
}
