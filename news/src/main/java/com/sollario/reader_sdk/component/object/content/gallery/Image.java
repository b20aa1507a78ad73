/*
 * Adds a caption to the BaseContent fields of a gallery image. The caption is parcelled after the
 * superclass fields.
 */
package com.sollario.reader_sdk.component.object.content.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.component.object.content.BaseContent;

/**
 * One image of a gallery, with its title (display name) and caption.
 */
public class Image extends BaseContent {

    private String mCaption;

    public Image() {
        super();
    }

    public Image(Parcel in) {
        super(in);
        // Read last to mirror writeToParcel, which appends the caption after super.writeToParcel.
        mCaption = in.readString();
    }

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCaption);
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
