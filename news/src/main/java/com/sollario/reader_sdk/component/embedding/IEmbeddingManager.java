package com.sollario.reader_sdk.component.embedding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sollario.reader_sdk.component.object.content.MediaObject;

import java.util.List;

/**
 * Media players embedded over the reader.
 */
public interface IEmbeddingManager {
    void setReaderContainer(ViewGroup container);

    ViewGroup getReaderContainer();

    View getLightboxVideoPlayerEmbed(Context context, MediaObject mediaObject);

    void onPause();

    /**
     * Removes the embeds made for the given overlays, or every embed for null.
     */
    void clearEmbedsForList(List<MediaObject> mediaObjects);
}
