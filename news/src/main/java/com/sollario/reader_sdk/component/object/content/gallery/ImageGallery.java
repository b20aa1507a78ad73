/*
 * Groups a title with an ordered list of Image entries and passes both as one Parcelable, title
 * first, then the typed list.
 */
package com.sollario.reader_sdk.component.object.content.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An image gallery opened from a page overlay.
 */
public class ImageGallery implements Parcelable {

    private String mTitle;
    /**
     * Created empty, and setImages swaps null for a new list, so getGallerySize and writeTypedList
     * never see null.
     */
    private List<Image> mImages = new ArrayList<>();

    public ImageGallery() {
    }

    protected ImageGallery(Parcel in) {
        mTitle = in.readString();
        // Fills the list created by the field initializer rather than replacing it.
        in.readTypedList(mImages, Image.CREATOR);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public void setImages(List<Image> images) {
        // The given list is kept by reference, so later changes by the caller show in the gallery.
        mImages = images != null ? images : new ArrayList<>();
    }

    public int getGallerySize() {
        return mImages.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeTypedList(mImages);
    }

    public static final Parcelable.Creator<ImageGallery> CREATOR = new Parcelable.Creator<ImageGallery>() {
        @Override
        public ImageGallery createFromParcel(Parcel in) {
            return new ImageGallery(in);
        }

        @Override
        public ImageGallery[] newArray(int size) {
            return new ImageGallery[size];
        }
    };
}
