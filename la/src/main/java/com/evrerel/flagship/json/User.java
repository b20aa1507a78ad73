/*
 * Holds a tweet author's id, name, profile image URL and screen name as parsed by Gson, with the
 * SerializedName annotations mapping snake_case JSON keys such as id_str onto the camelCase
 * fields.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public final class User {
    @SerializedName("id_str")
    private String idStr;
    private String name;
    @SerializedName("profile_image_url")
    private String profileImageUrl;
    @SerializedName("screen_name")
    private String screenName;

    public final String getIdStr() {
        return this.idStr;
    }

    public final String getName() {
        return this.name;
    }

    public final String getProfileImageUrl() {
        return this.profileImageUrl;
    }

    public final String getScreenName() {
        return this.screenName;
    }
}
