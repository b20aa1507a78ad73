/*
 * Saves, removes and lists text-to-speech audio, with results going to content listeners.
 * isTTSAudioSaved answers synchronously by id.
 */
package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.text_to_speech.TTSData;
import com.sollario.reader_sdk.component.text_to_speech.TTSDataList;

import java.util.List;

/**
 * Keeps text-to-speech audio saved for offline listening.
 */
public interface ITTSManager {
    void saveTTSAudio(TTSData ttsDataToSave, IContentManager.IContentListener<IContent> listener);

    void removeTTSAudio(String id, IContentManager.IContentListener<IContent> listener);

    List<TTSData> getAllSavedTTS(IContentManager.IContentListener<TTSDataList> listener);

    boolean isTTSAudioSaved(String id);
}
