package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.downloads.objects.ZipDownloadStub;

/**
 * A downloaded edition zip and where it was written.
 */
public class ZipContent extends BaseContent {

    private String mZipLocation;

    public ZipContent(ZipDownloadStub stub) {
        super();
        if (stub != null) {
            // The id is the big download's id, which is how its temporary file is removed. The
            // content's path is where the zip is to be kept.
            setId(String.valueOf(stub.mDownloadId));
            setUrl(stub.mZipUrl);
            if (stub.mFileName != null) {
                java.io.File file = new java.io.File(stub.mFileName);
                setContentDir(file.getParent());
                setFileName(file.getName());
                mZipLocation = stub.mFileName;
            }
        }
    }

    public ZipContent(Parcel in) {
        super(in);
        mZipLocation = in.readString();
    }

    public String getZipLocation() {
        return mZipLocation;
    }

    public void setZipLocation(String zipLocation) {
        mZipLocation = zipLocation;
    }

    @Override
    public boolean hasContent() {
        return mZipLocation != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mZipLocation);
    }

    public static final Parcelable.Creator<ZipContent> CREATOR = new Parcelable.Creator<ZipContent>() {
        @Override
        public ZipContent createFromParcel(Parcel in) {
            return new ZipContent(in);
        }

        @Override
        public ZipContent[] newArray(int size) {
            return new ZipContent[size];
        }
    };
}
