/*
 * Holds a Context, and supplies a static helper that returns a video item's content id, or an
 * empty string when the content or its id is null.
 */
package com.dorbeza.activities;

import android.content.Context;

import com.evrerel.flagship.json.VideoItem;

public final class LatVideoTracker {
    final Context context;

    public LatVideoTracker(Context context) {
        this.context = context;
    }

    static String getContentId(VideoItem videoItem) {
        return (videoItem.content == null || videoItem.content.id == null)
                ? "" : videoItem.content.id;
    }
}
