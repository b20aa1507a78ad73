/*
 * Holds permission name strings, each qualified with the la application package, as plain
 * constants.
 */
package com.cyvarix.next.wear;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.cyvarix.next.la.permission.C2D_MESSAGE";
    public static final String UA_DATA="com.cyvarix.next.la.permission.UA_DATA";
  }
}
