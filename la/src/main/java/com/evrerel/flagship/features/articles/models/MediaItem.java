/*
 * Base data for media entries in an article, shared by image, gallery, playable and
 * augmented-reality items through inheritance. It only stores values: captions as both plain and
 * CharSequence text, optional pixel sizes, link and surface addresses, a type string, and layout
 * hints. Object fields default to null, the two ints to 0, and the title flag to true.
 */
package com.evrerel.flagship.features.articles.models;

public class MediaItem extends ArticleModelItem {

    /**
     * Read through getCaptionCharSequence but written through setCaptionSequence; the array is
     * kept by reference, not copied.
     */
    private CharSequence[] captionSequence;

    private String fullCaption;

    /**
     * Boxed so an unknown size can be null; unboxing without a check throws.
     */
    private Integer imageHeight;

    private Integer imageWidth;

    private String linkUrl;

    private Object source;

    private CharSequence surfaceCaption;

    private String surfaceUrl;

    private String type;

    /**
     * The only field with a non-default starting value, so titles show unless
     * setShouldShowTitle(false) is called.
     */
    private boolean shouldShowTitle = true;

    /**
     * VideoData declares its own public widthFactor that hides this one. Calling getWidthFactor on
     * a VideoData therefore reads this field, not the subclass field.
     */
    private int widthFactor;

    private int floatPosition;

    public MediaItem() {

    }

    public CharSequence[] getCaptionCharSequence() {
        return captionSequence;
    }

    public int getFloatPosition() {
        return floatPosition;
    }

    public String getFullCaption() {
        return fullCaption;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Object getSource() {
        return source;
    }

    public CharSequence getSurfaceCaption() {
        return surfaceCaption;
    }

    public String getSurfaceUrl() {
        return surfaceUrl;
    }

    public String getType() {
        return type;
    }

    public int getWidthFactor() {
        return widthFactor;
    }

    public void setCaptionSequence(CharSequence[] captionSequence) {
        this.captionSequence = captionSequence;
    }

    public void setFloatPosition(int floatPosition) {
        this.floatPosition = floatPosition;
    }

    public void setFullCaption(String fullCaption) {

        this.fullCaption = fullCaption;
    }

    public void setImageHeight(Integer imageHeight) {

        this.imageHeight = imageHeight;
    }

    public void setImageWidth(Integer imageWidth) {

        this.imageWidth = imageWidth;
    }

    public void setLinkUrl(String linkUrl) {

        this.linkUrl = linkUrl;
    }

    public void setShouldShowTitle(boolean shouldShowTitle) {

        this.shouldShowTitle = shouldShowTitle;
    }

    public void setSource(Object source) {

        this.source = source;
    }

    public void setSurfaceCaption(CharSequence surfaceCaption) {

        this.surfaceCaption = surfaceCaption;
    }

    public void setSurfaceUrl(String surfaceUrl) {

        this.surfaceUrl = surfaceUrl;
    }

    public void setType(String type) {

        this.type = type;
    }

    public void setWidthFactor(int widthFactor) {

        this.widthFactor = widthFactor;
    }

    public boolean shouldShowTitle() {
        return shouldShowTitle;
    }

}
