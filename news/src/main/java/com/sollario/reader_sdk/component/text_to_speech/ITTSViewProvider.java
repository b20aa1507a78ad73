/*
 * Contract for the read-aloud panel. The reader shows it for an audio item, hides or resets it,
 * asks it about playback and visibility, and passes it paragraph progress and Back presses.
 * setTTSCallback links the panel's controls back to the host.
 */
package com.sollario.reader_sdk.component.text_to_speech;

import android.view.View;

import com.sollario.reader_sdk.component.audio.IAudioItem;

/**
 * Supplies the read-aloud panel a reader shows.
 */
public interface ITTSViewProvider {
    void showTTS(IAudioItem audioItem);

    void hideTTS();

    boolean isTTSVisible();

    boolean isAudioPlaying();

    boolean shouldPersistDuringPageNavigation();

    void setTTSCallback(ITTSCallback callback);

    void setBookMarked(boolean bookmarked);

    View getView();

    void onDestroy();

    void resetViews();

    void onParagraphProgressUpdate(String id, int paragraphProgress);

    boolean onBackPressed();
}
