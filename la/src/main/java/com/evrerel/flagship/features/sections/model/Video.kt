/*
 * Holds a video's YouTube id, stream URL, live flag and tracking data, mapped by Gson from
 * snake_case JSON keys.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isLive falls back to false when its key is absent, while the other fields stay null. All four
 * are public Java fields.
 */
data class Video(@JvmField
                 @SerializedName("youtube_id")
                 var youTubeId: String? = null,
                 @JvmField
                 @SerializedName("stream_url")
                 var streamUrl: String? = null,
                 @JvmField
                 @SerializedName("is_live")
                 var isLive: Boolean = false,
                 @JvmField
                 var omniture: VideoTracking? = null) : Serializable
