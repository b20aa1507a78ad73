// Stand-in for the push notification SDK that com.news.services.UaBroker wraps (an Airship-like
// service that no registry here serves). No push service is behind it: it keeps the user's
// notification switch and channel tags on the device and reports the notification permission as
// Android gives it; nothing ever sends a notification.
package com.news.stubs.push

import android.content.Context
import androidx.core.app.NotificationManagerCompat

enum class Permission(val value: String) {
    DISPLAY_NOTIFICATIONS("display_notifications")
}

enum class PermissionStatus(val value: String) {
    GRANTED("granted"), DENIED("denied"), NOT_DETERMINED("not_determined")
}

object Push {
    private const val PREFERENCES = "push_stand_in"
    private const val ENABLED = "user_notifications_enabled"
    private const val TAGS = "tags"

    private var context: Context? = null
    private var lastStatus = PermissionStatus.NOT_DETERMINED
    private val permissionListeners = ArrayList<(Permission, PermissionStatus) -> Unit>()
    var notificationOpenedListener: ((sendId: String?, deepLink: String?) -> Unit)? = null

    fun takeOff(context: Context) {
        this.context = context.applicationContext
        lastStatus = PermissionStatus.NOT_DETERMINED
    }

    private fun preferences() = requireNotNull(context) { "Push has not taken off." }
        .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun addPermissionListener(listener: (Permission, PermissionStatus) -> Unit) {
        permissionListeners.add(listener)
    }

    fun removePermissionListeners() = permissionListeners.clear()

    var userNotificationsEnabled: Boolean
        get() = preferences().getBoolean(ENABLED, false)
        set(value) {
            preferences().edit().putBoolean(ENABLED, value).apply()
            // Enabling asks for the permission; a change of its status goes to the listeners.
            if (value) checkPermission()
        }

    private fun checkPermission() {
        val status = if (NotificationManagerCompat.from(context!!).areNotificationsEnabled())
            PermissionStatus.GRANTED else PermissionStatus.DENIED
        if (status != lastStatus) {
            lastStatus = status
            permissionListeners.toList().forEach { it(Permission.DISPLAY_NOTIFICATIONS, status) }
        }
    }

    val tags: Set<String>
        get() = preferences().getStringSet(TAGS, null)?.toSet() ?: emptySet()

    /** Returns true when the tag set changed. */
    fun editTag(tag: String, add: Boolean): Boolean {
        val current = tags.toMutableSet()
        val changed = if (add) current.add(tag) else current.remove(tag)
        if (changed) preferences().edit().putStringSet(TAGS, current).apply()
        return changed
    }
}
