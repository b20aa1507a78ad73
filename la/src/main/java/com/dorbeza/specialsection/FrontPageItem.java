/*
 * Parcelable wrapper that presents a section or taxonomy entry as a front page item, tagged with
 * one of the PageType codes. Identity is the id of the underlying item: getId reads the section id
 * for section, saved and special types and the taxonomy id for taxonomy. equals and hashCode both
 * rest on that id, so two items with the same id are equal whatever else differs.
 */
package com.dorbeza.specialsection;

import android.os.Parcel;
import android.os.Parcelable;

public final class FrontPageItem implements Parcelable {

    public static final Creator<FrontPageItem> CREATOR = new Creator() {

        public FrontPageItem createFromParcel(Parcel parcel) {
            return new FrontPageItem(parcel);
        }

        public FrontPageItem[] newArray(int size) {
            return new FrontPageItem[size];
        }
    };
    private int pageType;
    private TaxonomyItem taxonomyItem;
    private SectionItem sectionItem;
    private boolean enabled;

    // Kinds of front page items
    public static final class PageType {
        protected PageType() {
        }

        public static final int SECTION = 1;
        public static final int TAXONOMY = 2;
        public static final int SAVED = 3;
        public static final int SPECIAL = 4;

        /**
         * Codes run 1 to 4 in array order, so code n sits at index n - 1; the parcel code relies
         * on this.
         */
        private static final int[] VALUES = new int[]{SECTION, TAXONOMY, SAVED, SPECIAL};

        public static int[] values() {
            return VALUES.clone();
        }
    }

    public FrontPageItem(int pageType, SectionItem sectionItem) {
        this.pageType = pageType;
        this.sectionItem = sectionItem;
        taxonomyItem = null;
        // Starts enabled or disabled to match the section's active flag; sectionItem must not be
        // null.
        enabled = sectionItem.mActive;
    }

    public FrontPageItem(SectionItem item) {
        pageType = PageType.SECTION;
        this.sectionItem = item;
        taxonomyItem = null;
        this.enabled = sectionItem.mActive;
    }

    private FrontPageItem(Parcel parcel) {
        // Maps the index written by writeToParcel back to a code, e.g. index 1 gives TAXONOMY;
        // reads must follow the order of the writes.
        this.pageType = PageType.values()[parcel.readInt()];
        this.sectionItem = parcel.readParcelable(SectionItem.class.getClassLoader());
        this.taxonomyItem = parcel.readParcelable((TaxonomyItem.class.getClassLoader()));
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Written as an index into PageType.values(), e.g. SAVED (3) is written as 2.
        parcel.writeInt(pageType - 1);
        parcel.writeParcelable(sectionItem, flags);
        parcel.writeParcelable(taxonomyItem, flags);
    }

    /**
     * Id of the underlying section or taxonomy item
     */
    public String getId() {
        switch (pageType) {
            case PageType.SECTION:
            case PageType.SAVED:
            case PageType.SPECIAL:
                return String.valueOf(sectionItem.mId);
            case PageType.TAXONOMY:
                return taxonomyItem.id;
            default:
                // An unknown type gives an empty id, so all such items compare equal.
                return "";
        }
    }

    public boolean equals(Object object) {
        if (object instanceof FrontPageItem) {
            FrontPageItem item1 = (FrontPageItem) object;
            return getId().equals(item1.getId());
        }
        return false;
    }

    public int hashCode() {
        return getId().hashCode() + 31;
    }

}
