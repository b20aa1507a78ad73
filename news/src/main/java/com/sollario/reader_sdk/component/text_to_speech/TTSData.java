package com.sollario.reader_sdk.component.text_to_speech;

import com.sollario.reader_sdk.component.audio.IAudioItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An article read aloud: its paragraphs and the paragraph being read. Saved as JSON by the TTS
 * manager, so its fields are plain.
 */
public class TTSData implements IAudioItem, Serializable {
    public String id;
    public String title;
    public String description;
    public List<String> paragraphs = new ArrayList<>();
    public int playIndex;

    public TTSData() {
    }

    public TTSData(String id, String title, List<String> paragraphs) {
        this.id = id;
        this.title = title;
        if (paragraphs != null) this.paragraphs = new ArrayList<>(paragraphs);
    }

    @Override
    public String getId() {
        return id;
    }

    public List<String> getParagraphs() {
        return paragraphs;
    }

    /** The paragraph being read, from 0. */
    public long getPosition() {
        return playIndex;
    }
}
