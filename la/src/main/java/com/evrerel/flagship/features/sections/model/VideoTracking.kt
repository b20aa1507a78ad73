/*
 * Carries a video's analytics strings, read by Gson from snake_case JSON keys; Video holds one in
 * its omniture field.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoTracking(
        @JvmField
        @SerializedName("page_name")
        var pageName: String? = null,
        @JvmField
        @SerializedName("video_source")
        var videoSource: String? = null,
        @JvmField
        @SerializedName("video_section")
        var videoSection: String? = null,
        @JvmField
        @SerializedName("video_name")
        var videoName: String? = null,
        @JvmField
        @SerializedName("video_category")
        var videoCategory: String? = null) : Serializable
