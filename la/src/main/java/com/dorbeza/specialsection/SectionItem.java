/*
 * Parcelable record of one section's settings: ids, order, flags, ad zone, name, path, color and
 * type. writeToParcel and the Parcel constructor must handle the fields in the same order and with
 * the same types. The subsections list is not written, so a copy read from a parcel starts with an
 * empty list.
 */
package com.dorbeza.specialsection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SectionItem implements Parcelable {

    public static final Creator<SectionItem> CREATOR = new Creator() {

        public final SectionItem createFromParcel(Parcel parcel) {
            return new SectionItem(parcel);
        }

        public final SectionItem[] newArray(int size) {
            return new SectionItem[size];
        }
    };
    /**
     * mId, mName and mActive are package-visible so other classes here, such as FrontPageItem, can
     * read them.
     */
    int mId;  // ID.
    private int mMarketId;
    private int mSequence;
    private int mParentId;               // The parent ID of the section.
    private int mChildCount;             // The child section count.
    private long mLastUpdated;            // Timestamp of last update
    private boolean mHidden;
    private boolean mPrefetch;
    private boolean has_galleries;        // Denotes the section includes galleries.
    private String mAdzone;
    String mName;
    private String type;
    boolean mActive;
    private String mPath;
    private String uuid;
    private int mUserOrder;
    private String color;
    private ArrayList<SectionItem> subsections;

    /**
     * New items start active, with no galleries and an empty subsection list.
     */
    public SectionItem() {
        subsections = new ArrayList<>();
        has_galleries = false;
        mActive = true;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mId);
        parcel.writeInt(mMarketId);
        parcel.writeInt(mSequence);
        parcel.writeInt(mParentId);
        parcel.writeInt(mChildCount);
        parcel.writeLong(mLastUpdated);
        // Booleans travel as bytes, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        parcel.writeByte(mHidden ? (byte) 1 : (byte) 0);
        parcel.writeByte(mPrefetch ? (byte) 1 : (byte) 0);
        parcel.writeByte(has_galleries ? (byte) 1 : (byte) 0);
        parcel.writeString(mAdzone);
        parcel.writeString(mName);
        parcel.writeString(mPath);
        parcel.writeString(color);
        parcel.writeString(uuid);
        parcel.writeString(type);
        // mUserOrder and mActive come after the strings, so any new field must be added at the
        // same point on both sides.
        parcel.writeInt(mUserOrder);
        parcel.writeByte(mActive ? (byte) 1 : (byte) 0);
    }

    /**
     * Sets the same defaults as the public constructor, then overwrites them from the parcel.
     */
    private SectionItem(Parcel parcel) {
        subsections = new ArrayList<>();
        has_galleries = false;
        mActive = true;
        mId = parcel.readInt();
        mMarketId = parcel.readInt();
        mSequence = parcel.readInt();
        mParentId = parcel.readInt();
        mChildCount = parcel.readInt();
        mLastUpdated = parcel.readLong();
        boolean flag = true;
        mHidden = parcel.readByte() != 0;
        mPrefetch = parcel.readByte() != 0;
        has_galleries = parcel.readByte() != 0;
        mAdzone = parcel.readString();
        mName = parcel.readString();
        mPath = parcel.readString();
        color = parcel.readString();
        uuid = parcel.readString();
        type = parcel.readString();
        mUserOrder = parcel.readInt();
        // mActive is false only when the byte read is zero; flag carries that result.
        if (parcel.readByte() == 0) {
            flag = false;
        }
        mActive = flag;
    }

}
