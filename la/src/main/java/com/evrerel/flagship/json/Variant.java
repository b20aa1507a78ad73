/*
 * One encoding of a tweet video, giving its MIME type and URL, which TweetItem reads when it picks
 * the MP4.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public final class Variant {
    @SerializedName("content_type")
    String contentType;
    String url;
}
