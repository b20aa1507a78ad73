/*
 * Wraps a tweet's content and extracts a playable video link from it. getVideoUrl walks from the
 * content to its extended entities, then to the media array, the first item typed video and that
 * item's variants, and returns the first MP4 variant's URL. isTweetVideo is true only when that
 * walk finds a URL.
 */
package com.evrerel.flagship.json;

public class TweetItem extends BaseItem {
    private Content content;

    public final Content getContent() {
        // Each call stamps the content's provider name as Twitter, so callers always see that
        // value even if the parsed JSON held a different one.
        if (this.content != null) {
            this.content.providerName = VideoSource.TWITTER.name();
        }
        return this.content;
    }

    public final String getVideoUrl() {
        Variant variant = null;
        if (this.content == null) {
            return null;
        }
        Entities entities = this.content.extendedEntities;
        if (entities != null) {
            TMediaItem[] media = entities.media;
            if (media != null && media.length > 0) {
                // The first video item is the only one considered
                TMediaItem videoItem = null;
                for (TMediaItem item : media) {
                    if (item.type.equalsIgnoreCase("video")) {
                        videoItem = item;
                        break;
                    }
                }
                if (videoItem != null) {
                    VideoInfo videoInfo = videoItem.videoInfo;
                    // A video item with no variants, or with none of type video/mp4 (compared
                    // ignoring case), yields null rather than a non-MP4 URL.
                    if (videoInfo.variants != null) {
                        for (Variant candidate : videoInfo.variants) {
                            if (candidate.contentType.equalsIgnoreCase("video/mp4")) {
                                variant = candidate;
                                break;
                            }
                        }
                    }
                    return variant != null ? variant.url : null;
                }
            }
        }
        return null;
    }

    public final boolean isTweetVideo() {
        return getVideoUrl() != null;
    }
}
