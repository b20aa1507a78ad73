/*
 * Pairs a section name with the page number it starts on, and can be passed either as a Parcelable
 * or through Java serialization. The fields are public and not checked, and the parcel holds the
 * name, then startPage, in both directions.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A named section of an edition and the page number it starts on.
 */
public class ReaderSection implements Parcelable, Serializable {

    public String name;
    public int startPage;

    public ReaderSection() {
    }

    public ReaderSection(String name, int startPage) {
        this.name = name;
        this.startPage = startPage;
    }

    protected ReaderSection(Parcel in) {
        name = in.readString();
        startPage = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(startPage);
    }

    public static final Parcelable.Creator<ReaderSection> CREATOR = new Parcelable.Creator<ReaderSection>() {
        @Override
        public ReaderSection createFromParcel(Parcel in) {
            return new ReaderSection(in);
        }

        @Override
        public ReaderSection[] newArray(int size) {
            return new ReaderSection[size];
        }
    };
}
