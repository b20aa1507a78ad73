package com.cyvarix.next;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Each permission name starts with the application id com.cyvarix.next.la.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.cyvarix.next.la.permission.C2D_MESSAGE";
    public static final String RECEIVE_ADM_MESSAGE = "com.cyvarix.next.la.permission.RECEIVE_ADM_MESSAGE";
    public static final String UA_DATA = "com.cyvarix.next.la.permission.UA_DATA";
  }
}
