/*
 * Holds the encoded variants of one tweet video, which TweetItem scans for the first MP4.
 */
package com.evrerel.flagship.json;

public final class VideoInfo {
    Variant[] variants;
}
