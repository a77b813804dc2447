package com.tnkfactory.ad;

import android.content.Context;

/**
 * The callback class to handle service success/failure.
 * 
 */
public abstract class ServiceCallback {

	public abstract void onReturn(Context context, Object obj);

	public void onError(Context context, Throwable e) {
		// Falls back to toString when the exception has no message.
		Logger.e(e.getMessage() == null ? e.toString() : e.getMessage());
	}
}
