/*
 * Holds one hotspot's target, file, tracking value, owning page and edition, and its rectangle,
 * and converts it to and from JSON, a Parcel and Java serialization. toString writes the JSON form
 * that fromString reads back; the JSON key for the media type is "type". The Parcel form writes
 * fields in a fixed order that the parcel constructor reads in the same order.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An overlay placed on a page: a link, article, video, audio or gallery hotspot. Its rectangle is
 * given in fractions of the page's width and height.
 */
public class MediaObject implements Parcelable, Serializable {

    private String id;
    private String mediaType;
    private String target;
    private String file;
    private String tracking;
    private String pageId;
    private int pageNumber;
    private String editionGuid;
    /**
     * Fractions of the page: x 0.25 with width 0.5 on a page 800 pixels wide spans 200 to 600.
     */
    private float x;
    private float y;
    private float width;
    private float height;

    public MediaObject() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; adding a field means adding it at the same
     * place in both.
     */
    protected MediaObject(Parcel in) {
        id = in.readString();
        mediaType = in.readString();
        target = in.readString();
        file = in.readString();
        tracking = in.readString();
        pageId = in.readString();
        pageNumber = in.readInt();
        editionGuid = in.readString();
        x = in.readFloat();
        y = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
    }

    /**
     * Builds a media object from its JSON form (the form toString writes). Returns null for text
     * that is not a JSON object.
     */
    public static MediaObject fromString(String json) {
        // Catching Exception rather than only JSONException turns any failure while parsing into
        // null.
        try {
            return fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Missing keys fall back to null for text and 0 for numbers, so a partial object still builds;
     * the object argument itself must not be null.
     */
    public static MediaObject fromJson(JSONObject object) {
        MediaObject mo = new MediaObject();
        mo.id = object.optString("id", null);
        mo.mediaType = object.optString("type", null);
        mo.target = object.optString("target", null);
        mo.file = object.optString("file", null);
        mo.tracking = object.optString("tracking", null);
        mo.pageId = object.optString("pageId", null);
        mo.pageNumber = object.optInt("pageNumber", 0);
        mo.editionGuid = object.optString("editionGuid", null);
        // JSON numbers are read as double and narrowed to float, so precision beyond float is
        // lost.
        mo.x = (float) object.optDouble("x", 0);
        mo.y = (float) object.optDouble("y", 0);
        mo.width = (float) object.optDouble("width", 0);
        mo.height = (float) object.optDouble("height", 0);
        return mo;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // putOpt skips null values, so a null field leaves its key out and fromJson reads it
            // back as null.
            object.putOpt("id", id);
            object.putOpt("type", mediaType);
            object.putOpt("target", target);
            object.putOpt("file", file);
            object.putOpt("tracking", tracking);
            object.putOpt("pageId", pageId);
            object.put("pageNumber", pageNumber);
            object.putOpt("editionGuid", editionGuid);
            // Floats are widened to double: 0.1f is written as 0.10000000149011612 and narrows
            // back to 0.1f when read. put rejects NaN or infinite values with a JSONException, and
            // the catch then returns the object with the remaining keys left out.
            object.put("x", x);
            object.put("y", y);
            object.put("width", width);
            object.put("height", height);
        } catch (Exception ignored) {
        }
        return object;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTracking() {
        return tracking;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getEditionGuid() {
        return editionGuid;
    }

    public void setEditionGuid(String editionGuid) {
        this.editionGuid = editionGuid;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(mediaType);
        dest.writeString(target);
        dest.writeString(file);
        dest.writeString(tracking);
        dest.writeString(pageId);
        dest.writeInt(pageNumber);
        dest.writeString(editionGuid);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    /**
     * CREATOR lets Parcel rebuild instances through the protected parcel constructor.
     */
    public static final Parcelable.Creator<MediaObject> CREATOR = new Parcelable.Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };
}
