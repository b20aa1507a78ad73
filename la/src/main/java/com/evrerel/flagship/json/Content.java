/*
 * Gson model of an embedded post's content: text, user, media entities, counts and size, with
 * snake_case keys mapped by SerializedName.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public final class Content {

    @SerializedName("created_at")
    private String createdAt;

    private Entities entities;

    @SerializedName("extended_entities")
    Entities extendedEntities;

    /**
     * Counts and sizes are stored as Float so that decimal JSON numbers parse; the getters
     * truncate toward zero (12.9 becomes 12, and a favorite_count of 1500.0 returns 1500) and
     * return null when the member was absent.
     */
    @SerializedName("favorite_count")
    private Float favoriteCount;

    private Float height;

    public String id;

    @SerializedName("id_str")
    private String idStr;

    @SerializedName("provider_name")
    String providerName;

    @SerializedName("retweet_count")
    private Float retweetCount;

    private String text;

    private String title;

    /**
     * Package-private so that InstagramItem can read it directly to choose between video and
     * photo.
     */
    String url;

    private User user;

    private Float width;

    public final String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the entities member, not extended_entities.
     */
    public final Entities getEntries() {
        return entities;
    }

    public final Integer getFavoriteCount() {
        if (favoriteCount == null) {
            return null;
        } else {
            return favoriteCount.intValue();
        }
    }

    public final Integer getHeight() {
        if (height == null) {
            return null;
        } else {
            return height.intValue();
        }
    }

    public final String getId() {
        return id;
    }

    public final String getIdStr() {
        return idStr;
    }

    public final String getProviderName() {
        return providerName;
    }

    public final Integer getRetweetCount() {
        if (retweetCount == null) {
            return null;
        } else {
            return retweetCount.intValue();
        }
    }

    public final String getText() {
        return text;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final User getUser() {
        return user;
    }

    public final Integer getWidth() {
        if (width == null) {
            return null;
        } else {
            return width.intValue();
        }
    }
}
