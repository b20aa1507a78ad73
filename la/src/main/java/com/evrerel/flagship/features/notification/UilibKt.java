/*
 * Picks color resource ids for notification text and item backgrounds from the night-mode and read
 * flags.
 */
package com.evrerel.flagship.features.notification;

import com.lorvalor.android.notifications.R;

public final class UilibKt {
    public static final int getTextColorRes(boolean nightMode) {
        return nightMode ?
                R.color.notifications_text_color_night : R.color.notifications_text_color;
    }

    public static final int getNotificationItemBgColorRes(boolean nightMode, boolean read) {
        // Read items use the "shown" colors and unread ones the "new" colors, each with a night
        // variant.
        if (read) {
            return nightMode ?
                    R.color.notification_item_shown_night : R.color.notification_item_shown;
        }

        return nightMode ?
                R.color.notification_item_new_night : R.color.notification_item_new;
    }
}
