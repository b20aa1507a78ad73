/*
 * Gson model of a short image item, picked when an image object has src or uri; the members it
 * lacks are reported as an empty credit or null.
 */
package com.evrerel.flagship.json;

public class ImageSimpleItem extends BaseItem implements BaseImageItem {

    public String caption;
    public Float height;
    public String src;
    public String uri;
    public Float width;

    @Override
    public final String getBlurb() {
        // The caption serves as the blurb.
        return this.caption;
    }

    @Override
    public final String getCredit() {
        return "";
    }

    @Override
    public final String getFullCaption() {
        return null;
    }

    @Override
    public final Integer getImageHeight() {
        // Sizes truncate toward zero, so 480.9 gives 480.
        if (this.height != null) {
            return this.height.intValue();
        } else {
            return null;
        }
    }

    @Override
    public final String getImageURL() {
        // src wins when both are present; uri is used only when src is null, and null for both
        // gives null.
        if (this.src == null) {
            return this.uri;
        } else {
            return this.src;
        }
    }

    @Override
    public final Integer getImageWidth() {
        if (this.width != null) {
            return this.width.intValue();
        } else {
            return null;
        }
    }

    @Override
    public final String getPhotographerCredit() {
        return null;
    }

    @Override
    public final String getPlacement() {
        return null;
    }

    @Override
    public final String getWidthFactor() {
        return null;
    }
}
