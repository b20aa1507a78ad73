/*
 * Contract for a page's media overlays. loadOverlays delivers a page's MediaObjects to a list
 * listener, and the load methods open one object of a given kind (link, article, video, gallery)
 * for an edition from an activity. loadMediaObject is the general entry and takes a timestamp;
 * handleUnknown receives objects of no known kind.
 */
package com.sollario.reader_sdk.component.reader.overlays.medialoader;

import android.app.Activity;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import java.util.List;

/**
 * Loads a page's media overlays and opens them by sending actions.
 */
public interface IMediaLoader {
    void handleUnknown(MediaObject mo);

    void loadOverlays(ReaderPage page, IContentManager.IContentListListener<List<MediaObject>> listener);

    <T extends PageCollection> void loadLinkMediaObject(Activity activity, MediaObject mo, T edition);

    <T extends PageCollection> void loadArticleMediaObject(Activity activity, MediaObject mo, T edition);

    /**
     * Gives the id of the article that an article media object refers to.
     */
    String getArticleIdFromMediaObject(MediaObject mo);

    <T extends PageCollection> void loadOVideoMediaObject(Activity activity, MediaObject mo, T edition);

    <T extends PageCollection> void loadGalleryMediaObject(Activity activity, MediaObject mo, T edition);

    <T extends PageCollection> void loadVideoMediaObject(Activity activity, MediaObject mo, T edition);

    <T extends PageCollection> void loadMediaObject(Activity activity, MediaObject mo, T edition, long tstamp);
}
