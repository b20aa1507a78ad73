/*
 * Turns taps on media objects (overlays on a reader page) into actions sent to the action manager,
 * and loads and caches each page's list of those objects. loadMediaObject is the entry point: it
 * switches on the media type string and hands off to the article, audio, video, gallery or link
 * handlers. Link targets that match no known pattern, and articles with no usable id, fall back to
 * handleUnknown, which passes the raw object on in an OPEN_MEDIA_OBJ action. Every handler catches
 * its own errors and reports them through ReaderManager.reportError instead of throwing, so a bad
 * object never breaks the caller's tap handling.
 */
package com.sollario.reader_sdk.component.reader.overlays.medialoader;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderPage;

import java.util.List;

/**
 * The inherited mReaderManager supplies the action manager for most paths, while loadOverlays and
 * the audio branch reach the singleton ReaderManagerInstance instead.
 */
public class PSMediaLoader extends BaseManager implements IMediaLoader {
    /**
     * Serves as the log tag, as the origin stamped on every action sent from here, and as the
     * source of reported ContentExceptions.
     */
    private static final String TAG = "PS_PSMediaLoader";

    public PSMediaLoader(IReaderManager readerManager) {
        super(readerManager);
    }

    /**
     * Fallback for objects no specific handler can resolve: it sends the whole media object, so a
     * listener of OPEN_MEDIA_OBJ decides what to do with it. The default params go on first and
     * the object-specific params after them.
     */
    @Override
    public void handleUnknown(MediaObject mo) {
        try {
            Action action = new Action(Action.ActionName.OPEN_MEDIA_OBJ, TAG);
            mReaderManager.getActionManager().addDefaultParams(action);
            action.addParam(Action.ActionParam.MEDIA_OBJECT, mo);
            action.addParam(Action.ActionParam.EDITION_GUID, mo.getEditionGuid());
            mReaderManager.getActionManager().notify(action);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * With a null page this does nothing, and the listener is never called. A list already stored
     * on the page is delivered at once, on the calling thread; otherwise the content manager
     * fetches it. The wrapping listener stores a fetched list on the page, so the next call for
     * that page is served from the cache. A failed fetch stores nothing, so a later call tries
     * again.
     */
    @Override
    public void loadOverlays(final ReaderPage page, final IContentManager.IContentListListener<List<MediaObject>> listener) {
        if (page != null) {
            try {
                IContentManager.IContentListListener<List<MediaObject>> offlineListener = new IContentManager.IContentListListener<List<MediaObject>>() {
                    @Override
                    public void deliverContent(List<MediaObject> contents) {
                        //store it
                        page.setMediaObjects(contents);
                        //pass back
                        if (listener != null) {
                            listener.deliverContent(contents);
                        }
                    }

                    @Override
                    public void failed(ContentException error) {
                        if (listener != null) {
                            listener.failed(error);
                        }
                    }
                };

                // Any non-null list counts as cached, including an empty one, so a page with zero
                // overlays is not fetched twice.
                List<MediaObject> offlinePageMedias = page.getMediaObjects();
                if (offlinePageMedias != null) {
                    offlineListener.deliverContent(offlinePageMedias);
                } else {
                    ReaderManagerInstance.getInstance().getContentManager().getOverlays(page, offlineListener);
                }
            } catch (Exception e) {
                // Only errors thrown while starting the load land here; errors from the fetch
                // itself reach the listener through the wrapper's failed.
                if (listener != null) {
                    listener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            }
        }
    }

    @Override
    public <T extends PageCollection> void loadLinkMediaObject(Activity activity, MediaObject mo, T edition) {
        try {
            String link = mo.getTarget();
            if (!TextUtils.isEmpty(link)) {
                Action linkAction = new Action();

                if (link.startsWith("pagejump://")) {
                    String[] mediaTarget = link.split("pagejump://");
                    if (mediaTarget.length > 1) {
                        linkAction.setName(Action.ActionName.GOTOPAGE);
                        linkAction.addParam(Action.ActionParam.PAGE_GUID, mediaTarget[1]);
                    } else {
                        Log.w(TAG, "loadLinkMediaObject: failed to get page guid from pagejump://");
                    }
                } else if (link.contains(":")) {
                    linkAction.setName(Action.ActionName.OPEN_URI);
                    linkAction.addParam(Action.ActionParam.URI, link);
                } else if (link.contains("@")) {
                    linkAction.setName(Action.ActionName.OPEN_EMAIL);
                    linkAction.addParam(Action.ActionParam.EMAIL, link);
                } else if (TextUtils.isDigitsOnly(link)) {
                    linkAction.setName(Action.ActionName.GOTOPAGE);
                    // A digit string too long for an int makes parseInt throw; the catch below
                    // reports it, and handleUnknown is not reached.
                    linkAction.addParam(Action.ActionParam.PAGE_NUM, Integer.parseInt(link));
                }

                // The action is sent only when a branch set both a name and a param. The edition
                // guid is added after this check, so it cannot make an empty action look complete.
                // A pagejump with no guid leaves the name unset and falls through to
                // handleUnknown.
                if (linkAction.getName() != null && linkAction.getParams().size() > 0) {
                    linkAction.addParam(Action.ActionParam.EDITION_GUID, edition.getEditionGuid());
                    linkAction.setOrigin(TAG);
                    mReaderManager.getActionManager().notify(linkAction);
                    return;
                }
            }
            // Reached for an empty target or one that matches no pattern, for example "hello".
            handleUnknown(mo);
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Opens an article popup keyed by the id from getArticleIdFromMediaObject. The edition, page
     * guid and page number are attached only when an edition is given. An empty id (including the
     * null returned after an error) sends the object to handleUnknown instead.
     */
    @Override
    public <T extends PageCollection> void loadArticleMediaObject(final Activity activity, final MediaObject mo, final T edition) {
        try {
            Action action = new Action(Action.ActionName.OPEN_POPUP, TAG);

            String articleId = getArticleIdFromMediaObject(mo);
            if (!TextUtils.isEmpty(articleId)) {
                action.addParam(Action.ActionParam.POPUP_ID, articleId);
                if (edition != null) {
                    action.addParam(Action.ActionParam.EDITION_GUID, edition.getEditionGuid());
                    action.addParam(Action.ActionParam.EDITION, edition);
                    action.addParam(Action.ActionParam.PAGE_GUID, mo.getPageId());
                    action.addParam(Action.ActionParam.PAGE_NUM, mo.getPageNumber());
                }
                mReaderManager.getActionManager().addDefaultParams(action);
                mReaderManager.getActionManager().notify(action);
            } else {
                handleUnknown(mo);
            }
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Example: file "NO_AUDIO" with tracking "mo_123" gives "123". Each replace removes every
     * occurrence, so "li_mo_7" becomes "7". If the tracking value is empty or strips down to
     * "NO_AUDIO", the page id is used. When an exception occurs, it is reported and null is
     * returned.
     */
    @Override
    public String getArticleIdFromMediaObject(final MediaObject mo) {
        try {
            String articleId = mo.getFile();
            // fall back to the tracking value, then to the page id
            if (TextUtils.isEmpty(articleId) || articleId.equals("NO_AUDIO")) {
                String articleFromTracking = mo.getTracking();
                if (!TextUtils.isEmpty(articleFromTracking)) {
                    articleId = articleFromTracking.replace("mo_", "").replace("li_", "");
                }
            }
            if (TextUtils.isEmpty(articleId) || articleId.equals("NO_AUDIO")) {
                articleId = mo.getPageId();
            }
            return articleId;
        } catch (Throwable e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ce);
        }
        return null;
    }

    /**
     * This handler and the gallery and video handlers below follow the same pattern: one action
     * carrying the media object and the edition guid, sent without the default params that
     * handleUnknown and the article handler add.
     */
    @Override
    public <T extends PageCollection> void loadOVideoMediaObject(Activity activity, MediaObject mo, T edition) {
        try {
            Action action = new Action(Action.ActionName.OPEN_OVIDEO, TAG);
            action.addParam(Action.ActionParam.MEDIA_OBJECT, mo);
            action.addParam(Action.ActionParam.EDITION_GUID, edition.getEditionGuid());
            mReaderManager.getActionManager().notify(action);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public <T extends PageCollection> void loadGalleryMediaObject(Activity activity, MediaObject mo, T edition) {
        try {
            Action action = new Action(Action.ActionName.OPEN_GALLERY, TAG);
            action.addParam(Action.ActionParam.MEDIA_OBJECT, mo);
            action.addParam(Action.ActionParam.EDITION_GUID, edition.getEditionGuid());
            mReaderManager.getActionManager().notify(action);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public <T extends PageCollection> void loadVideoMediaObject(Activity activity, MediaObject mo, T edition) {
        try {
            Action action = new Action(Action.ActionName.OPEN_VIDEO, TAG);
            action.addParam(Action.ActionParam.MEDIA_OBJECT, mo);
            action.addParam(Action.ActionParam.EDITION_GUID, edition.getEditionGuid());
            mReaderManager.getActionManager().notify(action);
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Does nothing for a null object or an empty type. tstamp is used only to build the audio
     * endpoint. Any type not listed, including one in different letter case, is handled as a link.
     */
    @Override
    public <T extends PageCollection> void loadMediaObject(final Activity activity, MediaObject mo, T edition, long tstamp) {
        if (mo != null) {
            try {
                String type = mo.getMediaType();
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "ARTICLE": {
                            loadArticleMediaObject(activity, mo, edition);
                            break;
                        }
                        // The endpoint URL is built only when the object names a file; ".mp3" is
                        // appended if missing, so ".../track" becomes ".../track.mp3". When no
                        // audio URI results, the object is opened as an OVIDEO instead.
                        case "AUDIO":{
                            String audio;
                            if (!TextUtils.isEmpty(mo.getFile())) {
                                audio = ReaderManagerInstance.getInstance().getEndpointManager()
                                        .getMediaFileEndpoint(mo, tstamp).toString();
                            } else {
                                audio = null;
                            }
                            if (!TextUtils.isEmpty(audio)) {
                                if (!audio.endsWith(".mp3")){
                                    audio = audio + ".mp3";
                                }
                                Action action = new Action(Action.ActionName.OPEN_URI, TAG);
                                action.addParam(Action.ActionParam.URI, audio);
                                action.addParam(Action.ActionParam.MIME_TYPE, "audio/mpeg");
                                action.addParam(Action.ActionParam.EDITION_GUID, edition.getEditionGuid());
                                ReaderManagerInstance.getInstance().getActionManager().notify(action);
                            } else {
                                loadOVideoMediaObject(activity, mo, edition);
                            }
                            break;
                        }
                        case "OVIDEO": {
                            loadOVideoMediaObject(activity, mo, edition);
                            break;
                        }
                        case "OGALLERY": {
                            loadGalleryMediaObject(activity, mo, edition);
                            break;
                        }
                        // Three provider types share the one video handler.
                        case "VIDEO": case "VIMEO": case "BRIGHTCOVE": {
                            loadVideoMediaObject(activity, mo, edition);
                            break;
                        }
                        // The view to close is identified by the media object's toString value.
                        case "VIDEOCLOSE": {
                            Action action = new Action(Action.ActionName.CLOSE_VIEW, TAG);
                            action.addParam(Action.ActionParam.CUSTOM_VIEW, mo.toString());
                            action.addParam(Action.ActionParam.EDITION_GUID, edition.getEditionGuid());
                            mReaderManager.getActionManager().notify(action);
                            break;
                        }
                        default: {
                            loadLinkMediaObject(activity, mo, edition);
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                ReaderManager.reportError(ce);
            }
        }
    }
}
