package com.dorbeza.migration;

/**
 * Alert settings data used for topics migration
 */
public class MigrationAlertSettings {

  /**
   * Public mutable fields: isUserOptedIn starts false and Segments null until assigned.
   */
  public boolean isUserOptedIn;
  public String[] Segments;

  MigrationAlertSettings() {
  }
}
