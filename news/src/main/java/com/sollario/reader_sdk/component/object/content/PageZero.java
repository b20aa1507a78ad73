/*
 * Represents an extra page, typed as an advert, that sits ahead of an edition's numbered pages and
 * carries offline image and webview URL strings plus a list of sections. PageGroups pairs it with
 * the following page in dual page mode and drops it in single page mode. Parcel support writes its
 * own fields after the base page's, with a byte marking whether the section list is present.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PageZero extends BaseReaderPage {

    /**
     * Offline image version of the page zero
     */
    private String mOfflineImage;

    /**
     * Defines the URL used by the webview to load on page zero.
     */
    private String mWebviewUrl;

    private List<ReaderSection> mSections;

    public PageZero() {
        super();
        // Every instance gets this same id and page number 0, so id or number lookups can't tell
        // two of them apart.
        setId("PageZeroAd_");
        setPageNum(0);
        setPageType("advert");

    }

    public PageZero(Parcel in) {
        super(in);
        mOfflineImage = in.readString();
        mWebviewUrl = in.readString();
        // Reads in the order writeToParcel writes. A flag byte of 1 means a section list follows;
        // any other value leaves the list null.
        if (in.readByte() == 0x01) {
            mSections = new ArrayList<>();
            in.readList(mSections, ReaderSection.class.getClassLoader());
        } else {
            mSections = null;
        }
    }

    public String getOfflineImage() {
        return mOfflineImage;
    }

    public void setOfflineImage(String offlineImage) {
        mOfflineImage = offlineImage;
    }

    public String getWebviewUrl() {
        return mWebviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        mWebviewUrl = webviewUrl;
    }

    public List<ReaderSection> getSections() {
        return mSections;
    }

    public void setSections(List<ReaderSection> sections) {
        mSections = sections;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mOfflineImage);
        dest.writeString(mWebviewUrl);
        // The presence byte lets a null list come back as null instead of as an empty list.
        if (mSections == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(mSections);
        }
    }

    public static final Parcelable.Creator<PageZero> CREATOR = new Parcelable.Creator<PageZero>() {
        @Override
        public PageZero createFromParcel(Parcel in) {
            return new PageZero(in);
        }

        @Override
        public PageZero[] newArray(int size) {
            return new PageZero[size];
        }
    };

    @Override
    public String getParentId() {
        // This page has no parent id, image or date; these overrides return null.
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getDate() {
        return null;
    }
}
