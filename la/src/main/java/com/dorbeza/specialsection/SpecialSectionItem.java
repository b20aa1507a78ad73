/*
 * Holds one special-section place (contact details, text, price, rank, coordinates and image data)
 * and carries it between components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order and with the same types, because Parcel reads are
 * positional. The nested comparators supply the six orders used by the sort dialog and the list
 * fragment. clone builds a fresh item and copies each field, sharing the String references.
 */
package com.dorbeza.specialsection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public final class SpecialSectionItem implements android.os.Parcelable {
	String phone_number;
	String website;
	String description;
	String notes;
	int price;
	float lon;
	float lat;
	int rank;
	String hours;
	String image_url;
	String image_credit;
	String address;
	String image_caption;
	String name;

	/**
	 * This negates the case-insensitive name comparison to give Z-A order. Names default to "",
	 * but a null name throws NullPointerException.
	 */
	public static final class NameInverseLexicographicComparator implements Comparator {
		public final int compare(final Object first, final Object second) {
			int result;
			final SpecialSectionItem item1 = (SpecialSectionItem)first;
			final SpecialSectionItem item2 = (SpecialSectionItem)second;
			result = -item1.name.compareToIgnoreCase(item2.name);
			return result;
		}
	}

	/**
	 * Case-insensitive A-Z order, so "cafe" and "Cafe" compare equal and keep their relative order
	 * under Collections.sort.
	 */
	public static final class NameLexicographicComparator implements Comparator {
		public final int compare(final Object first, final Object second) {
			int result;
			final SpecialSectionItem item1 = (SpecialSectionItem)first;
			final SpecialSectionItem item2 = (SpecialSectionItem)second;
			result = item1.name.compareToIgnoreCase(item2.name);
			return result;
		}
	}

	/**
	 * Ascending price. It uses explicit comparisons rather than subtraction, so extreme values
	 * cannot overflow. For example, 10 against 25 gives -1, so the cheaper item comes first.
	 */
	public static final class PriceComparator implements Comparator {
		public final int compare(final Object first, final Object second) {
			int res = 0;
			final SpecialSectionItem item1 = (SpecialSectionItem)first;
			final SpecialSectionItem item2 = (SpecialSectionItem)second;
			if(item1.price < item2.price) {
				res = -1;
			}
			else if(item1.price == item2.price) {
				res = 0;
			}
			else {
				res = 1;
			}
			return res;
		}
	}

	/**
	 * Computes the same three-way result as PriceComparator and negates it. For example, 25
	 * against 10 gives 1, which becomes -1, so higher prices sort first.
	 */
	public static final class PriceInverseComparator implements Comparator {
		public final int compare(final Object first, final Object second) {
			int res = 0;
			final SpecialSectionItem item1 = (SpecialSectionItem)first;
			final SpecialSectionItem item2 = (SpecialSectionItem)second;
			if(item1.price < item2.price) {
				res = -1;
			}
			else if(item1.price == item2.price) {
				res = 0;
			}
			else {
				res = 1;
			}
			return -res;
		}
	}

	/**
	 * Ascending rank, so the lowest rank number comes first. This is sort index 1.
	 */
	public static final class RankComparator implements Comparator {
		public final int compare(final Object first, final Object second) {
			int res = 0;
			final SpecialSectionItem item1 = (SpecialSectionItem)first;
			final SpecialSectionItem item2 = (SpecialSectionItem)second;
			if(item1.rank < item2.rank) {
				res = -1;
			}
			else if(item1.rank == item2.rank) {
				res = 0;
			}
			else {
				res = 1;
			}
			return res;
		}
	}

	/**
	 * Negated rank comparison, so higher rank numbers come first. This is sort index 0 in both the
	 * dialog and applyDataChanges.
	 */
	public static final class RankInverseComparator implements Comparator {
		public final int compare(final Object first, final Object second) {
			int res = 0;
			final SpecialSectionItem item1 = (SpecialSectionItem)first;
			final SpecialSectionItem item2 = (SpecialSectionItem)second;
			if(item1.rank < item2.rank) {
				res = -1;
			}
			else if(item1.rank == item2.rank) {
				res = 0;
			}
			else {
				res = 1;
			}
			return -res;
		}
	}

	/**
	 * Parcel readers use this to rebuild items through the private Parcel constructor; newArray
	 * only allocates an empty array.
	 */
	public static final Creator<SpecialSectionItem> CREATOR = new Creator<SpecialSectionItem>() {
		public final SpecialSectionItem createFromParcel(final Parcel parcel) {
			return new SpecialSectionItem(parcel);
		}
		public final SpecialSectionItem[] newArray(final int size) {
			return new SpecialSectionItem[size];
		}
	};

	public final int describeContents() {
		return 0;
	}

	/**
	 * This order is the wire format: four strings, then price, lon, lat and rank as int, float,
	 * float, int, then the remaining strings. Any added field must be written and read at the same
	 * position.
	 */
	public final void writeToParcel(final Parcel parcel, final int flags) {
		parcel.writeString(this.phone_number);
		parcel.writeString(this.website);
		parcel.writeString(this.description);
		parcel.writeString(this.notes);
		parcel.writeInt(this.price);
		parcel.writeFloat(this.lon);
		parcel.writeFloat(this.lat);
		parcel.writeInt(this.rank);
		parcel.writeString(this.hours);
		parcel.writeString(this.image_url);
		parcel.writeString(this.image_credit);
		parcel.writeString(this.address);
		parcel.writeString(this.image_caption);
		parcel.writeString(this.name);
	}

	/**
	 * Uses empty strings rather than null, so name comparisons and name.equals in the list
	 * fragment work on freshly built items.
	 */
	public SpecialSectionItem() {
		this.phone_number = "";
		this.website = "";
		this.description = "";
		this.notes = "";
		this.price = 0;
		this.lon = 0.0F;
		this.lat = 0.0F;
		this.rank = 0;
		this.hours = "";
		this.image_url = "";
		this.image_credit = "";
		this.address = "";
		this.image_caption = "";
		this.name = "";
	}

	/**
	 * Reads in exactly writeToParcel's order; a mismatch would shift every later field. A null
	 * string that was written comes back as null.
	 */
	private SpecialSectionItem(final Parcel parcel) {
		this.phone_number = parcel.readString();
		this.website = parcel.readString();
		this.description = parcel.readString();
		this.notes = parcel.readString();
		this.price = parcel.readInt();
		this.lon = parcel.readFloat();
		this.lat = parcel.readFloat();
		this.rank = parcel.readInt();
		this.hours = parcel.readString();
		this.image_url = parcel.readString();
		this.image_credit = parcel.readString();
		this.address = parcel.readString();
		this.image_caption = parcel.readString();
		this.name = parcel.readString();
	}

	/**
	 * Copies by assignment into a new instance instead of calling super.clone, so the declared
	 * exception is never thrown. The Strings are shared, which is harmless because Strings are
	 * immutable.
	 */
	@Override
	public final SpecialSectionItem clone() throws CloneNotSupportedException
	{
		SpecialSectionItem item = new SpecialSectionItem();
		item.phone_number = phone_number;
		item.website = website;
		item.description = description;
		item.notes = notes;
		item.price = price;
		item.lon = lon;
		item.lat = lat;
		item.rank = rank;
		item.hours = hours;
		item.image_url = image_url;
		item.image_credit = image_credit;
		item.address = address;
		item.image_caption = image_caption;
		item.name = name;
		return item;
	}
}
