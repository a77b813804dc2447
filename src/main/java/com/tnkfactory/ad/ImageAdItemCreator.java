/*
 * Parcelable creator that rebuilds an ImageAdItem from a Parcel through its two-argument
 * constructor and allocates typed ImageAdItem arrays.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageAdItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ImageAdItem(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ImageAdItem[size];
    }
}
