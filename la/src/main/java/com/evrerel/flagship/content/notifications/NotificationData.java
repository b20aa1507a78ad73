package com.evrerel.flagship.content.notifications;

/**
 * A push alert as stored on the device (kept as JSON by the alert stores). type "WEB" marks a
 * link to open in a web view; other types open the story natively. timestamp is written with the
 * store's date format.
 */
public class NotificationData {
    public String notifId;
    public int id;
    public String kicker;
    public String headline;
    public String storyUrl;
    public String imageUrl;
    public String type;
    public String timestamp;
    public boolean isRead;

    public NotificationData(String notifId) {
        this.notifId = notifId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotificationData)) {
            return false;
        }
        NotificationData that = (NotificationData) o;
        return id == that.id && isRead == that.isRead && eq(notifId, that.notifId) && eq(kicker, that.kicker)
                && eq(headline, that.headline) && eq(storyUrl, that.storyUrl) && eq(imageUrl, that.imageUrl)
                && eq(type, that.type) && eq(timestamp, that.timestamp);
    }

    @Override
    public int hashCode() {
        return notifId == null ? 0 : notifId.hashCode();
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
