/*
 * Keeps a feed's text as the String content of a SimpleContent, decoded from a Volley cache entry
 * or read from a Parcel, with the superclass's parcel fields first and the string after them.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.Cache;

import java.nio.charset.StandardCharsets;

/**
 * The text of a downloaded or cached feed (JSON or XML).
 */
public class Feed extends SimpleContent<String> {

    public Feed() {
        super();
    }

    public Feed(Cache.Entry entry) {
        super(entry);
        if (entry != null && entry.data != null) {
            // Bytes are decoded as UTF-8 whatever charset the response declared; malformed
            // sequences become replacement characters.
            mContent = new String(entry.data, StandardCharsets.UTF_8);
        }
    }

    public Feed(Parcel in) {
        super(in);
        mContent = in.readString();
    }

    @Override
    public int getSizeOfContent() {
        // The size estimates two bytes per UTF-16 char, so a 1,000-character feed counts as 2,000.
        return mContent != null ? mContent.length() * 2 : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mContent);
    }

    public static final Parcelable.Creator<Feed> CREATOR = new Parcelable.Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel in) {
            return new Feed(in);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };
}
