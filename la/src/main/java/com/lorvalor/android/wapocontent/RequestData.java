/*
 * Holds a request address with a priority stamped at construction time; only the address has a
 * getter.
 */
package com.lorvalor.android.wapocontent;

public class RequestData {
  private final String url;
  private Priority priority;
  private final String uuid;

  public RequestData(String url) {
    this.url = url;
    priority =
        new Priority(Priority.Group.FOREGROUND, System.currentTimeMillis());
    uuid = null;
  }

  /** The address of what is requested. */
  public String getUrl() {
    return url;
  }
}
