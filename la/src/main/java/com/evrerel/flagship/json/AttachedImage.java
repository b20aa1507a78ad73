/*
 * Holds one image's metadata and exposes it through GenericImage getters, most of which return a
 * field unchanged. The getters that do work normalise what they return: sizes stored as floats
 * come back as truncated Integers, the URL prefers uri over imageURL, and the title is trimmed or
 * nulled. There are no setters, so the fields can only be filled reflectively or when a serialized
 * instance is read back.
 */
package com.evrerel.flagship.json;

import android.text.TextUtils;

import java.io.Serializable;

public final class AttachedImage implements GenericImage, Serializable {
    private String blurb;
    private String credit;
    private String fullcaption;
    private String placement;
    private String photographercredit;
    private String widthFactor;
    /**
     * Both sizes are stored as Float and converted only when read, by getImageHeight and
     * getImageWidth.
     */
    private Float imageHeight;
    private Float imageWidth;
    private String uri;
    private String imageURL;
    private String title;

    @Override
    public final String getBlurb() {
        return blurb;
    }

    @Override
    public final String getCredit() {
        return credit;
    }

    @Override
    public final String getFullCaption() {
        return fullcaption;
    }

    /**
     * Fractional sizes are truncated, so 1079.9 becomes 1079. A missing size stays null.
     */
    @Override
    public final Integer getImageHeight() {
        if (imageHeight != null) {
            return imageHeight.intValue();
        } else {
            return null;
        }
    }

    @Override
    public final String getImageURL() {
        // uri takes precedence; imageURL is used only when uri is absent.
        if (uri == null) {
            return imageURL;
        } else {
            return uri;
        }
    }

    /**
     * Truncates the same way as getImageHeight, so 640.5 gives 640, and returns null when no width
     * was set.
     */
    @Override
    public final Integer getImageWidth() {
        if (imageWidth != null) {
            return imageWidth.intValue();
        } else {
            return null;
        }
    }

    @Override
    public final String getPhotographerCredit() {
        return photographercredit;
    }

    @Override
    public final String getPlacement() {
        return placement;
    }

    public final String getTitle() {
        // Null or empty gives null, but whitespace-only gives "" after trimming.
        if(TextUtils.isEmpty(title))
            return null;

        return title.trim();
    }

    @Override
    public final String getWidthFactor() {
        return widthFactor;
    }
}
