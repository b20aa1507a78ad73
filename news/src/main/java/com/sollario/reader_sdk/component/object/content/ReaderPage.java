/*
 * Carries a replica page's file names and urls for the page, its thumbnail and its media-overlay
 * list, the MediaObject list itself, and a few flags, and sets the page type to "normal". A page
 * is built empty, from a parcel or as a copy, and addContent then merges fresher data from another
 * ReaderPage into it. Subclasses such as PopupPage write their own fields after these in the
 * parcel, so the read order in the parcel constructor and the write order in writeToParcel must
 * stay identical.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A replica page of an edition: its PDF, its thumbnail and the media overlays placed on it.
 */
@Entity(tableName = "ReaderPage")
public class ReaderPage extends BaseReaderPage {

    private boolean loadedSafely;
    private List<MediaObject> mediaObjects;
    private String mediaObjectsFileName;
    private String mediaObjectsUrl;
    private String pageFileName;
    private boolean preview;
    private boolean suggestDoublePageMode;
    private String thumbnailFileName;
    private String thumbnailUrl;
    private String thumbsPageId;
    private String viewId;

    public ReaderPage() {
        super();
        setPageType("normal");
    }

    public ReaderPage(Parcel in) {
        super(in);
        // Each boolean takes one byte: any non-zero byte reads as true.
        loadedSafely = in.readByte() != 0;
        // A presence byte separates a null list from an empty one: 1 means a typed list follows,
        // and otherwise mediaObjects stays null.
        if (in.readByte() == 1) {
            mediaObjects = new ArrayList<>();
            in.readTypedList(mediaObjects, MediaObject.CREATOR);
        }
        mediaObjectsFileName = in.readString();
        mediaObjectsUrl = in.readString();
        pageFileName = in.readString();
        preview = in.readByte() != 0;
        suggestDoublePageMode = in.readByte() != 0;
        thumbnailFileName = in.readString();
        thumbnailUrl = in.readString();
        thumbsPageId = in.readString();
        viewId = in.readString();
    }

    public ReaderPage(ReaderPage other) {
        super(other);
        if (other != null) {
            loadedSafely = other.loadedSafely;
            // The media list is assigned, not copied, so both pages hold the same list object and
            // a change to it shows in each.
            mediaObjects = other.mediaObjects;
            mediaObjectsFileName = other.mediaObjectsFileName;
            mediaObjectsUrl = other.mediaObjectsUrl;
            pageFileName = other.pageFileName;
            preview = other.preview;
            suggestDoublePageMode = other.suggestDoublePageMode;
            thumbnailFileName = other.thumbnailFileName;
            thumbnailUrl = other.thumbnailUrl;
            thumbsPageId = other.thumbsPageId;
            viewId = other.viewId;
        }
    }

    /**
     * Copies from another ReaderPage on top of the superclass merge. Only a non-null media list or
     * a new non-empty thumbnail url sets the result to true. File names and the media url are
     * replaced without counting as a change. preview, suggestDoublePageMode, thumbsPageId and
     * viewId are not merged. If the content is not a ReaderPage, only the superclass result
     * counts.
     */
    @Override
    public boolean addContent(IContent content) {
        boolean changed = super.addContent(content);
        if (content instanceof ReaderPage) {
            ReaderPage other = (ReaderPage) content;
            // Any non-null list, even an empty or identical one, replaces the current list and
            // counts as a change.
            if (other.mediaObjects != null) {
                mediaObjects = other.mediaObjects;
                changed = true;
            }
            // With "a.jpg" stored, an incoming "b.jpg" replaces it and returns true, an incoming
            // "a.jpg" does nothing, and an empty one keeps "a.jpg".
            if (!TextUtils.isEmpty(other.thumbnailUrl) && !other.thumbnailUrl.equals(thumbnailUrl)) {
                thumbnailUrl = other.thumbnailUrl;
                changed = true;
            }
            if (!TextUtils.isEmpty(other.thumbnailFileName)) {
                thumbnailFileName = other.thumbnailFileName;
            }
            if (!TextUtils.isEmpty(other.pageFileName)) {
                pageFileName = other.pageFileName;
            }
            if (!TextUtils.isEmpty(other.mediaObjectsUrl)) {
                mediaObjectsUrl = other.mediaObjectsUrl;
            }
            if (!TextUtils.isEmpty(other.mediaObjectsFileName)) {
                mediaObjectsFileName = other.mediaObjectsFileName;
            }
            // The flag can only move from false to true through a merge.
            if (other.loadedSafely) {
                loadedSafely = true;
            }
        }
        return changed;
    }

    public boolean isLoadedSafely() {
        return loadedSafely;
    }

    public void setLoadedSafely(boolean loadedSafely) {
        this.loadedSafely = loadedSafely;
    }

    public List<MediaObject> getMediaObjects() {
        return mediaObjects;
    }

    public void setMediaObjects(List<MediaObject> mediaObjects) {
        this.mediaObjects = mediaObjects;
    }

    public String getMediaObjectsFileName() {
        return mediaObjectsFileName;
    }

    public void setMediaObjectsFileName(String mediaObjectsFileName) {
        this.mediaObjectsFileName = mediaObjectsFileName;
    }

    public String getMediaObjectsUrl() {
        return mediaObjectsUrl;
    }

    public void setMediaObjectsUrl(String mediaObjectsUrl) {
        this.mediaObjectsUrl = mediaObjectsUrl;
    }

    public String getPageFileName() {
        return pageFileName;
    }

    public void setPageFileName(String pageFileName) {
        this.pageFileName = pageFileName;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isSuggestDoublePageMode() {
        return suggestDoublePageMode;
    }

    public void setSuggestDoublePageMode(boolean suggestDoublePageMode) {
        this.suggestDoublePageMode = suggestDoublePageMode;
    }

    public String getThumbnailFileName() {
        return thumbnailFileName;
    }

    public void setThumbnailFileName(String thumbnailFileName) {
        this.thumbnailFileName = thumbnailFileName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbsPageId() {
        return thumbsPageId;
    }

    public void setThumbsPageId(String thumbsPageId) {
        this.thumbsPageId = thumbsPageId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The field order from here down must match the parcel constructor exactly.
        dest.writeByte((byte) (loadedSafely ? 1 : 0));
        // Writes the presence byte that the parcel constructor checks before reading the list.
        if (mediaObjects == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(mediaObjects);
        }
        dest.writeString(mediaObjectsFileName);
        dest.writeString(mediaObjectsUrl);
        dest.writeString(pageFileName);
        dest.writeByte((byte) (preview ? 1 : 0));
        dest.writeByte((byte) (suggestDoublePageMode ? 1 : 0));
        dest.writeString(thumbnailFileName);
        dest.writeString(thumbnailUrl);
        dest.writeString(thumbsPageId);
        dest.writeString(viewId);
    }

    public static final Parcelable.Creator<ReaderPage> CREATOR = new Parcelable.Creator<ReaderPage>() {
        @Override
        public ReaderPage createFromParcel(Parcel in) {
            return new ReaderPage(in);
        }

        @Override
        public ReaderPage[] newArray(int size) {
            return new ReaderPage[size];
        }
    };
}
