/*
 * Wraps the media array, which is null when the JSON has none.
 */
package com.evrerel.flagship.json;

public final class Entities {
    TMediaItem[] media;

    public final TMediaItem[] getMedia() {
        return media;
    }
}
