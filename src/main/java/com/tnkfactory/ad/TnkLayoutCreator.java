/*
 * Parcelable creator for TnkLayout. createFromParcel delegates to the TnkLayout Parcel
 * constructor, and newArray returns a null-filled TnkLayout array of the requested size.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

// TnkLayout의 Parcelable 생성자
final class TnkLayoutCreator implements Parcelable.Creator {

	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public final Object createFromParcel(Parcel in) {
		return new TnkLayout(in);
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public final Object[] newArray(int size) {
		return new TnkLayout[size];
	}
}
