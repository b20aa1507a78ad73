/*
 * Declares a callback through which a SpecialSection object is delivered.
 */
package com.cyvarix.next.util;

import com.cyvarix.next.data.dataobjects.SpecialSection;

public interface SpecialSectionCallback {
    public void sectionResponse(SpecialSection object);
}
