/*
 * Parcelable creator that reconstructs TnkStyle.AdWallStyle instances from a Parcel and creates
 * typed arrays of them.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class AdWallStyleCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel source) {
        return new TnkStyle.AdWallStyle(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TnkStyle.AdWallStyle[size];
    }
}
