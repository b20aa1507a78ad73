/*
 * Base entity for stored content. It carries identity, file location, flags and a last-modified
 * time, and is written to and read from an Android Parcel. addContent merges another content's
 * values into this one without erasing known values. hasContent and getFullPath build on the
 * content directory and file name. equals and hashCode compare a fixed subset of the fields. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order, and
 * subclasses append their own fields after calling super.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import androidx.annotation.NonNull;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * State shared by every stored piece of content. The id is the primary key of each table whose
 * entity extends this class.
 */
public class BaseContent implements IContent, Serializable {

    @PrimaryKey
    @NonNull
    private String id = "";
    private String displayName;
    private String contentDir;
    private String contentType;
    private String fileName;
    private boolean isBookmarked;
    private boolean isDownloaded;
    private String pageType;
    private String url;
    private String key;
    private boolean isFromZip;
    private boolean isEncrypted;
    private long lastModified;

    @Ignore
    private boolean isFromCache;

    public BaseContent() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each boolean takes one
     * byte, and any non-zero byte reads as true.
     */
    public BaseContent(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        contentDir = in.readString();
        contentType = in.readString();
        fileName = in.readString();
        isBookmarked = in.readByte() != 0;
        isDownloaded = in.readByte() != 0;
        pageType = in.readString();
        url = in.readString();
        key = in.readString();
        isFromZip = in.readByte() != 0;
        isEncrypted = in.readByte() != 0;
        lastModified = in.readLong();
        isFromCache = in.readByte() != 0;
    }

    /**
     * A null source leaves every field at its default, including the empty id.
     */
    public BaseContent(BaseContent other) {
        if (other != null) {
            id = other.id;
            displayName = other.displayName;
            contentDir = other.contentDir;
            contentType = other.contentType;
            fileName = other.fileName;
            isBookmarked = other.isBookmarked;
            isDownloaded = other.isDownloaded;
            pageType = other.pageType;
            url = other.url;
            key = other.key;
            isFromZip = other.isFromZip;
            isEncrypted = other.isEncrypted;
            lastModified = other.lastModified;
            isFromCache = other.isFromCache;
        }
    }

    /**
     * Takes the other content's non-empty values; a newer last-modified time wins. Returns true
     * when anything changed.
     */
    @Override
    public boolean addContent(IContent content) {
        // Merging with null, or with this same object, changes nothing and returns false.
        if (content == null || content == this) {
            return false;
        }
        boolean changed = false;
        // Each text field is taken only when the incoming value is non-empty and differs from the
        // current one, so blanks in the other content never erase known values. For example, an
        // incoming empty url keeps the current url and does not set changed.
        if (!TextUtils.isEmpty(content.getId()) && !content.getId().equals(id)) {
            id = content.getId();
            changed = true;
        }
        if (!TextUtils.isEmpty(content.getUrl()) && !content.getUrl().equals(url)) {
            url = content.getUrl();
            changed = true;
        }
        if (!TextUtils.isEmpty(content.getKey()) && !content.getKey().equals(key)) {
            key = content.getKey();
            changed = true;
        }
        if (!TextUtils.isEmpty(content.getDisplayName()) && !content.getDisplayName().equals(displayName)) {
            displayName = content.getDisplayName();
            changed = true;
        }
        if (!TextUtils.isEmpty(content.getContentDir()) && !content.getContentDir().equals(contentDir)) {
            contentDir = content.getContentDir();
            changed = true;
        }
        if (!TextUtils.isEmpty(content.getFileName()) && !content.getFileName().equals(fileName)) {
            fileName = content.getFileName();
            changed = true;
        }
        if (!TextUtils.isEmpty(content.getPageType()) && !content.getPageType().equals(pageType)) {
            pageType = content.getPageType();
            changed = true;
        }
        // The time only moves forward. With a current value of 300, an incoming 500 is taken and
        // an incoming 200 is ignored.
        if (content.getLastModified() > lastModified) {
            lastModified = content.getLastModified();
            changed = true;
        }
        // A merge can switch isFromZip on but never off. contentType and the bookmark, download,
        // encrypted and cache flags are not merged at all.
        if (content.isFromZip() && !isFromZip) {
            isFromZip = true;
            changed = true;
        }
        return changed;
    }

