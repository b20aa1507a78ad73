/*
 * Models one edition on top of PageCollection, adding publication name, popup list URL and file
 * name, a last-modified string, a download time, the article PageGroups, a PageZero and an edition
 * type. addContent merges another edition into this one field by field, then lets the superclass
 * merge. It copies the last-modified string only when that superclass merge raised
 * getLastModified. Only the five scalar fields are carried through Parcel and compared by equals
 * and hashCode.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ReaderEdition extends PageCollection {

    private static final String TAG = "PS_ReaderEdition";

    private String mPublicationName;
    private String mPopupListUrl;
    private String mPopupListFileName;
    private String mLastModifiedString;
    private long mDownloadTime;

    private PageGroups mArticles;

    private PageZero mPageZero;

    private EditionType mEditionType = EditionType.UNKNOWN;

    public ReaderEdition() {
        super();
    }

    public ReaderEdition(Parcel in) {
        super(in);
        // Read order must match writeToParcel. Articles, page zero and edition type are not in the
        // parcel and stay null, null and UNKNOWN.
        try {
            mPublicationName = in.readString();
            mPopupListUrl = in.readString();
            mPopupListFileName = in.readString();
            mLastModifiedString = in.readString();
            mDownloadTime = in.readLong();
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    public ReaderEdition(ReaderEdition originalReaderEdition) {
        super(originalReaderEdition);
        try {
            mPublicationName = originalReaderEdition.getPublicationName();
            mPopupListUrl = originalReaderEdition.getPopupListUrl();
            mPopupListFileName = originalReaderEdition.getPopupListFileName();
            mLastModifiedString = originalReaderEdition.getLastModifiedString();
            mDownloadTime = originalReaderEdition.getDownloadTime();
            // The article PageGroups object is shared with the original, not copied. Page zero is
            // not carried over.
            mArticles = originalReaderEdition.getArticles();
            mEditionType = originalReaderEdition.getEditionType();


        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    @Override
    public boolean addContent(final IContent content) {
        try {
            if (content instanceof ReaderEdition) {
                final ReaderEdition otherEdition = (ReaderEdition) content;

                // Articles are replaced wholesale, not merged. A null value keeps the current
                // ones.
                PageGroups otherPageGroups = otherEdition.getArticles();
                if (otherPageGroups != null) {
                    mArticles = otherPageGroups;
                }

                String otherPopupListFileName = otherEdition.getPopupListFileName();
                // A null or empty value from the other edition keeps the current one; the same
                // rule applies to the URL and the publication name.
                if (!TextUtils.isEmpty(otherPopupListFileName) && !otherPopupListFileName.equals(this.getPopupListFileName())) {
                    setPopupListFileName(otherPopupListFileName);
                }

                String otherPopupListUrl = otherEdition.getPopupListUrl();
                if (!TextUtils.isEmpty(otherPopupListUrl) && !otherPopupListUrl.equals(this.getPopupListUrl())) {
                    setPopupListUrl(otherPopupListUrl);
                }

                String otherPubName = otherEdition.getPublicationName();
                if (!TextUtils.isEmpty(otherPubName) && !otherPubName.equals(this.getPublicationName())) {
                    setPublicationName(otherPubName);
                }

                long otherDownloadTime = otherEdition.getDownloadTime();
                // A download time of 0 counts as unset and is ignored.
                if (otherDownloadTime != 0 && otherDownloadTime != this.getDownloadTime()) {
                    setDownloadTime(otherDownloadTime);
                }
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }

        // Captured before the superclass merge so the code can tell whether that merge advanced
        // it. For example, 100 before and 200 after copies the other edition's string, while 100
        // after keeps this one's.
        long existingLM = getLastModified();

        // Runs even when the merge above failed, and for content that is not a ReaderEdition.
        boolean outcome = super.addContent(content);

        if (content instanceof ReaderEdition) {
            ReaderEdition rdd = (ReaderEdition) content;

            if (getLastModified() > existingLM) {
                String lastModified = rdd.getLastModifiedString();
                if (!TextUtils.isEmpty(lastModified)) {
                    setLastModifiedString(lastModified);
                }
            }

            long downloadTime = rdd.getDownloadTime();
            // The same rule as before, applied after the superclass merge, so a nonzero download
            // time from the other edition is the value that remains.
            if (downloadTime != 0 && downloadTime != getDownloadTime()) {
                setDownloadTime(downloadTime);
            }
        }

        return outcome;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so an instance of a subclass never equals a plain
        // ReaderEdition. Articles, page zero and edition type are ignored.
        if (o == null || getClass() != o.getClass()) return false;

        final ReaderEdition that = (ReaderEdition) o;
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(mLastModifiedString, that.mLastModifiedString)
                .append(mPopupListFileName, that.mPopupListFileName)
                .append(mPopupListUrl, that.mPopupListUrl)
                .append(mPublicationName, that.mPublicationName)
                .append(mDownloadTime, that.mDownloadTime)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal editions hash alike; HashCodeBuilder requires
        // the two seeds to be odd.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mLastModifiedString)
                .append(mPopupListFileName)
                .append(mPopupListUrl)
                .append(mPublicationName)
                .append(mDownloadTime)
                .toHashCode();
    }

    @Override
    public String getEditionGuid() {
        // The edition guid is the id itself, so setting either one changes both.
        return getId();
    }

    @Override
    public void setEditionGuid(String editionGuid) {
        setId(editionGuid);
    }

    public String getLastModifiedString() {
        return mLastModifiedString;
    }

    public void setLastModifiedString(String lastModifiedString) {
        mLastModifiedString = lastModifiedString;
    }

    public long getDownloadTime() {
        return mDownloadTime;
    }

    public void setDownloadTime(long lastUpdated) {
        mDownloadTime = lastUpdated;
    }

    public String getPopupListFileName() {
        return mPopupListFileName;
    }

    public void setPopupListFileName(String popupListFileName) {
        mPopupListFileName = popupListFileName;
    }

    public String getPopupListUrl() {
        return mPopupListUrl;
    }

    public void setPopupListUrl(String popupListUrl) {
        mPopupListUrl = popupListUrl;
    }

    public String getPublicationName() {
        return mPublicationName;
    }

    public void setPublicationName(String publicationName) {
        mPublicationName = publicationName;
    }

    public PageGroups getArticles() {
        return mArticles;
    }

    public void setArticles(final PageGroups articles) {
        mArticles = articles;
    }

    public PageZero getPageZero() {
        return mPageZero;
    }

    public void setPageZero(PageZero pageZero) {
        mPageZero = pageZero;
    }

    protected void inferEditionType() {
        // Always sets REPLICA_PDF here; the method is protected so subclasses can override it.
        mEditionType = EditionType.REPLICA_PDF;
    }

    public EditionType getEditionType() {
        return mEditionType;
    }

    public void setEditionType(EditionType editionType) {
        mEditionType = editionType;
    }

    public enum EditionType {
        REPLICA_PDF,
        TEMPLATE,
        /**
         * Default for new editions and for editions read from a Parcel.
         */
        UNKNOWN
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these five fields follow the superclass data, in the order the Parcel constructor
        // reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(mPublicationName);
        dest.writeString(mPopupListUrl);
        dest.writeString(mPopupListFileName);
        dest.writeString(mLastModifiedString);
        dest.writeLong(mDownloadTime);
    }

    public static final Parcelable.Creator<ReaderEdition> CREATOR = new Parcelable.Creator<ReaderEdition>() {
        @Override
        public ReaderEdition createFromParcel(Parcel in) {
            return new ReaderEdition(in);
        }

        @Override
        public ReaderEdition[] newArray(int size) {
            return new ReaderEdition[size];
        }
    };
}
