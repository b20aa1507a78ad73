/*
 * ContentOptions is a mutable bag of public fields passed between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in exactly the same order and
 * encoding, or every later field is read from the wrong bytes. Nullable Boolean fields use a
 * three-value byte, and class fields travel as class names that are resolved again on read. The
 * copy constructor duplicates every field by assignment, and only the no-argument constructor
 * fills the class fields from the SDK.
 */
package com.sollario.reader_sdk.component.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;

/**
 * How a piece of content is requested, cached and shown. A new instance takes the reader fragment
 * and reader activity classes from the class manager, so a reader can be built from default
 * options once the SDK is up.
 */
public class ContentOptions implements Parcelable {

    /** Screens the reader opens; not stored with download records. */
    public transient Class activityClass;
    public transient Class fragmentClass;

    public boolean addToBackStack = true;
    public boolean wasLoadedFromReader;
    public boolean isRenewal;
    public int layoutId = -1;

    public String uniqueId;
    public String pageId;
    public int pageNum = -1;
    public String pageType = "normal";
    public String date;
    public int count;
    /**
     * Boxed so it can be null as well as true or false; the Parcel keeps all three states apart
     * through writeBoolean.
     */
    public Boolean bookmarked;
    public Boolean downloaded;

    public String additionalUrl;
    public String apiKey;
    public String postBody;
    public int httpRequestMethod;
    /** One of "prefer_cache" (the default), "prefer_network", "network_only" and "cache_only". */
    public String cacheStrategy = "prefer_cache";
    public int timeout = 10000;
    public long ttlOverride;
    public long lastModified;

    public String requestedPath;
    public boolean forceMove;
    public boolean shouldWriteFile = true;
    public boolean shouldSaveRecord = true;
    public boolean progressDownload;
    public String downloadTitle;
    public String downloadDescription;

    /**
     * Field initializers run before this body, so the defaults hold even if the lookup fails. Both
     * the instance and its class manager must be non-null, or both class fields stay null. If
     * getReaderActivityClass throws after getReaderClass succeeded, fragmentClass is set while
     * activityClass stays null.
     */
    public ContentOptions() {
        try {
            ReaderManager readerManager = ReaderManagerInstance.getInstance();
            if (readerManager != null && readerManager.getClassManager() != null) {
                fragmentClass = readerManager.getClassManager().getReaderClass();
                activityClass = readerManager.getClassManager().getReaderActivityClass();
            }
        } catch (Throwable ignored) {
            // No SDK yet: the caller sets the classes it needs.
        }
    }

    /**
     * Doesn't call this(), so the SDK lookup is skipped; with a null argument the result keeps the
     * initializer defaults and null class fields. References are shared, but Strings and Class
     * objects are immutable.
     */
    public ContentOptions(ContentOptions other) {
        if (other == null) {
            return;
        }
        activityClass = other.activityClass;
        fragmentClass = other.fragmentClass;
        addToBackStack = other.addToBackStack;
        wasLoadedFromReader = other.wasLoadedFromReader;
        isRenewal = other.isRenewal;
        layoutId = other.layoutId;
        uniqueId = other.uniqueId;
        pageId = other.pageId;
        pageNum = other.pageNum;
        pageType = other.pageType;
        date = other.date;
        count = other.count;
        bookmarked = other.bookmarked;
        downloaded = other.downloaded;
        additionalUrl = other.additionalUrl;
        apiKey = other.apiKey;
        postBody = other.postBody;
        httpRequestMethod = other.httpRequestMethod;
        cacheStrategy = other.cacheStrategy;
        timeout = other.timeout;
        ttlOverride = other.ttlOverride;
        lastModified = other.lastModified;
        requestedPath = other.requestedPath;
        forceMove = other.forceMove;
        shouldWriteFile = other.shouldWriteFile;
        shouldSaveRecord = other.shouldSaveRecord;
        progressDownload = other.progressDownload;
        downloadTitle = other.downloadTitle;
        downloadDescription = other.downloadDescription;
    }

