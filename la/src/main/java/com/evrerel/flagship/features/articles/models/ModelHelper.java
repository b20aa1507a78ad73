package com.evrerel.flagship.features.articles.models;

import android.text.TextUtils;

public final class ModelHelper {

    private ModelHelper() {
    }

    /**
     * The caption a media item shows: its surface caption, else its caption and credit joined by
     * a space, else its full caption; null when it has none.
     */
    public static String makeCaption(MediaItem item) {
        if (!TextUtils.isEmpty(item.getSurfaceCaption())) {
            return item.getSurfaceCaption().toString();
        }
        StringBuilder caption = new StringBuilder();
        CharSequence[] parts = item.getCaptionCharSequence();
        if (parts != null) {
            for (CharSequence part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    if (caption.length() > 0) {
                        caption.append(' ');
                    }
                    caption.append(part);
                }
            }
        }
        if (caption.length() > 0) {
            return caption.toString();
        }
        return TextUtils.isEmpty(item.getFullCaption()) ? null : item.getFullCaption();
    }
}
