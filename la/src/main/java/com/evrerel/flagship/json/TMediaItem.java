/*
 * One media entry from an Entities array: media URL, type and video details, keyed in snake_case.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public final class TMediaItem {
    @SerializedName("media_url")
    private String mediaUrl;

    String type;

    @SerializedName("video_info")
    VideoInfo videoInfo;

    public final String getMediaUrl() {
        return mediaUrl;
    }

    public final String getType() {
        return type;
    }

}
