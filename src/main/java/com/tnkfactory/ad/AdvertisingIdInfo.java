package com.tnkfactory.ad;

import android.content.Context;

import java.io.IOException;

/**
 * Holds an advertising id and its limit-tracking flag.
 */
public class AdvertisingIdInfo {
	private String advertisingId = null;
	private boolean limited = false;

	AdvertisingIdInfo(String advertisingId, boolean limited) {
		this.advertisingId = advertisingId;
		this.limited = limited;
	}

	/**
	 * Gets Advertising ID.
	 *
	 * @return the Advertising ID
	 */
	public String getId() {
		return advertisingId;
	}

	/**
	 * Indicates if "Limit Ad Tracking" is enabled.
	 *
	 * @return limited {@code true} enabled, {@code false} disabled
	 */
	public boolean isLimited() {
		return limited;
	}

	/**
	 * Retrieves the AdvertisingId for the Android device.
	 *
	 * @param context A Context object
	 * @return {@code AdvertisingIdInfo} an object containing the Advertising ID and ad tracking preferences of the user
	 */
	public static AdvertisingIdInfo requestIdInfo(Context context) throws IOException {
		AdvertisingIdInfo adInfo = AdvertisingIdHelper.getAdvertisingIdInfo(context);
		return adInfo;
	}
}
