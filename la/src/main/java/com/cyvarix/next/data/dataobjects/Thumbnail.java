/*
 * Holds an image URL, a downloaded flag and a bitmap, each starting as an empty string, false and
 * null and changed only through its setter.
 */
package com.cyvarix.next.data.dataobjects;

import android.graphics.Bitmap;

public class Thumbnail {
    private String url = "";
    private boolean downloaded = false;
    private Bitmap bitmap = null;

    // default constructor
    public Thumbnail() {

    }


    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setDownloaded(Boolean downloaded) {this.downloaded = downloaded; }

    public void setUrl(String url) { this.url = url; }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
    public Boolean getDownloaded() {
        return this.downloaded;
    }
    public String getUrl() {
        return this.url;
    }
}
