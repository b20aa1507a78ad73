/*
 * Gson model of the instagram item type: a fixed image size and URL plus an embedded Content.
 */
package com.evrerel.flagship.json;

public class InstagramItem extends BaseItem {
    /**
     * The primitive sizes read as 0 when the JSON omits them.
     */
    private int imageHeight;
    private String imageURL;
    private int imageWidth;

    private Content content;

    public enum ContentType {
        VIDEO, PHOTO
    }

    public final Content getContent() {
        return content;
    }

    public final ContentType getContentType() {
        // VIDEO only when the content URL contains .mp4 anywhere, as in clip.mp4?t=1; missing
        // content or URL defaults to PHOTO.
        return (content == null || content.url == null) ? ContentType.PHOTO
                : content.url.contains(".mp4") ?  ContentType.VIDEO
                : ContentType.PHOTO;
    }

    public final int getImageHeight() {
        return imageHeight;
    }

    public final String getImageURL() {
        return imageURL;
    }

    public final int getImageWidth() {
        return imageWidth;
    }
}
