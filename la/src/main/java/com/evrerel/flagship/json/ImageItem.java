/*
 * Gson model of a full image item, chosen by ArticleItemDeserializer when an image object has
 * neither src nor uri; it answers the image accessors from its own members.
 */
package com.evrerel.flagship.json;

public class ImageItem extends BaseItem implements BaseImageItem {
    private boolean isBright = false;
    public String blurb;
    public String credit;
    private String fullcaption;
    private boolean suppressZoom = false;
    public String title;
    private String placement;
    public String photographercredit;
    public Float imageHeight;
    public Float imageWidth;
    private String widthFactor;
    private boolean upscale = true;
    public String imageURL;

    @Override
    public final String getBlurb() {
        return blurb;
    }

    @Override
    public final String getCredit() {
        // A null or whitespace-only credit yields an empty string; otherwise the ternary's
        // condition always holds, because the trimmed empty literal equals "", so " Staff " is
        // returned as stored.
        if (credit != null && !credit.trim().equals("")) {
            return "".trim().equals("") ? credit : "/".concat(String.valueOf(credit));
        } else {
            return "";
        }
    }

    @Override
    public final String getFullCaption() {
        return this.fullcaption;
    }

    @Override
    public final Integer getImageHeight() {
        // Float JSON sizes are truncated, so 1200.7 gives 1200; null stays null.
        if (this.imageHeight != null) {
            return this.imageHeight.intValue();
        } else {
            return null;
        }
    }

    @Override
    public final String getImageURL() {
        return this.imageURL;
    }

    @Override
    public final Integer getImageWidth() {
        if (this.imageWidth != null) {
            return this.imageWidth.intValue();
        } else {
            return null;
        }
    }

    @Override
    public final String getPhotographerCredit() {
        return this.photographercredit;
    }

    @Override
    public final String getPlacement() {
        // Header images are centered whatever placement the JSON gives, using the isHeader flag
        // from BaseItem.
        if (this.header) {
            return "center";
        }
        return this.placement;
    }

    @Override
    public final String getWidthFactor() {
        return this.widthFactor;
    }
}
