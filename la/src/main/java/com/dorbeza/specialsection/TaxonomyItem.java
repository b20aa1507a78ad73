/*
 * Holds one taxonomy topic that can be passed between Android components as a Parcelable and
 * sorted by weight or by the date it was followed. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, CREATOR rebuilds instances from that stream, and
 * equals compares only the id string.
 */
package com.dorbeza.specialsection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class TaxonomyItem implements Parcelable {

    private int _Id;
    String id;
    private String name;
    int weight;
    private String type;
    private long first_article_last_modified;
    long topic_date_followed;
    private boolean isSaved;

    public TaxonomyItem() {
    }

    /**
     * Reads must keep the order and types used in writeToParcel. A new field has to go at the same
     * position in both, or every later field is read from the wrong bytes.
     */
    private TaxonomyItem(Parcel in) {
        _Id = in.readInt();
        id = in.readString();
        name = in.readString();
        weight = in.readInt();
        type = in.readString();
        first_article_last_modified = in.readLong();
        topic_date_followed = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isSaved = in.readByte() != 0;
    }

    public static final Creator<TaxonomyItem> CREATOR = new Creator<TaxonomyItem>() {
        public TaxonomyItem createFromParcel(Parcel in) {
            return new TaxonomyItem(in);
        }

        public TaxonomyItem[] newArray(int size) {
            return new TaxonomyItem[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this._Id);
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeInt(this.weight);
        parcel.writeString(this.type);
        parcel.writeLong(this.first_article_last_modified);
        parcel.writeLong(this.topic_date_followed);
        parcel.writeByte((byte) (this.isSaved ? 1 : 0));
    }

    public boolean equals(Object obj) {
        return ((TaxonomyItem) obj).id.equals(this.id);
    }

    /**
     * Sorts heaviest first. Weights 5 and 9 give diff 4, so compare returns 1 and the item of
     * weight 9 comes before the one of weight 5.
     */
    public static Comparator<TaxonomyItem> TopicWeightComparator = new Comparator<TaxonomyItem>() {
        @Override
        public int compare(TaxonomyItem t1, TaxonomyItem t2) {
            long diff = t2.weight - t1.weight;
            if (diff > 0)
                return 1;
            else if (diff < 0)
                return -1;
            else
                return 0;
        }
    };

    public static Comparator<TaxonomyItem> TopicFollowedDateComparator = new Comparator<TaxonomyItem>() {
        @Override
        public int compare(TaxonomyItem t1, TaxonomyItem t2) {
            // Sorts the earliest followed date first. Dates 100 and 200 give diff 100, so compare
            // returns -1 and the item followed at 100 stays ahead.
            long diff = t2.topic_date_followed - t1.topic_date_followed;
            if (diff > 0)
                return -1;
            else if (diff < 0)
                return 1;
            else
                return 0;
        }
    };
}
