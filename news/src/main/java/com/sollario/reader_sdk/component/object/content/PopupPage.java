/*
 * Extends a replica page with an author and two custom ids, and marks the page type as "popup".
 * Values arrive in three ways: the parcel constructor, the copy constructor, and addContent, which
 * merges another PopupPage into this one. In the parcel, the superclass fields come first, then
 * customUniqueId, author and customArticleId; writeToParcel must keep that order.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Entity;

/**
 * An article of an edition ("popup"), shown as HTML over its parent page.
 */
@Entity(tableName = "PopupPage")
public class PopupPage extends ReaderPage {

    private String customUniqueId;
    private String author;
    private String customArticleId;

    public PopupPage() {
        super();
        // Runs after ReaderPage() has set "normal", so this call replaces that type.
        setPageType("popup");
    }

    public PopupPage(Parcel in) {
        super(in);
        customUniqueId = in.readString();
        author = in.readString();
        customArticleId = in.readString();
    }

    public PopupPage(PopupPage other) {
        super(other);
        // A null source leaves all three fields null.
        if (other != null) {
            customUniqueId = other.customUniqueId;
            author = other.author;
            customArticleId = other.customArticleId;
        }
    }

    /**
     * Merges non-empty values from another PopupPage, so null or empty values never clear existing
     * ones. Only an author change counts as a change: with author "A", an incoming "B" sets "B"
     * and returns true, while an incoming "" keeps "A". The two ids are overwritten without
     * affecting the return value.
     */
    @Override
    public boolean addContent(IContent content) {
        boolean changed = super.addContent(content);
        if (content instanceof PopupPage) {
            PopupPage other = (PopupPage) content;
            if (!TextUtils.isEmpty(other.author) && !other.author.equals(author)) {
                author = other.author;
                changed = true;
            }
            if (!TextUtils.isEmpty(other.customUniqueId)) {
                customUniqueId = other.customUniqueId;
            }
            if (!TextUtils.isEmpty(other.customArticleId)) {
                customArticleId = other.customArticleId;
            }
        }
        return changed;
    }

    public String getCustomUniqueId() {
        return customUniqueId;
    }

    public void setCustomUniqueId(String customUniqueId) {
        this.customUniqueId = customUniqueId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCustomArticleId() {
        return customArticleId;
    }

    public void setCustomArticleId(String customArticleId) {
        this.customArticleId = customArticleId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(customUniqueId);
        dest.writeString(author);
        dest.writeString(customArticleId);
    }

    public static final Parcelable.Creator<PopupPage> CREATOR = new Parcelable.Creator<PopupPage>() {
        @Override
        public PopupPage createFromParcel(Parcel in) {
            return new PopupPage(in);
        }

        @Override
        public PopupPage[] newArray(int size) {
            return new PopupPage[size];
        }
    };
}