    /**
     * Adding a field means adding a read here and a write in writeToParcel at the same position.
     * The SDK lookup doesn't run, so a class name that can't be resolved leaves the field null
     * instead of the default reader class.
     */
    protected ContentOptions(Parcel in) {
        activityClass = readClass(in.readString());
        fragmentClass = readClass(in.readString());
        addToBackStack = in.readByte() != 0;
        wasLoadedFromReader = in.readByte() != 0;
        isRenewal = in.readByte() != 0;
        layoutId = in.readInt();
        uniqueId = in.readString();
        pageId = in.readString();
        pageNum = in.readInt();
        pageType = in.readString();
        date = in.readString();
        count = in.readInt();
        bookmarked = readBoolean(in.readByte());
        downloaded = readBoolean(in.readByte());
        additionalUrl = in.readString();
        apiKey = in.readString();
        postBody = in.readString();
        httpRequestMethod = in.readInt();
        cacheStrategy = in.readString();
        timeout = in.readInt();
        ttlOverride = in.readLong();
        lastModified = in.readLong();
        requestedPath = in.readString();
        forceMove = in.readByte() != 0;
        shouldWriteFile = in.readByte() != 0;
        shouldSaveRecord = in.readByte() != 0;
        progressDownload = in.readByte() != 0;
        downloadTitle = in.readString();
        downloadDescription = in.readString();
    }

    /**
     * A null name, which writeToParcel writes for a null class, gives null; so does a name whose
     * class can't be loaded, instead of an exception.
     */
    private static Class readClass(String name) {
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Boolean readBoolean(byte value) {
        // 2 decodes to null, 1 to true and any other byte to false, e.g. 0 gives false.
        return value == 2 ? null : value == 1;
    }

    private static byte writeBoolean(Boolean value) {
        // Encodes null as 2, true as 1 and false as 0, the inverse of readBoolean.
        return (byte) (value == null ? 2 : value ? 1 : 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Marking a field transient doesn't affect Parcel: both class fields go out as fully
        // qualified names, or as null.
        dest.writeString(activityClass != null ? activityClass.getName() : null);
        dest.writeString(fragmentClass != null ? fragmentClass.getName() : null);
        dest.writeByte((byte) (addToBackStack ? 1 : 0));
        dest.writeByte((byte) (wasLoadedFromReader ? 1 : 0));
        dest.writeByte((byte) (isRenewal ? 1 : 0));
        dest.writeInt(layoutId);
        dest.writeString(uniqueId);
        dest.writeString(pageId);
        dest.writeInt(pageNum);
        dest.writeString(pageType);
        dest.writeString(date);
        dest.writeInt(count);
        dest.writeByte(writeBoolean(bookmarked));
        dest.writeByte(writeBoolean(downloaded));
        dest.writeString(additionalUrl);
        dest.writeString(apiKey);
        dest.writeString(postBody);
        dest.writeInt(httpRequestMethod);
        dest.writeString(cacheStrategy);
        dest.writeInt(timeout);
        dest.writeLong(ttlOverride);
        dest.writeLong(lastModified);
        dest.writeString(requestedPath);
        dest.writeByte((byte) (forceMove ? 1 : 0));
        dest.writeByte((byte) (shouldWriteFile ? 1 : 0));
        dest.writeByte((byte) (shouldSaveRecord ? 1 : 0));
        dest.writeByte((byte) (progressDownload ? 1 : 0));
        dest.writeString(downloadTitle);
        dest.writeString(downloadDescription);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ContentOptions> CREATOR = new Parcelable.Creator<ContentOptions>() {
        @Override
        public ContentOptions createFromParcel(Parcel in) {
            return new ContentOptions(in);
        }

        @Override
        public ContentOptions[] newArray(int size) {
            return new ContentOptions[size];
        }
    };
}
