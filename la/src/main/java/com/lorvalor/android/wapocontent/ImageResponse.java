/*
 * Mutable holder pairing a url with loaded data of any type.
 */
package com.lorvalor.android.wapocontent;

public final class ImageResponse {
  public String url;
  public Object data;
}
