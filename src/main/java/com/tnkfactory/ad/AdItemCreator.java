package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class AdItemCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Builds each item from the parcel through the AdItem(Parcel, byte) constructor.
        return new AdItem(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdItem[size];
    }
}
