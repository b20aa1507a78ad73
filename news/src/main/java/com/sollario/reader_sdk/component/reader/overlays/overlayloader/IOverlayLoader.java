package com.sollario.reader_sdk.component.reader.overlays.overlayloader;

import com.sollario.reader_sdk.component.object.content.MediaObject;

import java.util.List;

/**
 * Puts a page's media objects (videos, links, galleries) onto the rendered page as tappable areas.
 * Lists are added page by page, then {@link #load()} places them all.
 */
public interface IOverlayLoader {
    void add(int pageNumber, List<MediaObject> mediaObjects);

    void load();

    void cancel();

    void onResume();

    void onPause();

    void onDestroy();
}
