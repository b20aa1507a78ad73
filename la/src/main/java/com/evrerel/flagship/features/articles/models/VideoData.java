/*
 * Full description of one playable video, built on the preview and caption data from
 * PlayableMediaItem. It adds identifiers, URLs, ad and playback switches, and related videos,
 * mostly as public fields that are read directly.
 */
package com.evrerel.flagship.features.articles.models;

public class VideoData extends PlayableMediaItem {

    public String contentId;

    public String fallbackURL;

    public boolean vertical;

    public String pageName;

    public String contentSource;

    /**
     * Hides MediaItem's private widthFactor, and getWidthFactor() returns the parent's field, so
     * the two values can differ.
     */
    public int widthFactor;

    public int placement;
    public long duration;
    public String videoId;
    public String videoSlug;
    public String videoTitle;
    public String videoUrl;
    public String videoSourceId;
    public String contentSubSection;
    public String videoOwner;
    public String videoClassification;
    public String videoSource;
    public String videoShareUrl;
    public boolean isLive;

    public boolean isPlayAds;
    public String videoCredit;
    public String videoHost;
    public boolean preRollOnly;
    public String adTagUrl;
    public String subtitlesUrl;
    public boolean autoPlay;
    public boolean playAdForEachVideo;
    public boolean autoPlayPreRoll;
    public boolean upScale;
    public int loop;
    public boolean animated;
    public VideoData[] relatedVideos;

    public VideoData() {
        // Every assignment here repeats the Java default for its field.
        loop = 0;
        autoPlay = false;
        animated = false;
        preRollOnly = false;
        playAdForEachVideo = false;
        autoPlayPreRoll = false;
        upScale = false;
    }

    public CharSequence getDisplayTitle() {
        // Only null is checked, so an empty videoTitle is still returned. If videoTitle is null
        // and a caption is set, the caption is returned instead.
        return videoTitle != null ? videoTitle : getVideoCaption();
    }

    @Override
    public String toString() {
        return "VideoData{" +
                "videoUrl='" + videoUrl + '\'' +
                ", videoTitle=" + videoTitle +
                ", autoPlay=" + autoPlay +
                ", videoImage=" + getVideoImage() +
                '}';
    }
}
