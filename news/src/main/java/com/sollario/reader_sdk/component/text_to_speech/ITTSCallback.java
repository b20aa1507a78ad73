package com.sollario.reader_sdk.component.text_to_speech;

/**
 * What the read-aloud panel tells its host.
 */
public interface ITTSCallback {
    void onClose();

    void togglePlayback(boolean doPlay);

    void onSeekBarChanged(int progress);

    void toggleAudioClick();
}
