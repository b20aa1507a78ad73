/*
 * A data holder for an embedded tweet, filled through setters and read by TweetHolder when a tweet
 * row binds. The video source, preview image and preview size come from PlayableMediaItem, and
 * TweetHolder treats a non-null source as a video tweet. The two counts are plain ints with no
 * range checks.
 */
package com.evrerel.flagship.features.articles.models;

/**
 * An embedded tweet; a video tweet carries its VideoData as source.
 */
public class TwitterItem extends PlayableMediaItem {

    /**
     * Shown as it stands in the tweet row's date field, with no parsing or formatting.
     */
    private String createdAt;
    private int favoriteCount;
    /**
     * The tweet's id as text; TweetHolder opens a non-video tweet on tap only when this is
     * non-null.
     */
    private String idStr;
    /**
     * Photo preview for a tweet with no video source; when it is null or empty, TweetHolder hides
     * the media slot.
     */
    private String mediaUrl;
    private int retweetCount;
    private String text;
    private String userId;
    private String profileImageUrl;
    private String userName;
    private String userScreenName;

    public String getCreatedAt() {
        return createdAt;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public String getIdStr() {
        return idStr;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public int getRetweetCount() {
        return retweetCount;
    }

    public String getText() {
        return text;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserScreenName() {
        return userScreenName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setRetweetCount(int retweetCount) {
        this.retweetCount = retweetCount;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserScreenName(String userScreenName) {
        this.userScreenName = userScreenName;
    }
}
