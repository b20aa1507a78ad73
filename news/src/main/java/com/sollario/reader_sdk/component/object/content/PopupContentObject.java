/*
 * Holds an article's headline, body and share link, keeping the body in the inherited content slot
 * so that hasContent and getSizeOfContent measure the body alone. The parcel constructor and
 * writeToParcel handle the three strings in the same order after the superclass fields, so the two
 * must change together.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parsed content of an article: its headline, HTML body (the content) and share link.
 */
public class PopupContentObject extends SimpleContent<String> {

    private String mHeadline;
    private String mShareLink;

    public PopupContentObject() {
        super();
    }

    public PopupContentObject(Parcel in) {
        super(in);
        mHeadline = in.readString();
        // SimpleContent's parcel constructor does not read mContent, so the body is restored here,
        // second, to match writeToParcel.
        mContent = in.readString();
        mShareLink = in.readString();
    }

    public String getHeadline() {
        return mHeadline;
    }

    public void setHeadline(String headline) {
        mHeadline = headline;
    }

    public String getBody() {
        return mContent;
    }

    public void setBody(String body) {
        mContent = body;
    }

    public String getShareLink() {
        return mShareLink;
    }

    public void setShareLink(String shareLink) {
        mShareLink = shareLink;
    }

    @Override
    public boolean hasContent() {
        return mContent != null;
    }

    @Override
    public int getSizeOfContent() {
        // Estimates two bytes per UTF-16 char: a 500-character body gives 1000. A missing body
        // reports 1 rather than 0.
        return mContent != null ? mContent.length() * 2 : 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mHeadline);
        dest.writeString(mContent);
        dest.writeString(mShareLink);
    }

    public static final Parcelable.Creator<PopupContentObject> CREATOR = new Parcelable.Creator<PopupContentObject>() {
        @Override
        public PopupContentObject createFromParcel(Parcel in) {
            return new PopupContentObject(in);
        }

        @Override
        public PopupContentObject[] newArray(int size) {
            return new PopupContentObject[size];
        }
    };
}
