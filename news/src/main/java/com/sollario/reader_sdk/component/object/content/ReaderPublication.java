/*
 * Wraps a publication's edition list and a separate edition count so both can travel as a
 * Parcelable. setEditions copies the caller's list into an EditionList, and hasContent is true
 * only if at least one edition is present. In the parcel, the superclass fields come first, then
 * the count, a presence byte and the editions.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A publication and its list of editions, newest first.
 */
public class ReaderPublication extends BaseContent {

    /**
     * The editions in the order the service lists them; getFirst is the newest.
     */
    public static class EditionList extends ArrayList<ReaderEdition> {
        public EditionList() {
            super();
        }

        public EditionList(List<ReaderEdition> editions) {
            super(editions);
        }

        /**
         * Throws IndexOutOfBoundsException on an empty list, so check hasContent first.
         */
        public ReaderEdition getFirst() {
            return get(0);
        }
    }

    private EditionList mEditions;
    /**
     * Set on its own and not derived from mEditions; setEditions leaves it unchanged.
     */
    private int mEditionCount;

    public ReaderPublication() {
        super();
    }

    public ReaderPublication(Parcel in) {
        super(in);
        mEditionCount = in.readInt();
        // Byte 1 means a typed list follows. Otherwise mEditions stays null, so a null list and an
        // empty list stay distinct.
        if (in.readByte() == 1) {
            mEditions = new EditionList();
            in.readTypedList(mEditions, ReaderEdition.CREATOR);
        }
    }

    public EditionList getEditions() {
        return mEditions;
    }

    public void setEditions(List<ReaderEdition> editions) {
        // The copy keeps later changes to the caller's list out. The null check is needed because
        // the ArrayList copy constructor throws on null.
        mEditions = editions == null ? null : new EditionList(editions);
    }

    public void setEditionCount(int editionCount) {
        mEditionCount = editionCount;
    }

    @Override
    public boolean hasContent() {
        return mEditions != null && !mEditions.isEmpty();
    }

    @Override
    public int getSizeOfContent() {
        // Three editions give 3, while an empty or null list gives 1, so the size is never 0.
        return mEditions != null ? Math.max(mEditions.size(), 1) : 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mEditionCount);
        if (mEditions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(mEditions);
        }
    }

    public static final Parcelable.Creator<ReaderPublication> CREATOR = new Parcelable.Creator<ReaderPublication>() {
        @Override
        public ReaderPublication createFromParcel(Parcel in) {
            return new ReaderPublication(in);
        }

        @Override
        public ReaderPublication[] newArray(int size) {
            return new ReaderPublication[size];
        }
    };
}
