/*
 * Extends MediaItem with a preview image and its size, plus a caption, full caption and credits
 * for a video. Every field starts null and is stored as given.
 */
package com.evrerel.flagship.features.articles.models;

public class PlayableMediaItem extends MediaItem {

    /**
     * Separate from MediaItem's imageHeight and imageWidth, and boxed, so it may be null.
     */
    private Integer previewHeight;

    private Integer previewWidth;

    private String videoImage;

    /**
     * A CharSequence rather than a String, so styled text passes through unchanged.
     * VideoData.getDisplayTitle falls back to this value when its title is null.
     */
    private CharSequence videoCaption;

    private CharSequence videoFullCaption;

    private CharSequence videoCredits;

    public Integer getPreviewHeight() {
        return previewHeight;
    }

    public Integer getPreviewWidth() {
        return previewWidth;
    }

    public CharSequence getVideoCaption() {
        return videoCaption;
    }

    public CharSequence getVideoCredits() {
        return videoCredits;
    }

    public CharSequence getVideoFullCaption() {
        return videoFullCaption;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setPreviewHeight(Integer previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void setPreviewWidth(Integer previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setVideoCaption(CharSequence videoCaption) {
        this.videoCaption = videoCaption;
    }

    public void setVideoCredits(CharSequence videoCredits) {
        this.videoCredits = videoCredits;
    }

    public void setVideoFullCaption(CharSequence videoFullCaption) {
        this.videoFullCaption = videoFullCaption;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }
}
