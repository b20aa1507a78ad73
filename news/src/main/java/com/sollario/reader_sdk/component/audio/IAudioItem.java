package com.sollario.reader_sdk.component.audio;

/**
 * Something an audio player can queue: it is known by its id.
 */
public interface IAudioItem {
    String getId();
}
