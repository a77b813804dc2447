package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * A video ad: the image ad of the reply, with the interval the server asks before the next load.
 */
public class VideoAdItem extends ImageAdItem {

	/** Seconds before the next load for the same placement; negative means once a day. */
	long fetchInterval = 0;

	VideoAdItem() {
	}

	public VideoAdItem(ValueObject result) {
		super(result);
		fetchInterval = result.getLong("vdo_nsec", fetchInterval);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeLong(fetchInterval);
	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		fetchInterval = in.readLong();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel in) {
			VideoAdItem item = new VideoAdItem();
			item.readFromParcel(in);
			return item;
		}

		@Override
		public Object[] newArray(int size) {
			return new VideoAdItem[size];
		}
	};
}
