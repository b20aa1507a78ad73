/*
 * Room entity holding one row per edition guid with its download state, a timestamp, the content
 * options it was requested with and a zip location. Plain getters and setters expose each column,
 * and clone gives a shallow copy.
 */
package com.sollario.reader_sdk.component.object.content;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;

/**
 * The download state of one edition, kept in the edition database so a download survives the
 * app being closed.
 */
@Entity(tableName = "DownloadEntry")
public class DownloadEntry implements Cloneable {

    @PrimaryKey
    @NonNull
    private String editionGuid = "";
    private PSEditionManager.PSDownloadState state;
    private long timestamp;
    /**
     * Stored in a column named options rather than after the field.
     */
    @ColumnInfo(name = "options")
    private ContentOptions contentOptions;
    private String zipLocation;

    @NonNull
    public String getEditionGuid() {
        return editionGuid;
    }

    public void setEditionGuid(@NonNull String editionGuid) {
        this.editionGuid = editionGuid;
    }

    public PSEditionManager.PSDownloadState getState() {
        return state;
    }

    public void setState(PSEditionManager.PSDownloadState state) {
        this.state = state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ContentOptions getContentOptions() {
        return contentOptions;
    }

    public void setContentOptions(ContentOptions contentOptions) {
        this.contentOptions = contentOptions;
    }

    public String getZipLocation() {
        return zipLocation;
    }

    public void setZipLocation(String zipLocation) {
        this.zipLocation = zipLocation;
    }

    /** A copy with the same state; the content options object is shared. */
    @Override
    public DownloadEntry clone() {
        // Object.clone copies every field by reference, so the guid, state and zip location are
        // the same objects as in the original; the AssertionError cannot occur because the class
        // implements Cloneable.
        try {
            return (DownloadEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
