/*
 * A Room entity for a template edition's pullout, keyed by pulloutGuid. It also holds an edition
 * guid, a name and a thumbnail url.
 */
package com.sollario.reader_sdk.component.object.content.template;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A pull-out (supplement) of a template edition.
 */
@Entity(tableName = "TemplatePullout")
public class TemplatePullout {

    /**
     * Initialised so the non-null primary key holds a value before setPulloutGuid is called.
     */
    @PrimaryKey
    @NonNull
    private String pulloutGuid = "";
    private String editionGuid;
    private String name;
    private String thumbnailUrl;

    @NonNull
    public String getPulloutGuid() {
        return pulloutGuid;
    }

    public void setPulloutGuid(@NonNull String pulloutGuid) {
        this.pulloutGuid = pulloutGuid;
    }

    public String getEditionGuid() {
        return editionGuid;
    }

    public void setEditionGuid(String editionGuid) {
        this.editionGuid = editionGuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
