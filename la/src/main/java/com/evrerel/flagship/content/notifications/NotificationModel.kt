/*
 * Immutable notification value holding a title, time, url, NotificationData and image url, with
 * equality, hashing and text form covering all five fields.
 */
package com.evrerel.flagship.content.notifications

import java.util.Date

class NotificationModel(
    @JvmField val title: String,
    @JvmField val time: Date,
    private val url: String,
    @JvmField val notificationData: NotificationData,
    @JvmField val imageUrl: String
) {

    /**
     * Two models are equal only when all five fields match, including the private url, so entries
     * with the same title and time but different urls stay distinct.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is NotificationModel -> false
            else ->
                title == other.title &&
                    time == other.time &&
                    url == other.url &&
                    notificationData == other.notificationData &&
                    imageUrl == other.imageUrl
        }
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // Standard 31-multiplier fold over the same five fields that equals compares.
        result = 31 * result + time.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + notificationData.hashCode()
        result = 31 * result + imageUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "NotificationModel(title=$title, time=$time, url=$url, notificationData=$notificationData, imageUrl=$imageUrl)"
    }
}
