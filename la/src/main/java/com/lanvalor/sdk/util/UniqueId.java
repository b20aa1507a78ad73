/*
 * Wraps an int identifier that compares by value and can travel through an Android Parcel.
 * create() hands out sequential values from one shared atomic counter, while the public
 * constructor accepts any int, so hand-built ids can equal generated ones.
 */
package com.lanvalor.sdk.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicInteger;

public class UniqueId implements Parcelable {

  /**
   * Starts at 0, and getAndIncrement gives concurrent callers distinct values.
   */
  private static AtomicInteger nextId = new AtomicInteger();
  private int value;


  public UniqueId(int value) {
    this.value = value;
  }

  /**
   * Reads the single int that writeToParcel writes, so the two must keep the same order and type.
   */
  protected UniqueId(Parcel in) {
    value = in.readInt();
  }

  public static UniqueId create() {
    return new UniqueId(nextId.getAndIncrement());
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    UniqueId uniqueId = (UniqueId) o;

    if (value != uniqueId.value) return false;
    return true;
  }

  @Override public int hashCode() {
    return Integer.valueOf(value)
                  .hashCode();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.value);
  }

  public static final Creator<UniqueId> CREATOR = new Creator<UniqueId>() {
    @Override
    public UniqueId createFromParcel(Parcel source) {
      return new UniqueId(source);
    }

    @Override
    public UniqueId[] newArray(int size) {
      return new UniqueId[size];
    }
  };
}
