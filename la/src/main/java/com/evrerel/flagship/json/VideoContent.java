/*
 * Describes a video item on top of NativeContent, with captions, credits, image size, several
 * candidate media URLs, source metadata and playback flags. getMediaURL chooses among three URL
 * fields, and getFallbackURL defers to an optional nested fallback VideoContent. Read URLs through
 * these getters rather than the raw fields.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoContent extends NativeContent {

    @SerializedName("fullcaption")
    private String fullCaption;
    @SerializedName("prerollOnly")
    private boolean preRollOnly;

    private String host;
    private Float imageWidth;
    private Float imageHeight;
    private String imageURL;
    private String subtitlesURL;
    private String credits;
    private String mp4url;
    public String videoClassification;
    public String videoCredit;
    public String videoOwner;
    public String videoSlug;
    public String videoSource;
    private String videoSourceid;
    private boolean vertical;
    private List<Object> videoTags;
    private String widthFactor;
    private String placement;
    public long duration;

    private String streamURL;
    protected String mediaURL;
    public Content content;

    private boolean upscale;
    /**
     * An alternative video description; when it is present, getFallbackURL returns its media URL
     * instead of this one's.
     */
    private VideoContent fallback;

    public VideoContent() {
        upscale = false;
        videoTags = null;
    }

    /**
     * The short caption is the blurb inherited from NativeContent, while the longer text is held
     * separately in fullCaption.
     */
    public final String getCaption() {
        return blurb;
    }

    public final Content getContent() {
        return content;
    }

    public final String getCredits() {
        return credits;
    }

    public final long getDuration() {
        return duration;
    }

    public final String getFallbackURL() {
        return fallback == null ? getMediaURL() : fallback.getMediaURL();
    }

    public final String getFullCaption() {
        return fullCaption;
    }

    public final String getHost() {
        return host;
    }

    /**
     * A missing height becomes 0 and a fractional one is truncated, so 720.9 yields 720;
     * getImageWidth follows the same rule.
     */
    public final Integer getImageHeight() {
        return Integer.valueOf(imageHeight != null ? imageHeight.intValue() : 0);
    }

    public final String getImageURL() {
        return imageURL;
    }

    public final Integer getImageWidth() {
        return Integer.valueOf(imageWidth != null ? imageWidth.intValue() : 0);
    }

    public final String getMediaURL() {
        // The MP4 URL wins only when it is non-null and contains mp4. Otherwise mediaURL is
        // returned, and if that is null, streamURL. For example, an mp4url of clip.m3u8 is skipped
        // in favour of mediaURL.
        return (mp4url == null || !mp4url.contains("mp4")) ? mediaURL == null ? streamURL : mediaURL : mp4url;
    }

    public final String getPlacement() {
        return placement;
    }

    public final String getSubtitlesURL() {
        return subtitlesURL;
    }

    public final String getVideoClassification() {
        return videoClassification;
    }

    public final String getVideoCredit() {
        return videoCredit;
    }

    public final String getVideoOwner() {
        return videoOwner;
    }

    public final String getVideoSlug() {
        return videoSlug;
    }

    public final String getVideoSource() {
        return videoSource;
    }

    public final String getVideoSourceid() {
        return videoSourceid;
    }

    public final String getWidthFactor() {
        return widthFactor;
    }

    public final boolean isPreRollOnly() {
        return preRollOnly;
    }

    public final boolean isUpscale() {
        return upscale;
    }

    public final boolean isVertical() {
        return vertical;
    }
}
