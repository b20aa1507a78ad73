/*
 * Parcelable holder for a list of TTSData on top of BaseContent. It has content when the list is
 * non-empty, and its content size is the item count.
 */
package com.sollario.reader_sdk.component.text_to_speech;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.component.object.content.BaseContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles saved for reading aloud.
 */
public class TTSDataList extends BaseContent {
    private List<TTSData> mTtsData = new ArrayList<>();

    public TTSDataList() {
        super();
    }

    /**
     * Must read in the same order writeToParcel writes: the base fields first, then the list.
     */
    protected TTSDataList(Parcel in) {
        super(in);
        // readList appends into the empty list created at the field, using TTSData's class loader
        // to rebuild each item.
        in.readList(mTtsData, TTSData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(mTtsData);
    }

    public void setTtsData(List<TTSData> ttsData) {
        // A null list becomes an empty one, so the content checks never see null. The given list
        // is kept as is, not copied, so later changes to it show here.
        mTtsData = ttsData != null ? ttsData : new ArrayList<>();
    }

    @Override
    public boolean hasContent() {
        return mTtsData != null && !mTtsData.isEmpty();
    }

    @Override
    public int getSizeOfContent() {
        return mTtsData != null ? mTtsData.size() : 0;
    }

    /**
     * CREATOR is the static field Android's Parcel uses to rebuild instances of this class.
     */
    public static final Parcelable.Creator<TTSDataList> CREATOR = new Parcelable.Creator<TTSDataList>() {
        @Override
        public TTSDataList createFromParcel(Parcel in) {
            return new TTSDataList(in);
        }

        @Override
        public TTSDataList[] newArray(int size) {
            return new TTSDataList[size];
        }
    };
}
