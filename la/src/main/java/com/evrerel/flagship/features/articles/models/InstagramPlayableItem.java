package com.evrerel.flagship.features.articles.models;

/**
 * An Instagram post: a photo, or a video when hasVideo is set.
 */
public class InstagramPlayableItem extends PlayableMediaItem {

    private boolean hasVideo;

    private String authorName;

    public String getAuthorName() {
        return authorName;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }
}
