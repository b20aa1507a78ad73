/*
 * IAudioInterface declares a queue-based player: items are addressed by position (addItem,
 * getItemAt, skip) or by string id (findItem), playback is driven by play, pause, stop and seekTo,
 * and position and duration come both as longs and as preformatted strings for display.
 */
package com.sollario.reader_sdk.component.audio;

import java.util.ArrayList;

/**
 * An audio player with a queue of items.
 */
public interface IAudioInterface {
    void addItem(int where, IAudioItem item);

    long getCurrentDuration();

    long getCurrentPosition();

    IAudioItem getCurrentItem();

    IAudioItem findItem(String entryId);

    IAudioItem getItemAt(int index);

    int getItemCount();

    boolean isPlaying();

    void play(IAudioItem item);

    void play(IAudioItem item, boolean playNow);

    void play();

    void pause();

    void stop();

    IAudioItem skip(int numberOfItems);

    void removeItem(IAudioItem item);

    ArrayList<IAudioItem> getQueue();

    String formattedTimer();

    String formattedPosition();

    String formattedDuration();

    void seekTo(long currentPosition);

    void reset();
}
