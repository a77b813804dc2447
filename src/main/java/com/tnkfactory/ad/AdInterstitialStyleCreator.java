/*
 * Parcelable creator that rebuilds TnkStyle.AdInterstitialStyle objects from a Parcel and
 * allocates typed arrays of them during unmarshalling.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 전면광고 style Creator
 */
final class AdInterstitialStyleCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel source) {
        return new TnkStyle.AdInterstitialStyle(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TnkStyle.AdInterstitialStyle[size];
    }
}