    @Override
    public boolean hasContent() {
        // Content counts as present when either a full local path or a url is known.
        return !TextUtils.isEmpty(getFullPath()) || !TextUtils.isEmpty(url);
    }

    @Override
    public int getSizeOfContent() {
        // A plain content counts as one unit; BaseReaderPage returns its attached content's size
        // instead.
        return 1;
    }

    @Override
    public String getFullPath() {
        // Returns null unless both the directory and the file name are set. A slash is added only
        // when the directory lacks one: "a/b" with "c.pdf" gives "a/b/c.pdf", and "a/b/" gives the
        // same result.
        if (TextUtils.isEmpty(contentDir) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        return contentDir.endsWith("/") ? contentDir + fileName : contentDir + "/" + fileName;
    }

    /**
     * Base content has no parent, image or date, so these return null.
     */
    public String getParentId() {
        return null;
    }

    public String getImage() {
        return null;
    }

    public String getDate() {
        return null;
    }

    @NonNull
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        // Null becomes an empty string, so the non-null id rule holds after every set.
        this.id = id == null ? "" : id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getContentDir() {
        return contentDir;
    }

    @Override
    public void setContentDir(String contentDir) {
        this.contentDir = contentDir;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean isBookmarked() {
        return isBookmarked;
    }

    @Override
    public void setIsBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    @Override
    public boolean isDownloaded() {
        return isDownloaded;
    }

    @Override
    public void setIsDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    @Override
    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean isFromZip() {
        return isFromZip;
    }

    @Override
    public void setIsFromZip(boolean fromZip) {
        isFromZip = fromZip;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    @Override
    public long getLastModified() {
        return lastModified;
    }

    @Override
    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public boolean isFromCache() {
        return isFromCache;
    }

    @Override
    public void setIsFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes means a BaseContent never equals a subclass instance, even when its
        // fields match.
        if (o == null || getClass() != o.getClass()) return false;
        BaseContent that = (BaseContent) o;
        // Only the id, url, directory, file name, page type, bookmark, download and time fields
        // count. displayName, key, contentType and the zip, encrypted and cache flags do not.
        return new EqualsBuilder()
                .append(id, that.id)
                .append(url, that.url)
                .append(contentDir, that.contentDir)
                .append(fileName, that.fileName)
                .append(pageType, that.pageType)
                .append(isBookmarked, that.isBookmarked)
                .append(isDownloaded, that.isDownloaded)
                .append(lastModified, that.lastModified)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // The fields appended here must match those compared in equals so that equal objects hash
        // alike. HashCodeBuilder requires both seed numbers to be odd.
        return new HashCodeBuilder(17, 37)
                .append(id)
                .append(url)
                .append(contentDir)
                .append(fileName)
                .append(pageType)
                .append(isBookmarked)
                .append(isDownloaded)
                .append(lastModified)
                .toHashCode();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format. Any change here needs the same change in the Parcel
        // constructor and in subclasses that read after super.
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(contentDir);
        dest.writeString(contentType);
        dest.writeString(fileName);
        dest.writeByte((byte) (isBookmarked ? 1 : 0));
        dest.writeByte((byte) (isDownloaded ? 1 : 0));
        dest.writeString(pageType);
        dest.writeString(url);
        dest.writeString(key);
        dest.writeByte((byte) (isFromZip ? 1 : 0));
        dest.writeByte((byte) (isEncrypted ? 1 : 0));
        dest.writeLong(lastModified);
        dest.writeByte((byte) (isFromCache ? 1 : 0));
    }

    /**
     * Rebuilds a plain BaseContent. A subclass needs its own CREATOR to come back as its own type,
     * as BaseReaderPage has.
     */
    public static final Parcelable.Creator<BaseContent> CREATOR = new Parcelable.Creator<BaseContent>() {
        @Override
        public BaseContent createFromParcel(Parcel in) {
            return new BaseContent(in);
        }

        @Override
        public BaseContent[] newArray(int size) {
            return new BaseContent[size];
        }
    };
}
