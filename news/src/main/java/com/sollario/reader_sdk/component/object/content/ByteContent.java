/*
 * Holds a byte array as the content of a SimpleContent, filled from a Volley cache entry or from a
 * Parcel, and reports its size as the array length. The parcel form is the superclass's fields
 * followed by the array, so the reading constructor and writeToParcel must keep that order.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.Cache;

/**
 * Raw bytes of a page, image or PDF.
 */
public class ByteContent extends SimpleContent<byte[]> {

    public ByteContent() {
        super();
    }

    public ByteContent(Cache.Entry entry) {
        super(entry);
        // A null entry leaves the content null, so getSizeOfContent then returns 0.
        if (entry != null) {
            mContent = entry.data;
        }
    }

    public ByteContent(Parcel in) {
        super(in);
        mContent = in.createByteArray();
    }

    @Override
    public int getSizeOfContent() {
        return mContent != null ? mContent.length : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(mContent);
    }

    public static final Parcelable.Creator<ByteContent> CREATOR = new Parcelable.Creator<ByteContent>() {
        @Override
        public ByteContent createFromParcel(Parcel in) {
            return new ByteContent(in);
        }

        @Override
        public ByteContent[] newArray(int size) {
            return new ByteContent[size];
        }
    };
}
