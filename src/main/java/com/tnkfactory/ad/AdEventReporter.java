package com.tnkfactory.ad;

import android.content.Context;

/**
 * Records that a one-time report (the start report, an install referrer) reached the server, so
 * that it is not sent again.
 */
final class AdEventReporter extends ServiceCallback {

	private final String key;
	private final int type;
	private final String name;

	AdEventReporter(String key, int type, String name) {
		this.key = key;
		this.type = type;
		this.name = name;
	}

	@Override
	public void onReturn(Context context, Object result) {
		if (result instanceof Throwable) {
			onError(context, (Throwable) result);
			return;
		}
		AdStorage.setFlag(context, key, type, AdStorage.REPORT_PREFIX, name);
	}
}
