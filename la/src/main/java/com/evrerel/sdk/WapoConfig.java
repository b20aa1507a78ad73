/*
 * Adds search settings to the app config and builds a section URL from a base, the section name
 * and a trailing slash. The base comes from sectionFronts before sections, and null is returned
 * when neither is set.
 */
package com.evrerel.sdk;

import com.selrator.config.AppConfig;

public class WapoConfig extends AppConfig {

  public String searchId;
  public String searchKey;
  public String searchUrl;

  public final String getSectionUrl(String sectionName) {
    if (sectionFronts != null && sectionFronts.sectionUrl != null)
      return this.sectionFronts.sectionUrl + sectionName + "/";
    if (sections != null && sections.sectionUrl != null)
      return this.sections.sectionUrl + sectionName + "/";
    return null;
  }
}
