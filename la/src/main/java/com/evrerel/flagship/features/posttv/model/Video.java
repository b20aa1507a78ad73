/*
 * Holds an immutable description of a video, filled in through the mutable Builder and frozen by
 * build.
 */
package com.evrerel.flagship.features.posttv.model;

/**
 * A video to play: its id (stream URL or YouTube id) and what tracking and sharing need.
 */
public final class Video {
    public final String id;
    public final boolean isYouTube;
    public final boolean isLive;
    public final String shareUrl;
    public final String headline;
    public final long duration;
    public final String pageName;
    public final String videoName;
    public final String videoSection;
    public final String videoSource;
    public final String videoCategory;
    public final boolean shouldPlayAds;
    public final String contentId;
    public final String subtitleUrl;
    public final String adTagUrl;
    public final String fallbackUrl;
    /**
     * Kept as a plain Object reference; the object itself is shared with the builder, not copied.
     */
    public final Object source;

    /**
     * Package-private, so code outside this package gets a Video only from Builder.build. Each
     * field is read once, so later changes to the builder do not reach this Video.
     */
    Video(Builder builder) {
        id = builder.id;
        isYouTube = builder.isYouTube;
        isLive = builder.isLive;
        shareUrl = builder.shareUrl;
        headline = builder.headline;
        duration = builder.duration;
        pageName = builder.pageName;
        videoName = builder.videoName;
        videoSection = builder.videoSection;
        videoSource = builder.videoSource;
        videoCategory = builder.videoCategory;
        shouldPlayAds = builder.shouldPlayAds;
        contentId = builder.contentId;
        subtitleUrl = builder.subtitleUrl;
        adTagUrl = builder.adTagUrl;
        fallbackUrl = builder.fallbackUrl;
        source = builder.source;
    }

    /**
     * Fields left unset stay null, false or 0, and none is required.
     */
    public static final class Builder {
        public String id;
        public boolean isYouTube;
        public boolean isLive;
        public String shareUrl;
        public String headline;
        public long duration;
        public String pageName;
        public String videoName;
        public String videoSection;
        public String videoSource;
        public String videoCategory;
        public boolean shouldPlayAds;
        public String contentId;
        public String subtitleUrl;
        public String adTagUrl;
        public String fallbackUrl;
        public Object source;

        /**
         * Does no checks. One builder can build several Videos, each with the values held at its
         * own call.
         */
        public Video build() {
            return new Video(this);
        }
    }
}
